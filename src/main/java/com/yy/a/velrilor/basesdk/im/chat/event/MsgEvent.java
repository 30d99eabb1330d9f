/*
 * Wraps one Im1v1MsgInfo in a BaseParam, storing the reference exactly as passed.
 */
package com.yy.a.velrilor.basesdk.im.chat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;

public class MsgEvent extends BaseParam {
    public Im1v1MsgInfo msgInfo;

    public MsgEvent(Im1v1MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }
}
