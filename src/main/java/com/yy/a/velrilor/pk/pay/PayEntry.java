package com.yy.a.velrilor.pk.pay;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.co.CoEntry;
import com.yy.a.velrilor.basesdk.co.CoService;

@Keep
public class PayEntry implements CoEntry {
    //充值服务的入口
    public static CoService onCreateInstance(CoService coCreator) {

        return new PayCoService(coCreator);
    }
}
