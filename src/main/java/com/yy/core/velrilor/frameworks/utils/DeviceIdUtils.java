/*
 * Gathers device identifiers as strings, and each method returns a fallback value instead of
 * throwing. On Android P and later, the IMSI and IMEI lookups give way to getDeviceUuid, a UUID
 * built from Build field lengths and the hardware serial. Earlier versions read the subscriber or
 * device ID through TelephonyManager once READ_PHONE_STATE is granted. The MAC and IPv4 helpers
 * read Wi-Fi info and network interfaces and do not depend on the other methods.
 */
package com.yy.core.velrilor.frameworks.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceIdUtils {

    public static class Constants {

    }

    /**
     * Class.toString prefixes the kind, so this holds "class " followed by the fully qualified
     * name.
     */
    private final static String TAG = DeviceIdUtils.class.toString();

    public static String getImsi(Context context) {

        String imsi = "";
        try {

            // This version check runs before the permission check, so on P and later the UUID is
            // returned even when READ_PHONE_STATE is denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return  getDeviceUuid();
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // A denied permission returns "" at once, skipping the ANDROID_ID fallback below.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                imsi = tm.getSubscriberId();
            }
            if (imsi == null || "".equals(imsi)) {
                // 取不到IMSI时采用secure ID
                imsi = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); // android_ID
            }

        } catch (Exception e) {
            Logger.error("getImei", "getIMSI e occurs : " + e);
        }
        // Settings.Secure.getString can yield null, which is turned into "" here.
        return imsi == null ? "" : imsi;
    }

    // 手机的imei
    public static String getImei(Context context) {
        try {

            // If tm is null, tm.getDeviceId below throws a NullPointerException, which is caught
            // and gives "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This permission check comes before the version check, unlike getImsi. On P and later
            // without READ_PHONE_STATE, the result is therefore "" rather than the UUID.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return getDeviceUuid();
            }
            String deviceID = tm.getDeviceId();
            if (!StringUtils2.isBlank((CharSequence) deviceID) && !deviceID.matches("0+") && !deviceID.equals("004999010640000")) {//排除全零及固定的无效Imei
                return deviceID;
            }

            return "";
        } catch (Exception e) {
            Logger.error("getImei", "getImei e occurs : " + e);
        }
        return "";
    }

    public static String getDeviceUuid() {
        // Yields "35" followed by 13 single digits, each the length of one Build string mod 10.
        // For example, a BOARD of length 7 contributes "7" and a MODEL of length 12 contributes
        // "2", giving a 15-character string.
        String id = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        try {
            String serial;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getSerial can throw a SecurityException when the app lacks the required
                // permission; that exception lands in the catch below.
                serial = Build.getSerial();// API level 26
            } else {
                serial = Build.SERIAL;
            }
            // id.hashCode() becomes the high 64 bits and serial.hashCode() the low 64 bits, each
            // int sign-extended to long. The same device fields therefore always give the same
            // UUID.
            UUID deviceUuid = new UUID(id.hashCode(), serial.hashCode());
            return deviceUuid.toString();
        } catch (Exception e) {
            // Any failure, including a null serial, uses the hash of the literal "serial" for the
            // low bits, so the result depends only on the Build lengths.
            UUID deviceUuid = new UUID(id.hashCode(), "serial".hashCode());
            return deviceUuid.toString();
        }
    }

    public static String getMacAddress(final Context context) {
        try {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    final String mac = wifiInfo.getMacAddress();
                    if (mac != null) {
                        try {
                            // URL-encoding turns each colon into %3A, so "02:00:00:00:00:00"
                            // becomes "02%3A00%3A00%3A00%3A00%3A00".
                            final String encodeMac = URLEncoder.encode(mac, "UTF-8");
                            if (encodeMac != null) {
                                return encodeMac;
                            }
                        } catch (Throwable t) {
                            Logger.error("getMac", t);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger.error(TAG, "getMac error! " + t);
        }
        // Reached when the Wi-Fi service, connection info or MAC is null, or when any step throws.
        return "YY_FAKE_MAC";
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order;
                    // IPv6 addresses are skipped. If none is found, or a SocketException occurs,
                    // the method returns "".
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
