// Stand-in for the sign-in SDK's events (com.yy.udbauth.AuthEvent): what AuthSDK.parseEvent
// makes of the sign-in server's answer. uiAction 0 means done, 1 failed, 2 another check is
// needed, 4 a message to show.
package com.yy.udbauth;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthEvent {

    public static class AuthBaseEvent implements Serializable {
        public String context;
        public int uiAction;
        public int errCode;
        public String description = "";
    }

    public static class NextVerify implements Serializable {
        public int strategy;
        public int dataType;
        public String data;
        public String promptTitle;
        public String promptContent;
        public String selectTitle;
    }

    public static class ThirdPartyInfo implements Serializable {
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
        /** The name typed on the sign-in page, set by the page. */
        public String user;
    }

    public static class TimeoutEvent extends AuthBaseEvent {
    }

    public static class AnonymousEvent extends AuthBaseEvent {
        public String uid = "";
        public String yyid = "";
        public String passport = "";
    }

    /**
     * A picture code: its id and its picture (none from the stand-in server).
     */
    public static class PicCodeEvent extends AuthBaseEvent {
        public String picId = "";
        public byte[] pic = new byte[0];
    }

    public static class RegisterEvent extends AuthBaseEvent {
    }
}
