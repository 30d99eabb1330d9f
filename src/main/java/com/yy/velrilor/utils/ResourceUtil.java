/*
 * Gives static access to strings, colors, drawables and dimensions from the application context.
 * The context is fetched lazily the first time, from the SdkContext registered under component id
 * 0 in ComMgrImpl, and is then kept in a WeakReference. Every accessor goes through getAppContext.
 */
package com.yy.velrilor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import java.lang.ref.WeakReference;

public class ResourceUtil {

    /**
     * volatile makes the double-checked lock in getAppContext publish the reference to other
     * threads safely.
     */
    static volatile WeakReference<Context> appContext;

    private static Context getAppContext() {
        if (null == appContext) {
            synchronized (ResourceUtil.class) {
                if (null == appContext) {
                    ComponentHost comMgr = ComMgrImpl.getInstance();
                    // This assumes SdkContext is already registered under id 0 when the first
                    // resource is read.
                    SdkContext sdkContext = comMgr.getComponentById(0, SdkContext.class);
                    Context context = sdkContext.getApplicationContext();
                    appContext = new WeakReference<Context>(context);
                }
            }
        }
        // The reference is created only once. After that, each call returns whatever get() yields.
        return appContext.get();
    }

    public static String getString3(int id) {
        return getAppContext().getResources().getString(id);
    }

    public static String getFormattedString(int id, Object... objects) {
        return getAppContext().getResources().getString(id, objects);
    }


    public static int getColor2(int id) {
        return getAppContext().getResources().getColor(id);
    }

    public static Drawable getDrawable2(int resId) {
        return getAppContext().getResources().getDrawable(resId);
    }

    public static int getDimensionPixelOffset2(int id) {
        return getAppContext().getResources().getDimensionPixelOffset(id);
    }
}
