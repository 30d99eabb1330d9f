// Stand-in for the sign-in SDK's events (com.yy.udbauth.AuthEvent): what AuthSDK.parseEvent
// makes of the sign-in server's answer. uiAction 0 means done, 1 failed, 2 another check is
// needed, 4 a message to show.
package com.yy.udbauth;

import java.util.ArrayList;

public class AuthEvent {

    public static class AuthBaseEvent {
        public String context;
        public int uiAction;
        public int errCode;
        public String description = "";
    }

    public static class NextVerify {
        public int strategy;
        public int dataType;
        public String data;
    }

    public static class ThirdPartyInfo {
        public String partner;
        public String partnerUid;
    }

    public static class LoginEvent extends AuthBaseEvent {
        public String uid = "";
        public String yyid = "";
        public String passport = "";
        public String credit = "";
        public String mobileMask = "";
        public String emailMask = "";
        public boolean isNewUser;
        public boolean needModifyPassword;
        public ArrayList<NextVerify> nextVerifies = new ArrayList<>();
        public ThirdPartyInfo thirdPartyInfo;
    }

    public static class TimeoutEvent extends AuthBaseEvent {
    }

    public static class AnonymousEvent extends AuthBaseEvent {
        public String uid = "";
        public String yyid = "";
        public String passport = "";
    }
}
