/*
 * Builds the StreamAttr and TranInfo messages an anchor sends when publishing, and formats those
 * messages as log strings. makeVideoStreamAttr fills the top-level fields from the target
 * VideoParams. It stores the source params as a JSON string in orig and stores per-channel
 * metadata from makeChannelMetaData in compat. makeTransferInfos turns each TransferInfo into a
 * TranInfo, and every one shares a single JSON string built by makeStreamMetaData from the stream
 * config. The describe methods only read their arrays, and every method is static with no shared
 * state.
 */
package com.yy.yylivekit.anchor.services;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.yy.proto.live.anchor.stream.messages.StopInfo;
import com.yy.proto.live.anchor.stream.messages.StreamAttr;
import com.yy.proto.live.anchor.stream.messages.TranInfo;
import com.yy.yylivekit.anchor.VideoParams;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.model.TransferInfo;
import com.yy.yylivekit.services.core.Uint32;
import com.yy.yylivekit.utils.VideoEncoderUtils;
import com.bratevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamAnchorFactory {
    /**
     * Target params fill the message fields and source params go only into the orig JSON, so both
     * encoder settings travel in one message. Any Throwable is logged and the partly filled
     * StreamAttr is returned. For example, a null fromParam fails at the first put, which leaves
     * every field at its default.
     */
    public static StreamAttr makeVideoStreamAttr(LiveMeta liveMeta, VideoParams toParam, VideoParams fromParam, Map<Long, MediaInvoke.ChannelMetaData> channelMetaDatasMap) {
        StreamAttr streamAttr = new StreamAttr();
        try {
            JSONObject orig = new JSONObject();
            orig.put("fps", fromParam.frameRate);
            // Integer division drops the remainder: a codeRate of 1500000 gives 1500, and anything
            // below 1000 gives 0. The target rate below is scaled the same way.
            orig.put("rate", fromParam.codeRate / 1000);
            orig.put("width", fromParam.width);
            orig.put("height", fromParam.height);
            orig.put("encoderType", VideoEncoderUtils.toEncodeId(fromParam.encodeType));

            streamAttr.name = liveMeta.video.streamName;
            // Fixed type code 2 here, against 1 in makeStreamAttr; both values are passed through
            // unchanged.
            streamAttr.type = 2;
            streamAttr.encodeType = VideoEncoderUtils.toEncodeId(toParam.encodeType);
            streamAttr.fps = toParam.frameRate;
            streamAttr.rate = toParam.codeRate / 1000;
            streamAttr.width = toParam.width;
            streamAttr.height = toParam.height;
            streamAttr.orig = orig.toString();
            // An empty or null channel map still yields "{}" here, not an absent field.
            streamAttr.compat = makeChannelMetaData(channelMetaDatasMap).toString();
            return streamAttr;
        } catch (Throwable e) {
            YLKLog.error3("StreamAnchorFactory", "makeVideoStreamAttr Throwable:" + e);
        }
        return streamAttr;
    }

    /**
     * The name always comes from liveMeta.audio, whatever isAudio is. isAudio only selects
     * encodeType 35 or 1, and rate, size and orig stay at their defaults.
     */
    public static StreamAttr makeStreamAttr(LiveMeta liveMeta, boolean isAudio) {
        StreamAttr streamAttr = new StreamAttr();
        streamAttr.name = liveMeta.audio.streamName;
        streamAttr.type = 1;
        streamAttr.encodeType = isAudio ? 35 : 1;
        return streamAttr;
    }

    /**
     * Produces one TranInfo per input element, in list order. A null or empty list gives a
     * zero-length array rather than null.
     */
    public static TranInfo[] makeTransferInfos(List<TransferInfo> transferInfos, final LiveMeta liveMeta, Map<Byte, Integer> streamConfig) {
        // Maps each filter type to the stream name it selects, with Nil mapped to an empty name. A
        // filterType with no entry, null included, produces a single null element in filterNames.
        Map<TransferInfo.FilterType, String> filterNameMap = new HashMap<TransferInfo.FilterType, String>() {
            {
                put(TransferInfo.FilterType.Nil, "");
                put(TransferInfo.FilterType.Video, liveMeta.video.streamName);
                put(TransferInfo.FilterType.Audio, liveMeta.audio.streamName);
            }
        };


        List<TranInfo> list = new ArrayList<TranInfo>();
        // Built once, before the empty check, and shared as the same string by every TranInfo. A
        // null streamConfig fails inside makeStreamMetaData and is caught there, so this yields
        // "{}".
        String metaData = makeStreamMetaData(streamConfig).toString();
        if (transferInfos == null || transferInfos.isEmpty()) {
            return list.toArray(new TranInfo[list.size()]);
        }

        for (TransferInfo transfer : transferInfos) {
            TranInfo t = new TranInfo();
            // These narrowing casts keep the low 32 bits, so a cid of 3000000000 becomes
            // -1294967296. describeTransferInfos prints these fields through Uint32.toUInt.
            t.toCid = (int) transfer.cid;
            t.toSid = (int) transfer.sid;
            t.micNo = (int) transfer.micNo;
            String filterName = filterNameMap.get(transfer.filterType);
            t.filterNames = new String[]{filterName};
            t.metaData = metaData;
            list.add(t);
        }
        return list.toArray(new TranInfo[list.size()]);
    }

    /**
     * Flattens the config into a JSON object keyed by the decimal form of each Byte key, so {3=20}
     * becomes {"3":20}. On failure, the entries put so far are kept and returned.
     */
    private static JSONObject makeStreamMetaData(Map<Byte, Integer> streamConfig) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<Byte, Integer> entry : streamConfig.entrySet()) {
                Byte key = entry.getKey();
                Integer value = entry.getValue();
                jsonObject.put(String.valueOf(key), value);
            }
        } catch (Throwable e) {
            YLKLog.error3("StreamAnchorFactory", "makeStreamMetaData Throwable:" + e);
        }
        return jsonObject;
    }

    /**
     * Produces {"trans_config":[{"channel_id":id,"meta_data":{...}}]} with one array item per map
     * entry, in the map's iteration order. trans_config is set only after the loop, so a failure
     * on any entry returns an object without it.
     */
    private static JSONObject makeChannelMetaData(Map<Long, MediaInvoke.ChannelMetaData> channelMetaDatasMap) {
        if (CommonUtils.isEmpty(channelMetaDatasMap)) {
            YLKLog.error3("StreamAnchorFactory", "makeChannelMetaData is null!");
            return new JSONObject();
        }
        JSONObject jsonTop = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (final Map.Entry<Long, MediaInvoke.ChannelMetaData> entry : channelMetaDatasMap.entrySet()) {
                Long key = entry.getKey();
                MediaInvoke.ChannelMetaData value = entry.getValue();
                final MediaInvoke.ChannelMetaData channelMetaData = value;
                // This anonymous subclass copies the inner Byte-keyed map with decimal string keys
                // while it is being constructed. A null inner map throws here, and the catch below
                // handles it.
                JSONObject jsonObject = new JSONObject() {
                    {
                        for (Map.Entry<Byte, Integer> entryData : channelMetaData.channelMetaData.entrySet()) {
                            Byte subKey = entryData.getKey();
                            Integer subValue = entryData.getValue();
                            put(String.valueOf(subKey), subValue);
                        }
                    }
                };
                // Final copies, so the anonymous initializer below can capture them.
                final Long mlongs = key;
                final JSONObject mjsObjs = jsonObject;
                JSONObject jsonArraryItem = new JSONObject() {
                    {
                        put("channel_id", mlongs);
                        put("meta_data", mjsObjs);
                    }
                };
                jsonArray.put(jsonArraryItem);

            }
            jsonTop.put("trans_config", jsonArray);
        } catch (Throwable e) {
            YLKLog.error3("StreamAnchorFactory", "makeChannelMetaData Throwable:" + e);
        }
        return jsonTop;
    }

    /**
     * Formats the array for logging only. When CommonUtils.isEmpty accepts the array the result is
     * "[]"; otherwise null elements print as "StreamAttr{}" and elements are joined with no
     * separator.
     */
    public static String describeStreamAttrs(StreamAttr[] streamAttrs) {
        if (CommonUtils.isEmpty(streamAttrs)) {
            return "[]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (StreamAttr streamAttr : streamAttrs) {
            if (streamAttr != null) {
                sb.append("StreamAttr{");
                sb.append(",name:" + streamAttr.name);
                sb.append(",type:" + streamAttr.type);
                sb.append(",groupName:" + streamAttr.groupName);
                sb.append(",encodeType:" + streamAttr.encodeType);
                sb.append(",fps:" + streamAttr.fps);
                sb.append(",rate:" + streamAttr.rate);
                sb.append(",width:" + streamAttr.width);
                sb.append(",height:" + streamAttr.height);
                sb.append(",source:" + streamAttr.source);
                sb.append(",orig:" + streamAttr.orig);
                sb.append(",compat:" + streamAttr.compat);
                sb.append("}");
            } else {
                sb.append("StreamAttr{}");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    /**
     * Same layout as describeStreamAttrs. cid and sid are printed via
     * Uint32.toUInt(...).longValue(), the counterpart of the narrowing casts in makeTransferInfos.
     */
    public static String describeTransferInfos(TranInfo[] transferInfos) {
        if(CommonUtils.isEmpty(transferInfos)) {
            return "[]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(TranInfo transferInfo : transferInfos) {
            if(transferInfo != null) {
                sb.append("TransferInfo{");
                sb.append(",toCid:" + Uint32.toUInt(transferInfo.toCid).longValue());
                sb.append(",toSid:" + Uint32.toUInt(transferInfo.toSid).longValue());
                sb.append(",micNo:" + transferInfo.micNo);
                sb.append(",filterNames:" + Arrays.toString(transferInfo.filterNames));
                sb.append(",metaData:" + transferInfo.metaData);
                sb.append("}");
            } else {
                sb.append("TransferInfo{}");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    /**
     * Same layout again, printing the stream name, media type and converted cid and sid of each
     * StopInfo.
     */
    public static String describeStopInfos(StopInfo[] stopInfos) {
        if(CommonUtils.isEmpty(stopInfos)) {
            return "[]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(StopInfo stopInfo : stopInfos) {
            if(stopInfo != null) {
                sb.append("StopInfo{");
                sb.append(",name:" + stopInfo.streamName);
                sb.append(",type:" + stopInfo.mediaType);
                sb.append(",toCid:" + Uint32.toUInt(stopInfo.cid).longValue());
                sb.append(",toSid:" + Uint32.toUInt(stopInfo.sid).longValue());
                sb.append("}");
            } else {
                sb.append("StopInfo{}");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
