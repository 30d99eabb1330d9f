/*
 * Application subclass that sets up process-wide statics: a main-thread handler, a background
 * startup thread and a network SDK instance. onCreate stores the app, creates the main handler,
 * registers the callback interfaces with NotificationCenter, fills AppFlags and creates the SDK,
 * in that order. The static post helpers forward to the main handler, so they depend on onCreate
 * having run. getDeviceId derives an identifier from telephony values, falling back to device
 * values.
 */
package com.yy.appmodel.app;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.external.sdk.net.NetworkSdk;
import com.yy.appmodel.SdkInitializer;
import com.yy.appmodel.util.FileCopier;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.appmodel.sdk.http.RequestNotifier;
import com.yy.a.appmodel.sdk.pay.RechargeCallbacks;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.callback.AppCallback;
import com.yy.sdk.callback.AudioProxyCallback;
import com.yy.sdk.callback.ChannelCallback;
import com.yy.sdk.callback.EntCallback;
import com.yy.sdk.callback.ImCallback;
import com.yy.sdk.callback.LoginCallback;
import com.yy.sdk.callback.SelfInfoCallback;
import com.yy.sdk.callback.TransmitCallback;

import java.util.UUID;

public class AppModelApp extends Application {
    
    /**
     * Created in onCreate. It is null before then, so post, postDelayed and removeCallbacks must
     * not be called earlier.
     */
    public static Handler mainHandler;
    /**
     * Read from the main looper when the class loads, so isMainThread works even before onCreate.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    
    public static Application app;
    public static NetworkSdk networkSdk = null;

    /**
     * Started in the static block below, so startupHandler is usable as soon as the class is
     * loaded.
     */
    public static HandlerThread startupThread = new HandlerThread("GlobalStartupThread");
    public static Handler startupHandler;
    static {
        startupThread.start();
        startupHandler = new Handler(startupThread.getLooper());
    }

    @Override
    public void onCreate(){
        super.onCreate();
        app = this;
        // Bound to the looper of the thread running onCreate, which is the main thread.
        mainHandler = new Handler();
        
        registerCallbacks();
        
        initAppFlags();
        
        initSdk();
    }
    
    public static boolean isMainThread(){
        return Thread.currentThread().getId() == mainThreadId;
    }
    
    public static void post(Runnable r){
        mainHandler.post(r);
    }
    
    public static void postDelayed(Runnable r, long delayMillis){
        mainHandler.postDelayed(r, delayMillis);
    }
    
    public static void removeCallbacks(Runnable r){
        mainHandler.removeCallbacks(r);
    }
    
    private void registerCallbacks(){
        NotificationCenter.INSTANCE.addCallbacks(ChannelCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(SelfInfoCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(ImCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(LoginCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(AudioProxyCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(TransmitCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(AppCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(RequestNotifier.class);
        NotificationCenter.INSTANCE.addCallbacks(RechargeCallbacks.class);
        NotificationCenter.INSTANCE.addCallbacks(EntCallback.class);
        NotificationCenter.INSTANCE.addCallbacks(PkCallback.class);
    }
    
    private void initAppFlags(){
        AppFlags.isDebug = SdkInitializer.isDebugMode(AppModelApp.app);
        AppFlags.isGenymotion = Build.MANUFACTURER.equalsIgnoreCase("Genymotion");
        AppFlags.isOnline = FileCopier.isOnline();
        // Runs inside onCreate, so it records the main thread's id, the same value as
        // mainThreadId.
        AppFlags.mainThreadId = Looper.myLooper().getThread().getId();
    }
    
    private void initSdk(){
        networkSdk = new NetworkSdk();
        networkSdk.setTimeout(3000);
    }
    
    /**
     * Tries the telephony device id first and then the SIM serial. If both are null or empty, it
     * builds a UUID from the hash codes of the Android id and the Wi-Fi MAC address, each
     * sign-extended to become one 64-bit half.
     */
    public static String getDeviceId(){
        final TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
 
        String tmDevice = tm.getDeviceId();
        if(tmDevice == null || tmDevice.equals(""))
            tmDevice = tm.getSimSerialNumber();
        if(tmDevice == null || tmDevice.equals("")) {
            final String androidId = Settings.Secure.getString(app.getContentResolver(), 
                          Settings.Secure.ANDROID_ID);
            WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            final String macAddress = wm.getConnectionInfo().getMacAddress();
            
            UUID uuid = new UUID(androidId.hashCode(), macAddress.hashCode());
            return uuid.toString();
        }
         
        return tmDevice;
    }
}
