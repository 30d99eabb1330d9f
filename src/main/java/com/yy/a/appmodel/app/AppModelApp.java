/*
 * Sets up process-wide static state for the app. At class load, a background HandlerThread and its
 * Handler start. onCreate then stores the Application, creates a main-thread Handler, fills
 * AppGlobals, builds a synchronous HTTP client, and hands off to BackPressInterceptor and
 * FrameworkInitializer. attachBaseContext installs MultiDex before any of that runs. The posting
 * helpers and getDeviceId read fields set in onCreate, so they must not be called before it;
 * getProcessCmdline depends on none of that state.
 */
package com.yy.a.appmodel.app;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import com.loopj.android.http.SyncHttpClient;
import com.velrilor.framework.FrameworkInitializer;
import com.yy.appmodel.ContextInspector;
import com.yy.appmodel.util.SystemInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.UUID;

public class AppModelApp extends Application {

    public static SyncHttpClient httpClient = null;

    /**
     * Taken from the main Looper's thread at class load, so it is correct even if this class is
     * first touched off the main thread.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static Handler mainHandler;
    public static HandlerThread startupThread;
    public static Handler startupHandler;
    static {
        startupThread = new HandlerThread("GlobalStartupThread");
        startupThread.start();
        startupHandler = new Handler(startupThread.getLooper());
    }
    public static Application application;

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == mainThreadId;
    }

    /**
     * mainHandler is null until onCreate runs, so posting, delaying or removing before that throws
     * NullPointerException.
     */
    public static void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    public static void postToMainDelayed(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    public static void removeFromMain(Runnable task) {
        mainHandler.removeCallbacks(task);
    }



    /**
     * Called from onCreate on the main thread after application is set, so Looper.myLooper() is
     * the main Looper and AppGlobals.mainThreadId ends up equal to mainThreadId.
     */
    private void initFrameworkConfig(){

        AppGlobals.contextInfo =  ContextInspector.inspect(application);

        AppGlobals.isGenymotion =  Build.MANUFACTURER.equalsIgnoreCase("Genymotion");

        AppGlobals.systemInfo = SystemInfo.read();

        AppGlobals.mainThreadId = Looper.myLooper().getThread().getId();
    }


    private void initHttpClient() {
        httpClient = new SyncHttpClient();
        // SyncHttpClient timeouts are in milliseconds, so requests give up after 3 seconds.
        httpClient.setTimeout(3000);
   }


    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because initFrameworkConfig reads application right after, and
        // getDeviceId relies on it later.
        application = AppModelApp.this;
        // The no-argument Handler binds to the calling thread's Looper, which inside onCreate is
        // the main one.
        mainHandler = new Handler();
        initFrameworkConfig();
        initHttpClient();
        BackPressInterceptor.INSTANCE.init(this);
        FrameworkInitializer.init(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // startup.
        MultiDex.install(this);
    }

    /**
     * 获取设备唯一标识
     * @return String 类型设备唯一标识
     */
    public static String getDeviceId() {
        // Falls back in order: telephony device ID, then SIM serial, then a UUID built from
        // ANDROID_ID and the Wi-Fi MAC; a null or empty string at each step moves on to the next.
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context
                .TELEPHONY_SERVICE);
        String deviceUniqueIdentifier = tm.getDeviceId();
        if (null == deviceUniqueIdentifier || deviceUniqueIdentifier.equals("")) {
            deviceUniqueIdentifier = tm.getSimSerialNumber();
            if(deviceUniqueIdentifier == null || deviceUniqueIdentifier.equals("")){
                String android_id = Settings.Secure.getString(application.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wInfo = wifiManager.getConnectionInfo();
                String mac;
                mac = wInfo.getMacAddress();
                // Each hashCode is an int widened to long, so the two halves of the UUID come from
                // the two 32-bit hashes, and the same ANDROID_ID and MAC always give the same
                // string.
                UUID deviceUuid = new UUID(android_id.hashCode(), mac.hashCode());
                deviceUniqueIdentifier = deviceUuid.toString();
            }
        }
        return deviceUniqueIdentifier;
    }

    /**
     * For pid 1234 this reads /proc/1234/cmdline; trim also strips trailing NUL bytes because it
     * removes every char up to U+0020. Any failure, including an empty file where readLine returns
     * null, is caught and yields null.
     */
    public static String getProcessCmdline(int pid){
        try {
            File cmdlineFile = new File("/proc/" + pid + "/cmdline");
            BufferedReader bufferedReader = new BufferedReader(new FileReader(cmdlineFile));
            try {
                String cmdline = bufferedReader.readLine();
                cmdline = cmdline.trim();
                return cmdline;
            } finally {
                // The finally block closes the reader even when trim throws.
                bufferedReader.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
