package com.yy.a.velrilor.personal.share;

import android.support.annotation.Keep;

import com.yy.a.velrilor.basesdk.co.CoEntry;
import com.yy.a.velrilor.basesdk.co.CoService;

@Keep
public class ShareEntry implements CoEntry {
    //创建个人中心Service入口
    public static CoService coCreateInstance(CoService coCreator) {

        return new ShareCoService(coCreator);
    }
}
