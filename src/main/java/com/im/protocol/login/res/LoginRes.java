package com.im.protocol.login.res;

import com.im.protobase.Request;

/**
 * The IM login's answer (event 30001): 200 or 202 signed in.
 */
public class LoginRes extends Request {
    public int resCode;

    @Override
    public void load(byte[] data) {
        super.load(data);
        resCode = popInt();
    }
}
