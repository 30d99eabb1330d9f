/*
 * Attaches a uid and a String label to a ChannelText; the ChannelText is held by reference, so its
 * fields can still change after construction.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelTextMessage extends BaseParam {
    public long uid;
    public ChannelText text;
    public String label;
    public ChannelTextMessage(long uid, ChannelText text, String label) {
        this.uid = uid;
        this.text = text;
        this.label = label;
    }
}
