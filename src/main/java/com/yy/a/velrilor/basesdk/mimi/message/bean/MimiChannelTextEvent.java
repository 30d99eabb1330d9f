/*
 * Adds a mimi level, send time, sequence id and a parsed JSON payload to the shared channel text.
 */
package com.yy.a.velrilor.basesdk.mimi.message.bean;

import com.yy.a.velrilor.basesdk.commbean.ChannelText;

public class MimiChannelTextEvent extends ChannelText {
    public MimiChannelTextJson textJson;
    public int mimiLevel;
    public long sendTime;
    public long seqId;

    public MimiChannelTextEvent(Type type) {
        super(type);
        // Creating the payload here means textJson is non-null as soon as the event exists.
        textJson = new MimiChannelTextJson();
    }
}
