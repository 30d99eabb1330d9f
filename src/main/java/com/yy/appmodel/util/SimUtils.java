/*
 * Decides whether a SIM is usable. It accepts SIM_STATE_READY, or any state other than
 * SIM_STATE_ABSENT when SmsManager declares at least two public sendTextMessage methods found by
 * reflection. Both the state and the method count are logged.
 */
package com.yy.appmodel.util;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.yy.a.velrilor.frameworks.AppInitializer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Sim卡的工具类。
 */
public class SimUtils {

    public static boolean isSimReady() {
        return checkSimState(AppInitializer.getContext());
    }

    private static boolean checkSimState(Context ctx) {
        // The context passed by isSimReady comes from AppInitializer.getContext.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        int simState = tm.getSimState();
        Logger2.info(SimUtils.class, "SIM state = %d", simState);

        /*
         * TelephonyManager.SIM_STATE_ABSENT 表示没有SIM卡；
         */
        return (simState == TelephonyManager.SIM_STATE_READY)
                || (hasSendTextApi(ctx) && simState != TelephonyManager.SIM_STATE_ABSENT);
    }

    /**
     * 获取SmsManager.sendTextMessage的api能力情况。
     *
     * @param ctx 执行检查能力的上下文。
     * @return 是否有api能力。
     */
    public static boolean hasSendTextApi(Context ctx) {
        boolean has = false;
        try {
            // getDeclaredMethods lists only methods declared on SmsManager itself, not inherited
            // ones.
            Method[] methods = SmsManager.class.getDeclaredMethods();
            int count = 0, accessCount = 0;
            for (Method m : methods) {
                if ("sendTextMessage".equals(m.getName())) {
                    count++;
                    if (Modifier.isPublic(m.getModifiers())) {
                        // Every declared overload is counted, but only public ones raise
                        // accessCount.
                        accessCount++;
                    }
                }
            }
            Logger2.info(SimUtils.class, "There are %d sendTextMessage methods.", count);

            // For example, three public overloads give true, while a single public one gives
            // false.
            has = accessCount >= 2;
        } catch (Exception e) {
            // Any reflection failure leaves has false, so only a ready state can pass.
            Logger2.info(SimUtils.class, "Exception when printSmsAPI %s", e);
        }
        return has;
    }

}
