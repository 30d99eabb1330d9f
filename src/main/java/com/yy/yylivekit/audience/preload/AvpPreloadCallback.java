/*
 * Receives a preload stream-info answer and records its AVP payload in AvpInfoCache under the
 * requested channel, together with the time since the query started. The owner, startTime and
 * channel fields must be set before onResult runs. Every answer for the right channel replaces the
 * cache entry, even an empty one.
 */
package com.yy.yylivekit.audience.preload;

import com.yy.yylivekit.audience.monitor.AcceptanceRules;
import com.yy.yylivekit.audience.streaminfo.QueryStreamInfoOperation;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.TransConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

class AvpPreloadCallback implements QueryStreamInfoOperation.ResultCallback {

    AvpInfoCache owner;
    long startTime;
    ChannelInfo channel;


    @Override
    public void onResult(byte[] avpPayload, long responseHash, ChannelInfo rspChannel, AcceptanceRules rules, List<LiveInfo> anchorList, Set<LiveInfo> audienceList, List<GroupInfo> groups, Map<Long, Map<Short, Long>> transConfigs, Set<TransConfig> audienceTopChannelTransConfigs) {
        // Compares by reference, so only the very ChannelInfo object this callback was made for
        // passes; an equal but distinct object is dropped.
        if(channel != rspChannel ){
            YLKLog.error2("StreamsMonitorPreload", "preloadAvpInfo return ignore! channel=%s, rspChannel=%s"
                    , channel,rspChannel);
            return;
        }
        YLKLog.info3("StreamsMonitorPreload", "preloadAvpInfo dispatch begin hash:" + this.hashCode());
        // Example: a startTime of 1000 and a current time of 2500 give 1500 ms.
        int elapsed = (int)(System.currentTimeMillis() - startTime);
        AvpInfo avpInfo = new AvpInfo();
        if(avpPayload == null||avpPayload.length == 0){
            owner.avpCache.put(channel,avpInfo);

        }else{
            avpInfo.payload = avpPayload;
            avpInfo.elapsed = elapsed;
            owner.avpCache.put(channel,avpInfo);
        }

        YLKLog.info3("StreamsMonitorPreload", "preloadAvpInfo dispatch end hash:" + this.hashCode());
    }


}
