package com.yy.a.appmodel;

import android.os.Looper;

import com.duowan.mobile.service.MessageDispatcher;

/**
 * The older screens' pay model of this version (see com.yy.appmodel.PayModel): the pay service's
 * answers (balance, recharge, order check, product list) reach the pay callbacks through its handler.
 */
public class PayModel extends com.yy.appmodel.PayModel {

    PayModel() {
        MessageDispatcher.register(new PayModel$1(this, Looper.getMainLooper()));
    }
}
