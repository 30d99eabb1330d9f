// Stand-in for the sign-in SDK (com.yy.udbauth.AuthSDK): keeps who is signed in, from the events
// parseEvent reads, and derives the tokens other services ask for from that account's credit.
// Signed out, every token is empty.
package com.yy.udbauth;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AuthSDK {
    private static final AtomicLong sContextSeq = new AtomicLong();
    private static final Map<String, String> sCredits = new ConcurrentHashMap<>();
    private static volatile Context sContext;
    private static volatile String sAppId = "";
    private static volatile String sUid = "";
    private static volatile String sPassport = "";
    private static volatile String sCredit = "";

    public static boolean init(Context context, String appKey, String appName, String version, boolean debug) {
        if (context == null || appKey == null) {
            return false;
        }
        sContext = context.getApplicationContext();
        if (sAppId.isEmpty()) {
            sAppId = appKey;
        }
        return true;
    }

    public static void setup(String appId) {
        sAppId = appId == null ? "" : appId;
    }

    /**
     * A new context string that ties a request to its answer.
     */
    public static String newContext() {
        return System.currentTimeMillis() + "-" + sContextSeq.incrementAndGet();
    }

    public static AuthEvent.AuthBaseEvent parseEvent(byte[] data) {
        if (data == null) {
            return null;
        }
        Map<String, String> f = AuthRequest.parse(data);
        String kind = f.get("event");
        AuthEvent.AuthBaseEvent event;
        if ("login".equals(kind)) {
            AuthEvent.LoginEvent login = new AuthEvent.LoginEvent();
            login.uid = orEmpty(f.get("uid"));
            login.yyid = orEmpty(f.get("yyid"));
            login.passport = orEmpty(f.get("passport"));
            login.credit = orEmpty(f.get("credit"));
            event = login;
        } else if ("anonymous".equals(kind)) {
            AuthEvent.AnonymousEvent anonymous = new AuthEvent.AnonymousEvent();
            anonymous.uid = orEmpty(f.get("uid"));
            anonymous.yyid = anonymous.uid;
            event = anonymous;
        } else if ("piccode".equals(kind)) {
            AuthEvent.PicCodeEvent picCode = new AuthEvent.PicCodeEvent();
            picCode.picId = orEmpty(f.get("picId"));
            picCode.pic = Base64.decode(orEmpty(f.get("pic")), Base64.DEFAULT);
            event = picCode;
        } else if ("register".equals(kind)) {
            event = new AuthEvent.RegisterEvent();
        } else if ("timeout".equals(kind)) {
            event = new AuthEvent.TimeoutEvent();
        } else {
            return null;
        }
        event.context = f.get("context");
        event.uiAction = toInt(f.get("uiAction"));
        event.errCode = toInt(f.get("errCode"));
        event.description = orEmpty(f.get("description"));
        if (event.uiAction == 0 && event instanceof AuthEvent.LoginEvent) {
            AuthEvent.LoginEvent login = (AuthEvent.LoginEvent) event;
            sUid = login.uid;
            sPassport = login.passport;
            sCredit = login.credit;
            sCredits.put(login.uid, login.credit);
        } else if (event.uiAction == 0 && event instanceof AuthEvent.AnonymousEvent) {
            sUid = "";
            sPassport = "";
            sCredit = "";
        }
        return event;
    }

    public static boolean isLogined() {
        return !sUid.isEmpty();
    }

    /**
     * The token for an app, empty when signed out.
     */
    public static String d(String appId) {
        if (sCredit.isEmpty()) {
            return "";
        }
        return sha1(sUid + ":" + appId + ":" + sCredit);
    }

    public static String d() {
        return d(sAppId);
    }

    public static byte[] e() {
        return d().getBytes();
    }

    public static String getTicket() {
        return d();
    }

    public static String getTicket(String appId) {
        return d(appId);
    }

    public static String getAuthToken() {
        return d();
    }

    public static byte[] getCookie(String appId) {
        return d(appId).getBytes();
    }

    public static byte[] getLoginData() {
        return sCredit.getBytes();
    }

    public static byte[] getExtra() {
        return sPassport.getBytes();
    }

    /**
     * The credit kept for uid from its last sign-in, empty if none.
     */
    public static String b(String uid) {
        String credit = uid == null ? null : sCredits.get(uid);
        return credit == null ? "" : credit;
    }

    /**
     * The device facts sent along with web sign-ins.
     */
    public static String c() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
    }

    public static String sha1(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
