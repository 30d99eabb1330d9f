/*
 * Event wrapping one gift send record, fixed at construction and read back through getSendInfo().
 */
package com.yy.a.velrilor.basesdk.ent.event;

import com.yy.a.velrilor.basesdk.ent.bean.GiftSendInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GiftSendEvent extends BaseParam {

    private GiftSendInfo sendInfo;

    public GiftSendEvent(GiftSendInfo sendInfo) {
        this.sendInfo = sendInfo;
    }

    public GiftSendInfo getSendInfo() {
        return sendInfo;
    }
}
