/*
 * Event carrying the result of a paid-gift send, fixed at construction and read back through
 * getResult().
 */
package com.yy.a.velrilor.basesdk.ent.event;

import com.yy.a.velrilor.basesdk.ent.bean.EntPaidGiftResult;
import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 赠送礼物返回的结果
 */
public class GiftResultEvent extends BaseParam {
    private EntPaidGiftResult result;

    public GiftResultEvent(EntPaidGiftResult result) {
        this.result = result;
    }

    public EntPaidGiftResult getResult() {
        return result;
    }
}
