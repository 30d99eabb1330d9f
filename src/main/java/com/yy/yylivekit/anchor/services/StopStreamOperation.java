/*
 * Builds and sends a protobuf StopStreamReq and reports the server's verdict through StopCallback.
 * The constructor snapshots the transfer infos. Each encode turns them into per-media stop entries
 * with buildStopInfos, fills the header fields the same way the start request does, and pushes the
 * serialized bytes. onResponse decodes the reply and tells the callback whether ret is 0.
 */
package com.yy.yylivekit.anchor.services;

import com.google.protobuf.nano.MessageNano;
import com.yy.proto.live.anchor.stream.messages.StopInfo;
import com.yy.proto.live.anchor.stream.messages.StopStreamReq;
import com.yy.proto.live.anchor.stream.messages.StopStreamResp;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.YLKEngine;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.model.TransferInfo;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.core.ResponsePacket;
import com.yy.yylivekit.services.core.ServiceRequest;
import com.yy.yylivekit.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class StopStreamOperation implements Service.Operation {
    private final long uid;

    private final ChannelInfo channel;
    private final LiveMeta streamInfo;

    /**
     * A copy of the caller's set, so later changes to that set do not change which stops are sent.
     */
    private final CopyOnWriteArraySet<TransferInfo> transferInfos;

    private final long liveVersion;

    /**
     * May be null; onResponse then only logs.
     */
    private final StopCallback callback;

    public StopStreamOperation(long uid,
                               ChannelInfo channel,
                               LiveMeta streamInfo,
                               Set<TransferInfo> transferInfos,
                               long liveVersion,
                               StopCallback callback) {
        this.uid = uid;
        this.channel = channel;
        this.streamInfo = streamInfo;
        this.liveVersion = liveVersion;
        this.callback = callback;

        this.transferInfos = new CopyOnWriteArraySet<>(transferInfos);

    }

    @Override
    public ChannelInfo getModelInfo() {
        return channel;
    }

    @Override
    public int getType() {
        return 10588;
    }

    @Override
    public int getMax() {
        return 9700;
    }

    @Override
    public PackType getPackType() {
        return PackType.Normal;
    }

    @Override
    public int getMin() {
        return 55;
    }

    @Override
    public void encode(ServiceRequest req) {
        // A fresh wall-clock millisecond value on each encode, unrelated to the seq that
        // onResponse receives.
        final long seq = System.currentTimeMillis();

        StopStreamReq stopStreamReq = new StopStreamReq();
        stopStreamReq.seq = seq;
        stopStreamReq.streamState = YLKEngine.getStreamState();
        stopStreamReq.flag = 0;
        // A null channel sends 0 for both sids. The ids and uid are narrowed to int by the casts,
        // keeping the low 32 bits.
        stopStreamReq.topSid = (int) (channel != null ? channel.topSid : 0);
        stopStreamReq.subSid = (int) (channel != null ? channel.subSid : 0);
        stopStreamReq.uid = (int) uid;
        stopStreamReq.liveVer = liveVersion;
        stopStreamReq.sessionId = LiveSession.getInstance().getSessionId();
        stopStreamReq.clientType = 102;
        // Rebuilt on every encode from the snapshot and streamInfo.
        stopStreamReq.stopInfos = buildStopInfos();
        stopStreamReq.clientInfo = ContextUtils.getClientInfo(LiveSession.getInstance().getContext());

        req.pushBytes(MessageNano.toByteArray(stopStreamReq));

        YLKLog.info3("OpStopStreamV2", "OpStopStreamV2 request hash:" + hashCode() + ",liveVer:" + liveVersion + ",seq:" + seq + ",uid:" + uid + ",channel:" + channel);
        YLKLog.info3("OpStopStreamV2", "OpStopStreamV2 hash:" + hashCode() + ",stopInfos:" + StreamAnchorFactory.describeStopInfos(stopStreamReq.stopInfos));
    }

    @Override
    public void onResponse(int seq, ResponsePacket resp) {
        StopStreamResp response = new StopStreamResp();

        byte[] bytes = resp.popBytes();

        // If decoding fails, execution continues: the log runs and the callback still fires,
        // judged on whatever ret the partly filled response holds.
        try {
            MessageNano.mergeFrom(response, bytes);

        } catch (Throwable e) {
            YLKLog.error3("OpStopStreamV2", "OpStopStreamV2 processResponse Throwable:" + e);

        }

        YLKLog.info3("OpStopStreamV2", "OpStopStreamV2 response seq:" + response.seq + ",ret:" + response.ret + ",hash:" + hashCode());

        if (callback != null) {
            // Success means exactly ret == 0; any other value reports failure.
            callback.onResult(response.ret == 0);
        }
    }

    /**
     * Emits up to two entries per transfer info, each carrying that info's cid and sid narrowed to
     * int. A mediaType 2 entry, named from streamInfo.video, is added unless filterType is Video;
     * a mediaType 1 entry, named from streamInfo.audio, is added unless filterType is Audio. E.g.
     * one Audio-filtered info plus one with another filter type give 1 + 2 = 3 entries. An empty
     * set gives an empty array.
     */
    private StopInfo[] buildStopInfos() {
        List<StopInfo> stops = new ArrayList<>();

        for (TransferInfo info : transferInfos) {
            if (!info.filterType.equals(TransferInfo.FilterType.Video)) {
                StopInfo videoStop = new StopInfo();
                // A null streamInfo or a missing video or audio part falls back to an empty stream
                // name instead of throwing.
                videoStop.streamName = streamInfo != null && streamInfo.video != null ? streamInfo.video.streamName : "";
                videoStop.mediaType = 2;
                videoStop.cid = (int) info.cid;
                videoStop.sid = (int) info.sid;

                stops.add(videoStop);
            }

            if (!info.filterType.equals(TransferInfo.FilterType.Audio)) {
                StopInfo audioStop = new StopInfo();
                audioStop.streamName = streamInfo != null && streamInfo.audio != null ? streamInfo.audio.streamName : "";
                audioStop.mediaType = 1;
                audioStop.cid = (int) info.cid;
                audioStop.sid = (int) info.sid;

                stops.add(audioStop);
            }
        }

        return stops.toArray(new StopInfo[stops.size()]);
    }

    public interface StopCallback {
        void onResult(boolean success);
    }
}
