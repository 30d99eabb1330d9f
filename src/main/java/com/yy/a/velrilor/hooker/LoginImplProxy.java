package com.yy.a.velrilor.hooker;

import android.support.annotation.Keep;

import com.bratevik.login.LoginImpl;
import com.bratevik.protomgr.ProtoMgrImpl;

@Keep
public class LoginImplProxy extends LoginImpl{

    public LoginImplProxy(ProtoMgrImpl protoMgr) {
        super(protoMgr);
    }

    /**
     * Replaces the inherited behaviour with a no-op.
     */
    @Override
    public void asyncSetInfo(){

    }
}
