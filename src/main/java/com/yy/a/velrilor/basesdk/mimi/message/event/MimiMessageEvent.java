/*
 * Event parameter that carries one mimi channel text to its listeners.
 */
package com.yy.a.velrilor.basesdk.mimi.message.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.message.bean.MimiChannelTextEvent;

public class MimiMessageEvent extends BaseParam {

    public MimiChannelTextEvent channelText;
}
