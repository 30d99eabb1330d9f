// Stand-in for the sign-in SDK's requests (com.yy.udbauth.AuthRequest). Each request marshals to
// a small text form of its own (one "key=value" per line, values URL-encoded) that
// AuthAnswerer, the stand-in of the sign-in server, reads back.
package com.yy.udbauth;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthRequest {

    public abstract static class AuthBaseReq {
        public String context;

        AuthBaseReq(String context) {
            this.context = context;
        }

        abstract String command();

        abstract void fill(Map<String, String> fields);

        public byte[] marshall() {
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("cmd", command());
            fields.put("context", context);
            fill(fields);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                sb.append(e.getKey()).append('=').append(encode(e.getValue())).append('\n');
            }
            try {
                return sb.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return sb.toString().getBytes();
            }
        }
    }

    /**
     * Sign in with account and password.
     */
    public static class LoginReq extends AuthBaseReq {
        public String user;
        public String password;
        public int type;
        public String ticket;
        public boolean bindMobile;

        public LoginReq(String user, String password, int type, String ticket, String context) {
            super(context);
            this.user = user;
            this.password = password;
            this.type = type;
            this.ticket = ticket;
        }

        @Override
        String command() {
            return "login";
        }

        @Override
        void fill(Map<String, String> fields) {
            fields.put("user", user);
            fields.put("password", password);
            fields.put("type", String.valueOf(type));
            fields.put("ticket", ticket);
        }
    }

    /**
     * Sign in again with the credit kept from an earlier sign-in.
     */
    public static class CreditLoginReq extends AuthBaseReq {
        public String uid;
        public int type;
        public String credit;

        public CreditLoginReq(String uid, int type, String credit, String context) {
            super(context);
            this.uid = uid;
            this.type = type;
            this.credit = credit;
        }

        @Override
        String command() {
            return "credit";
        }

        @Override
        void fill(Map<String, String> fields) {
            fields.put("uid", uid);
            fields.put("credit", credit == null ? AuthSDK.b(uid) : credit);
        }
    }

    /**
     * A guest session.
     */
    public static class AnonymousReq extends AuthBaseReq {
        public String reserve;

        public AnonymousReq(String context, String reserve) {
            super(context);
            this.reserve = reserve;
        }

        @Override
        String command() {
            return "anonymous";
        }

        @Override
        void fill(Map<String, String> fields) {
        }
    }

    /**
     * Sign in through a third party's account.
     */
    public static class ThirdPartyLoginReq extends AuthBaseReq {
        public String source;
        public String partner;
        public String tokenType;
        public String accessToken;
        public String thirdAppkey;
        public String partnerUid;
        public boolean bindMobile;

        public ThirdPartyLoginReq(String source, String partner, String tokenType, String accessToken, String context) {
            super(context);
            this.source = source;
            this.partner = partner;
            this.tokenType = tokenType;
            this.accessToken = accessToken;
        }

        @Override
        String command() {
            return "thirdparty";
        }

        @Override
        void fill(Map<String, String> fields) {
            fields.put("partner", partner);
            fields.put("partnerUid", partnerUid);
        }
    }

    /**
     * A picture code for a registration.
     */
    public static class PicCodeReq extends AuthBaseReq {
        public PicCodeReq(String context) {
            super(context);
        }

        @Override
        String command() {
            return "piccode";
        }

        @Override
        void fill(Map<String, String> fields) {
        }
    }

    /**
     * A new account with its password, and the code typed for the picture of picId.
     */
    public static class RegisterReq extends AuthBaseReq {
        public String passport;
        public String password;
        public String picId;
        public String picCode;

        public RegisterReq(String passport, String password, String picId, String picCode, String context) {
            super(context);
            this.passport = passport;
            this.password = password;
            this.picId = picId;
            this.picCode = picCode;
        }

        @Override
        String command() {
            return "register";
        }

        @Override
        void fill(Map<String, String> fields) {
            fields.put("passport", passport);
            fields.put("password", password);
            fields.put("picId", picId);
            fields.put("picCode", picCode);
        }
    }

    static Map<String, String> parse(byte[] data) {
        Map<String, String> fields = new LinkedHashMap<>();
        String text;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            text = new String(data);
        }
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq), decode(line.substring(eq + 1)));
            }
        }
        return fields;
    }

    static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "";
        }
    }
}
