/*
 * BaseParam event holding, by reference, the same kind of next-verification list that
 * LoginUserInfo keeps in nextVerifies.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.udbauth.AuthEvent;

import java.util.ArrayList;

public class NextVerifyEvent extends BaseParam {
    public ArrayList<AuthEvent.NextVerify> nextVerifies;

    public NextVerifyEvent(ArrayList<AuthEvent.NextVerify> nextVerifies) {
        this.nextVerifies = nextVerifies;
    }
}
