/*
 * A channel template that, when loaded, sets the engine's app ids and installs a new
 * MimiChannelTemplateUI. It then schedules a one-shot task for one second later.
 */
package com.yy.velrilor.mimi;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.app.velrilor.basesdk.mimi.MimiManager;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplateBase;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.velrilor.utils.FlagProvider;
import com.yy.yylivekit.YLKEngine;

import java.util.concurrent.TimeUnit;

@Keep
public class MimiChannelTemplate extends ChannelTemplateBase {

    public MimiChannelTemplate(TypeInfo.ChannelInfo channelInfo) {
        super(channelInfo);
    }

    @Override
    public void onLoadTemplate(IChannelPtr channelPtr) {
        super.onLoadTemplate(channelPtr);
        YLKEngine.setAppIds(FlagProvider.getFlagValue(), 50049);
        MimiChannelTemplateUI template = MimiChannelTemplateUI.newInstance();
        channelPtr.setTemplate(template);
        // The task runs once, 1000 ms after loading, on a thread of the shared scheduled executor
        // rather than the main thread.
        SchedulerProvider.getInstance().getScheduledExecutorService().schedule(delayTaskRunnable, 1000, TimeUnit.MILLISECONDS);
    }


    /**
     * If the channel service is found and reports muted, the mimi manager is cleared; a missing
     * component at either lookup skips the work.
     */
    Runnable delayTaskRunnable = () -> {

        ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);

        if (channelService != null) {
            if(channelService.isMuted()){
                MimiManager listener = ComMgrImpl.getInstance().getComponentById(103, MimiManager.class);
                if(listener!=null){
                    listener.clear();
                }
            }
        }

    };
}
