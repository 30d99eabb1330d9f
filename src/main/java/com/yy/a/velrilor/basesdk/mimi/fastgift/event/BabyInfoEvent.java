/*
 * Event payload that wraps one MimiBabyDetail. The constructor stores the reference as given, null
 * included, and the getter returns that same object.
 */
package com.yy.a.velrilor.basesdk.mimi.fastgift.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyDetail;

public class BabyInfoEvent extends BaseParam {
    private MimiBabyDetail babyInfo;

    public BabyInfoEvent(MimiBabyDetail babyInfo) {
        this.babyInfo = babyInfo;
    }

    public MimiBabyDetail getBabyInfo() {
        return babyInfo;
    }
}
