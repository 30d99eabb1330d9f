// Stand-in for the WeChat SDK's answer (com.tencent.mm.sdk.modelbase.BaseResp): errCode 0 is done,
// -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type, int errCode, String errStr) {
        this.type = type;
        this.errCode = errCode;
        this.errStr = errStr;
    }

    /** The type of the request this answers. */
    public int getType() {
        return type;
    }
}
