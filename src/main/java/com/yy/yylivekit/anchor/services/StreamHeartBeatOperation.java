/*
 * Builds and sends a protobuf StreamHeartBeatReq with the same content as the start request:
 * header fields, the extra params as JSON, the stream attributes and the transfer infos. The
 * constructor copies its inputs and computes the attribute and transfer arrays once. Each encode
 * stamps the per-send fields, serializes and logs the message. onResponse only decodes and logs
 * the reply; nothing else is told about it.
 */
package com.yy.yylivekit.anchor.services;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.google.protobuf.nano.MessageNano;
import com.yy.proto.live.anchor.stream.messages.StreamAttr;
import com.yy.proto.live.anchor.stream.messages.StreamHeartBeatReq;
import com.yy.proto.live.anchor.stream.messages.StreamHeartBeatResp;
import com.yy.proto.live.anchor.stream.messages.TranInfo;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.YLKEngine;
import com.yy.yylivekit.anchor.VideoParams;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class StreamHeartBeatOperation implements Service.Operation {
    private final long uid;

    private final long liveVersion;

    private final ChannelInfo channel;

    private final LiveMeta transferConfig;
    private final VideoParams audioSource;
    private final VideoParams videoSource;

    private final boolean hasMixStream;
    private final boolean hasAudioStream;
    private final boolean hasVideoStream;
    /**
     * Holds the constructor's autoLimit argument and is passed only to makeStreamAttr.
     */
    private final boolean extraFlag;

    /**
     * A concurrent copy of the caller's map, so later edits to that map are not sent. A null key
     * or value makes the ConcurrentHashMap constructor throw NullPointerException.
     */
    private final ConcurrentHashMap<String, Object> extraParams;
    private final Map<Long, MediaInvoke.ChannelMetaData> metaMap;

    /**
     * Computed once, so every send built from this instance carries identical attribute and
     * transfer arrays.
     */
    private final StreamAttr[] streamAttrs;
    private final TranInfo[] transferInfos;

    public StreamHeartBeatOperation(long uid,
                                    long liveVersion,
                                    boolean hasMixStream,
                                    boolean hasAudioStream,
                                    boolean hasVideoStream,
                                    ChannelInfo channel,
                                    LiveMeta transferConfig,
                                    VideoParams audioSource,
                                    VideoParams videoSource,
                                    boolean autoLimit,
                                    List<TransferInfo> transferInfos,
                                    Map<Long, MediaInvoke.ChannelMetaData> metaMap,
                                    Map<String, Object> extraParams,
                                    Map<Byte, Integer> options) {
        this.uid = uid;
        this.liveVersion = liveVersion;

        this.channel = channel;

        this.transferConfig = transferConfig;

        this.audioSource = audioSource;
        this.videoSource = videoSource;

        this.hasMixStream = hasMixStream;
        this.hasAudioStream = hasAudioStream;
        this.hasVideoStream = hasVideoStream;
        this.extraFlag = autoLimit;
        this.extraParams = new ConcurrentHashMap<>(extraParams);
        this.metaMap = metaMap;
        // Must follow the assignments above, since buildStreamAttrs reads the flags,
        // transferConfig, both sources and metaMap.
        this.streamAttrs = buildStreamAttrs();
        // options and transferConfig feed makeTransferInfos here, and options is not kept
        // afterwards.
        this.transferInfos = StreamAnchorFactory.makeTransferInfos(transferInfos, this.transferConfig, options);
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
        return 57;
    }

    @Override
    public void encode(ServiceRequest req) {
        // Wall-clock milliseconds give each encode a distinct request seq; the seq parameter of
        // onResponse is a separate value.
        final long seq = System.currentTimeMillis();

        StreamHeartBeatReq startStreamReq = new StreamHeartBeatReq();
        startStreamReq.seq = seq;
        startStreamReq.streamState = YLKEngine.getStreamState();
        startStreamReq.flag = 0;
        // A null channel sends 0 for both sids. The casts narrow the long ids and uid to int,
        // keeping the low 32 bits.
        startStreamReq.topSid = (int) (channel != null ? channel.topSid : 0);
        startStreamReq.subSid = (int) (channel != null ? channel.subSid : 0);
        startStreamReq.uid = (int) uid;
        startStreamReq.liveVer = liveVersion;
        startStreamReq.sessionId = LiveSession.getInstance().getSessionId();
        startStreamReq.clientType = 102;
        // Re-serialized from the private copy on every encode.
        startStreamReq.busInfo = new JSONObject(extraParams).toString();
        startStreamReq.streamAttrs = streamAttrs;
        startStreamReq.tranInfos = transferInfos;
        startStreamReq.clientInfo = ContextUtils.getClientInfo(LiveSession.getInstance().getContext());

        req.pushBytes(MessageNano.toByteArray(startStreamReq));

        YLKLog.info3("OpStreamHeartBeatV2", "OpStreamHeartBeatV2 hash:" + hashCode() + ",liveVer:" + liveVersion + ",seq:" + seq + ",uid:" + uid + ",channel:" + channel);
        YLKLog.info3("OpStreamHeartBeatV2", "OpStreamHeartBeatV2 hash:" + hashCode() + ",busInfo:" + startStreamReq.busInfo);
        YLKLog.info3("OpStreamHeartBeatV2", "OpStreamHeartBeatV2 hash:" + hashCode() + ",streamAttrs:" + StreamAnchorFactory.describeStreamAttrs(startStreamReq.streamAttrs));
        YLKLog.info3("OpStreamHeartBeatV2", "OpStreamHeartBeatV2 hash:" + hashCode() + ",tranInfos:" + StreamAnchorFactory.describeTransferInfos(startStreamReq.tranInfos));
    }

    /**
     * Yields at most two attributes, the mix one first. E.g. mix=false, audio=true, video=true
     * gives a single attribute with groupName = transferConfig.group; mix=true with audio and
     * video false gives only the mix attribute; all three false gives an empty array.
     */
    private StreamAttr[] buildStreamAttrs() {
        List<StreamAttr> streamAttrsList = new ArrayList<>();
        if (hasMixStream) {
            StreamAttr videoStreamAttr = StreamAnchorFactory.makeVideoStreamAttr(transferConfig, audioSource, videoSource, metaMap);
            streamAttrsList.add(videoStreamAttr);
        }

        if (hasAudioStream || hasVideoStream) {
            StreamAttr audioStreamAttr = StreamAnchorFactory.makeStreamAttr(transferConfig, extraFlag);
            // groupName is assigned only when video is present; for audio alone it keeps whatever
            // makeStreamAttr produced.
            if (hasVideoStream) {
                audioStreamAttr.groupName = transferConfig.group;
            }
            streamAttrsList.add(audioStreamAttr);
        }

        return streamAttrsList.toArray(new StreamAttr[streamAttrsList.size()]);
    }

    @Override
    public void onResponse(int seq, ResponsePacket resp) {
        StreamHeartBeatResp response = new StreamHeartBeatResp();

        byte[] bytes = resp.popBytes();

        // A decode failure is only logged, and the log below then prints seq and ret from whatever
        // state the merge left the response in.
        try {
            MessageNano.mergeFrom(response, bytes);

        } catch (Throwable e) {
            YLKLog.error3("OpStreamHeartBeatV2", "OpStreamHeartBeatV2 processResponse Throwable:" + e);
        }

        YLKLog.info3("OpStreamHeartBeatV2", "OpStreamHeartBeatV2 response seq:" + response.seq + ",ret:" + response.ret + ",hash:" + hashCode());
    }
}
