/*
 * Handles stream notifications pushed for the current channel, using LiveSession.startTime as the
 * shared current stream version. onPacket parses a notification and drops it when its channel
 * differs from YLKLive's channel. It treats version 0 as the end of the live and ignores versions
 * that are not newer. A newer short message only reports the version change. A newer long message
 * either reports the version change or, when visibility rules exist, stores the new version,
 * builds the stream lists and posts onStreamsChanged to the main thread.
 */
package com.yy.yylivekit.audience.streaminfo;

import com.google.protobuf.nano.MessageNano;
import com.yy.proto.live.stream.nano.StreamNotify;
import com.yy.proto.live.stream.nano.StreamsInfo;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.audience.monitor.AcceptanceRules;
import com.yy.yylivekit.audience.monitor.LiveInfoFactoryV2;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.TransConfig;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.core.ResponsePacket;
import com.yy.yylivekit.services.core.Uint32;
import com.yy.yylivekit.thread.MainThreadDispatcher;
import com.yy.yylivekit.utils.ModelDumper;
import com.yy.yylivekit.utils.TransConfigParser;
import com.bratevik.utils.CommonUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles the V2 stream broadcast notifications of the current channel.
 */
public class StreamsBroadcastingHandler implements Service.ResponseListener {
    /**
     * Its visibilityRules decide whether a long message is built into stream lists or only
     * reported as a version change.
     */
    private final AcceptanceRules monitor;
    private final StreamsListener listener;

    public StreamsBroadcastingHandler(AcceptanceRules monitor, StreamsListener listener) {
        // A null listener fails this assertion with an AssertionFailedError at construction.
        junit.framework.Assert.assertNotNull("Generate OnStreamsChanged callback should not null", listener);
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void onPacket(ResponsePacket rsp) {
        final StreamNotify notify = new StreamNotify();
        byte[] data = rsp.getBody();
        try {
            // A parse failure is only logged; with nothing merged, the type stays 0 and neither
            // branch below runs.
            MessageNano.mergeFrom(notify, data);
        } catch (Throwable e) {
            YLKLog.error3("OnStreamsBroadcastingV2", "OnStreamsBroadcastingV2 Throwable:" + e);
        }

        //V2通知
        if(notify.type == 800) {//下行短消息
            if(notify.shortMessage == null) {
                YLKLog.error3("OnStreamsBroadcastingV2", "OnStreamsBroadcastingV2 streamNotifyShortMessage null");
                return;
            }

            long bcVer = notify.shortMessage.version;
            // startTime is the locally known stream version that every notification is compared
            // against.
            long curVer = LiveSession.getInstance().startTime;
            long topSid = Uint32.toUInt(notify.shortMessage.topSid).longValue();
            long subSid = Uint32.toUInt(notify.shortMessage.subSid).longValue();
            ChannelInfo nChannel = new ChannelInfo(topSid, subSid);
            YLKLog.info3("OnStreamsBroadcastingV2", "ShortMsg seq:" + notify.seq + ",bcVer:" + bcVer + ",curVer:" + curVer + ",bcChannel:" + nChannel + ",hash:" + hashCode());

            //频道异常
            ChannelInfo curChannel = YLKLive.getInstance().getChannel();
            // Notifications for any channel other than the one YLKLive currently holds are dropped
            // here.
            if(!nChannel.equals(curChannel)) {
                YLKLog.error3("OnStreamsBroadcastingV2", "ShortMsg checkChannel seq:" + notify.seq + ",bcChannel:" + nChannel + ",channel:" + curChannel);
                return;
            }

            //停播
            if(bcVer == 0) {
                processStopLive();
                return;
            }

            //回传版本比当前版本还老或相同
            if(curVer >= bcVer && bcVer != 0) {
                // Example: with curVer 100, a bcVer of 99 or 100 returns here, while 101 goes on.
                return;
            }

            // Short messages never change startTime; the listener decides what to do with the
            // newer version.
            listener.onVersionUpdate(curVer, bcVer);
        }

        // This is not an else branch, but a notify has a single type, so at most one of the two
        // blocks runs.
        if(notify.type == 801){//下行长消息
            if(notify.longMessage == null || notify.longMessage.streamsInfo == null) {
                YLKLog.error3("OnStreamsBroadcastingV2", "OnStreamsBroadcastingV2 streamNotifyLongMessage null");
                return;
            }
            long bcVer = notify.longMessage.streamsInfo.version;
            long curVer = LiveSession.getInstance().startTime;
            long topSid = Uint32.toUInt(notify.longMessage.topSid).longValue();
            long subSid = Uint32.toUInt(notify.longMessage.subSid).longValue();
            ChannelInfo nChannel = new ChannelInfo(topSid, subSid);
            YLKLog.info3("OnStreamsBroadcastingV2", "LongMsg seq:" + notify.seq + ",bcVer:" + bcVer + ",curVer:" + curVer + ",bcChannel:" + nChannel + ",hash:" + hashCode());

            //频道异常
            ChannelInfo curChannel = YLKLive.getInstance().getChannel();
            if(!nChannel.equals(curChannel)) {
                YLKLog.error3("OnStreamsBroadcastingV2", "LongMsg checkChannel seq:" + notify.seq + ",bcChannel:" + nChannel + ",channel:" + curChannel);
                return;
            }

            //停播
            if(bcVer == 0) {
                processStopLive();
                return;
            }

            //版本不比当前还新
            if(curVer >= bcVer && bcVer != 0) {
                return;
            }

            //如果可见规则走不通，直接赋新版本
            if(CommonUtils.isEmpty(monitor.visibilityRules) && bcVer != 0){
                // With no visibility rules, the long message's stream data is not parsed and
                // startTime is left unchanged, the same as for a short message.
                listener.onVersionUpdate(curVer, bcVer);
                return;
            }



            final String infoStr = ModelDumper.dump(notify.longMessage.streamsInfo.info);
            YLKLog.info3("OnStreamsBroadcastingV2", "OnStreamsBroadcastingV2 LongMsg seq:" + notify.seq + ",infoStr:" + infoStr);

            // Storing the new version before building means a repeat of this notification, or an
            // older one, is dropped by the version check above.
            LiveSession.getInstance().startTime = bcVer;


            // Parsing runs on the packet's thread; only the listener call is posted to the main
            // thread, with the results captured in final locals.
            final Map<String, Object> streams = LiveInfoFactoryV2.make(monitor, notify.longMessage.streamsInfo);

            final Map<Long, Map<Short, Long>> transConfigs = TransConfigParser.parse(notify.longMessage.streamsInfo);

            MainThreadDispatcher.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // A key missing from the factory's map reaches the listener as null.
                        listener.onStreamsChanged(notify.seq,
                                (List<LiveInfo>) streams.get("AnchorStream"),
                                (Set<LiveInfo>) streams.get("AudienceStream"),
                                (List<GroupInfo>) streams.get("GroupInfo"),
                                transConfigs,
                                (Set<TransConfig>) streams.get("TransConfig"));

                    }
                }
            });
        }

    }

    /**
     * Reports the end of the live once. When startTime is already 0 it returns; otherwise it
     * resets startTime to 0 and delivers stream lists built from an empty StreamsInfo, with that
     * object's hash code as seq.
     */
    private void processStopLive() {
        YLKLog.info3("OnStreamsBroadcastingV2", "OnStreamsBroadcastingV2 processStopLive hash:" + this.hashCode());
        if(LiveSession.getInstance().startTime == 0) {
            YLKLog.info3("OnStreamsBroadcastingV2", "OnStreamsBroadcastingV2 processStopLive already stop hash:" + this.hashCode());
            return;
        }
        LiveSession.getInstance().startTime = 0;
        final StreamsInfo notify = new StreamsInfo();

        final Map<String, Object> streams = LiveInfoFactoryV2.make(monitor, notify);

        final Map<Long, Map<Short, Long>> transConfigs = TransConfigParser.parse(notify);

        MainThreadDispatcher.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStreamsChanged(notify.hashCode(),
                            (List<LiveInfo>) streams.get("AnchorStream"),
                            (Set<LiveInfo>) streams.get("AudienceStream"),
                            (List<GroupInfo>) streams.get("GroupInfo"),
                            transConfigs,
                            (Set<TransConfig>) streams.get("TransConfig")
                    );

                }
            }
        });
    }


    /**
     * onVersionUpdate gets the old startTime and the newer notified version without any stream
     * data; onStreamsChanged is called on the main thread with the built lists.
     */
    public interface StreamsListener {

        void onVersionUpdate(long oldVersion, long newVersion);
        /**
         * Callback when the streams in this channel has been changed
         */
        void onStreamsChanged(long seq,
                              List<LiveInfo> anchorList,
                              Set<LiveInfo> audienceList,
                              List<GroupInfo> groups,
                              Map<Long, Map<Short, Long>> transConfigs,
                              Set<TransConfig> audienceTransConfig);

    }

    /**
     * Same type and max as QueryStreamInfoOperation, with a min of 1 instead of 3.
     */
    @Override
    public int getType() {
        return 10588;
    }

    @Override
    public int getMax() {
        return 9701;
    }

    @Override
    public int getMin() {
        return 1;
    }
}
