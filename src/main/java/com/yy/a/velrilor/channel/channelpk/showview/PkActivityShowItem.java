/*
 * Wraps a PkShowEvent and a ChannelShowBanner as the activity-banner PkTask. The type tag and
 * static id come from the inherited info, and every other display value comes from the banner. The
 * getters map to banner fields under different names: for example, getActImage returns the banner
 * text, which the show view uses as its placeholder template.
 */
package com.yy.a.velrilor.channel.channelpk.showview;

import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowBanner;
import com.yy.a.velrilor.basesdk.pk.channelshow.ColorMap;
import com.yy.a.velrilor.basesdk.pk.channelshow.PkShowEvent;

public class PkActivityShowItem extends PkTask {

    private ChannelShowBanner banner;

    public PkActivityShowItem(PkShowEvent showEvent, ChannelShowBanner banner) {
        super(showEvent);
        this.banner = banner;
    }

    @Override
    public String getKey() {
        // The banner's background URL serves both as the task key and as the image the show view
        // loads.
        return banner.getBgUrl();
    }

    public String getTypeTag() {
        return info.typeTag;
    }

    public long getStaticId() {
        return info.staticId;
    }

    public String getActTitle() {
        return banner.getGiftName();
    }

    public String getActSubtitle() {
        return banner.getAchievementText();
    }

    public ColorMap getColorMap() {
        return banner.getColorMap();
    }

    public String getActImage() {
        return banner.getText();
    }

    public boolean isEnabled() {
        // Only a value of exactly 1 counts as enabled; any other value makes the show view use the
        // achievement-icon layout instead of the user head.
        return banner.getShowUserIcon() == 1;
    }

    public int getDuration() {
        return banner.getMovieTime();
    }

    public String getActUrl() {
        return banner.getExtText();
    }

    public String getActLabel() {
        return banner.getAchievementIcon();
    }
}
