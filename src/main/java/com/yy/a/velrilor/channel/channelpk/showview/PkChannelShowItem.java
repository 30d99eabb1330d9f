/*
 * Adapts a PkShowEvent and a ChannelShowStyle into the channel-show PkTask, keyed by the style's
 * background URL. Note that getNameColor reads the style's text color and getTextColor reads its
 * nick color. getDuration supplies the hold time, which the view treats as seconds.
 */
package com.yy.a.velrilor.channel.channelpk.showview;

import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowStyle;
import com.yy.a.velrilor.basesdk.pk.channelshow.PkShowEvent;

public class PkChannelShowItem extends PkTask {

    private ChannelShowStyle style;

    public PkChannelShowItem(PkShowEvent event, ChannelShowStyle style) {
        super(event);
        this.style = style;
    }

    @Override
    public String getKey() {
        return style.getBgUrl();
    }

    public String getNameColor() {
        return style.getTextColor();
    }

    public String getUserName() {
        return style.getText();
    }

    public String getTextColor() {
        return style.getNickColor();
    }

    public int getDuration() {
        return style.getShowTime();
    }
}
