/*
 * Process-wide cache of preloaded AVP results keyed by channel: AvpPreloadCallback stores each
 * query result, and applyAvpInfo later feeds a cached payload to the media player. All callers
 * share one lazily built instance, so its cache and player handle are common state.
 */
package com.yy.yylivekit.audience.preload;

import android.util.LruCache;

import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.services.Service;

/**
 * Caches the preloaded AVP info per channel and hands it to the player.
 */

public class AvpInfoCache {
    private MediaVideoSdk player;
    private Service service;
    //换台预加载的结果缓存
    LruCache<ChannelInfo,AvpInfo> avpCache = new LruCache<ChannelInfo,AvpInfo>(20);


    //InstanceHolder
    private static class InstanceHolder{
        private static final AvpInfoCache INSTANCE = new AvpInfoCache();
    }

    public static AvpInfoCache getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private AvpInfoCache(){
        service = Service.getInstance();
        player = MediaVideoManager.getInstance().getMediaVideoSdk();
    }


    /**
     * Sends nothing when the channel is null, not cached, or cached with a null payload, which is
     * how AvpPreloadCallback records an empty answer.
     */
    public void applyAvpInfo(ChannelInfo channel){
        if(channel == null )return;
        AvpInfo avp = avpCache.get(channel);
        if( avp != null  && avp.payload != null ){
            YLKLog.info3("StreamsMonitorPreload", "setAvpInfo called with: channel = " +channel);
            player.sendData(avp.payload,avp.elapsed);
        }


    }



}
