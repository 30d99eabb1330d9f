/*
 * Event wrapping one MimiPkInfoBean in the public field gift, stored as passed in.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkInfoBean;

public class MimiGiftEvent extends BaseParam {
    public MimiPkInfoBean gift;

    public MimiGiftEvent(MimiPkInfoBean gift) {
        this.gift = gift;
    }
}
