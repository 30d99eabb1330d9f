// Stand-in for the sign-in server behind the sign-in SDK: answers a marshalled AuthRequest with
// the event the SDK would get. It signs in the account typed in and refuses an empty account or
// password; a credit sign-in needs the credit it handed out earlier; a guest session always
// opens; a third-party sign-in answers cancelled. Registration: a picture code is an id with no
// picture (this stand-in draws none); a new account needs a name, a code typed for an id it
// handed out (1 and 2 when not), and a name that has neither registered nor signed in (3).
package com.yy.udbauth;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AuthAnswerer {
    private static final SecureRandom sRandom = new SecureRandom();
    private static final Map<String, String> sCredits = new ConcurrentHashMap<>();

    /**
     * An answer, with the account it signed in (null when it signed none in).
     */
    public static class Answer {
        public byte[] bytes;
        public String uid;
        public String passport;
        /** A registration's answer, which leaves the link's sign-in as it was. */
        public boolean keepsSession;
    }

    public static byte[] answer(byte[] request) {
        return answerFor(request).bytes;
    }

    public static Answer answerFor(byte[] request) {
        Answer answer = new Answer();
        Map<String, String> req = AuthRequest.parse(request);
        String cmd = req.get("cmd");
        String context = req.get("context");
        StringBuilder out = new StringBuilder();
        if ("login".equals(cmd)) {
            String user = req.get("user");
            String password = req.get("password");
            if (isEmpty(user) || isEmpty(password)) {
                fail(out, "login", context, 1, "account or password is empty");
            } else {
                answer.uid = uidOf(user);
                answer.passport = user;
                signedIn(out, context, answer.uid, user);
            }
        } else if ("credit".equals(cmd)) {
            String uid = req.get("uid");
            String credit = req.get("credit");
            String passport = uid == null ? null : sPassports.get(uid);
            if (!isEmpty(credit) && credit.equals(sCredits.get(uid)) && passport != null) {
                answer.uid = uid;
                answer.passport = passport;
                signedIn(out, context, uid, passport);
            } else {
                fail(out, "login", context, 2, "credit expired, sign in again");
            }
        } else if ("anonymous".equals(cmd)) {
            put(out, "event", "anonymous");
            put(out, "context", context);
            put(out, "uiAction", "0");
            put(out, "uid", "0");
        } else if ("piccode".equals(cmd)) {
            answer.keepsSession = true;
            String picId = Long.toHexString(sRandom.nextLong());
            sPicIds.add(picId);
            put(out, "event", "piccode");
            put(out, "context", context);
            put(out, "uiAction", "0");
            put(out, "picId", picId);
        } else if ("register".equals(cmd)) {
            answer.keepsSession = true;
            String passport = req.get("passport");
            if (isEmpty(passport)) {
                fail(out, "register", context, 1, "account is empty");
            } else if (isEmpty(req.get("picCode")) || !sPicIds.contains(req.get("picId"))) {
                fail(out, "register", context, 2, "wrong picture code");
            } else if (sPassports.containsValue(passport) || !sRegistered.add(passport)) {
                fail(out, "register", context, 3, "account is taken");
            } else {
                put(out, "event", "register");
                put(out, "context", context);
                put(out, "uiAction", "0");
            }
        } else if ("thirdparty".equals(cmd)) {
            fail(out, "login", context, 3, "cancelled");
        } else {
            fail(out, "timeout", context, -1, "no answer");
        }
        answer.bytes = out.toString().getBytes();
        return answer;
    }

    private static final Map<String, String> sPassports = new ConcurrentHashMap<>();
    private static final Set<String> sPicIds = ConcurrentHashMap.newKeySet();
    private static final Set<String> sRegistered = ConcurrentHashMap.newKeySet();

    private static void signedIn(StringBuilder out, String context, String uid, String passport) {
        byte[] raw = new byte[16];
        sRandom.nextBytes(raw);
        StringBuilder credit = new StringBuilder();
        for (byte b : raw) {
            credit.append(String.format("%02x", b));
        }
        sCredits.put(uid, credit.toString());
        sPassports.put(uid, passport);
        put(out, "event", "login");
        put(out, "context", context);
        put(out, "uiAction", "0");
        put(out, "uid", uid);
        put(out, "yyid", uid);
        put(out, "passport", passport);
        put(out, "credit", credit.toString());
    }

    private static void fail(StringBuilder out, String event, String context, int errCode, String description) {
        put(out, "event", event);
        put(out, "context", context);
        put(out, "uiAction", "1");
        put(out, "errCode", String.valueOf(errCode));
        put(out, "description", description);
    }

    /**
     * A numeric account is its own uid; another account maps to a fixed ten-digit uid.
     */
    static String uidOf(String account) {
        if (account.matches("[1-9][0-9]{0,17}")) {
            return account;
        }
        long h = account.hashCode() & 0x7fffffffL;
        return String.valueOf(1000000000L + h % 1000000000L);
    }

    private static void put(StringBuilder out, String key, String value) {
        out.append(key).append('=').append(AuthRequest.encode(value)).append('\n');
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
