/*
 * Static helpers that each make one call on the object returned by HiidoSDK.a(). Each passes a
 * fixed numeric id, a fixed path string, the caller's uid or id, and the caller's result string.
 * No state is kept, and callers pick the method that matches the outcome being reported.
 */
package com.yy.a.velrilor.stats2;

import com.yy.hiidostatis.api.HiidoSDK;

public class HiidoReporter {

    /**
     * Arguments pass through unchanged; only the fixed id and path are added.
     */
    public static void reportChannelEnterResult(long liveUid, String result) {
        HiidoSDK.a().a(50098, "Android/channel/enter/result", liveUid, result);
    }

    public static void reportMimiResult(long mimiUid, String result) {
        HiidoSDK.a().a(50096, "Android/main/mimi/result", mimiUid, result);
    }

    public static void reportPkResult(long anchorUid, String result) {
        HiidoSDK.a().a(50094, "Android/main/pk/result", anchorUid, result);
    }

    public static void reportMimiPkResult(long mimiUid, String result) {
        HiidoSDK.a().a(50093, "Android/main/mimi/pk/result", mimiUid, result);
    }

    public static void reportLoginResult(long uid, String result) {
        HiidoSDK.a().a(50092, "Android/login/result", uid, result);
    }

    public static void reportNobleBecomeResult(long nobleId, String result) {
        HiidoSDK.a().a(50091, "Android/noble/become/result", nobleId, result);
    }

    public static void reportGiftSendResult(long anchorUid, String result) {
        HiidoSDK.a().a(50090, "Android/gift/send/result", anchorUid, result);
    }

    public static void reportPurchaseYcoinResult(long uid, String result) {
        HiidoSDK.a().a(50088, "Android/purchase/ycoin/result", uid, result);
    }
}
