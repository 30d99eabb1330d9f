/*
 * Reports an analytics event through the message manager each time a channel tab page is selected,
 * with the event name chosen by position: chat, mic queue, concern and audience for 0 to 3. The
 * scroll callbacks do nothing.
 */
package com.yy.app.velrilor.activity.channel;

import androidx.viewpager.widget.ViewPager;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.appmodel.AppManager;
import com.yy.core.velrilor.frameworks.utils.Logger;

class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {

    final ChannelActivity activity;

    ChannelPageChangeListener(ChannelActivity sa) {
        this.activity = sa;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.debug(this, "-- onPageSelected  = %s --", position);
        // Positions outside 0 to 3 are only logged.
        if (position == 0) {
            AppManager.INSTANCE.getMessageManager().reportEvent("channel_chat_tab");
        } else if (position == 1) {
            AppManager.INSTANCE.getMessageManager().reportEvent("channel_mic_queue_tab");
        } else if (position == 2) {
            AppManager.INSTANCE.getMessageManager().reportEvent("channel_concern_tab");
        } else if (position == 3) {
            AppManager.INSTANCE.getMessageManager().reportEvent("channel_audience_tab");
            // Opening the audience tab also asks the channel manager for a fresh audience list, so
            // it is requested again on every visit to that page.
            AppManager.INSTANCE.getChannelManager().requestAudiences();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
