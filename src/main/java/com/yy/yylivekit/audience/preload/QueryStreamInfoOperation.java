/*
 * Builds a stream-info request for one channel, optionally with an AVP ticket, and turns the
 * response into a single call to PreloadCallback carrying the AVP payload, a version and the
 * channel. encode fills the outgoing ServiceRequest, and onResponse parses the reply and reports
 * it. getType, getMax and getMin give fixed routing values for the exchange. Client details are
 * read fresh from LiveSession, the media player and the A/B test sources when encode runs, so the
 * request reflects the state at that moment.
 */
package com.yy.yylivekit.audience.preload;

import android.os.Build;
import android.util.DisplayMetrics;

import com.google.protobuf.nano.MessageNano;
import com.yy.MediaVideoManager;
import com.yy.protocol.live.stream.nano.AvpTicketInfo;
import com.yy.protocol.live.stream.nano.ClientAttribute;
import com.yy.protocol.live.stream.nano.StreamInfoRequest;
import com.yy.protocol.live.stream.nano.StreamInfoResponse;
import com.yy.protocol.live.stream.nano.StreamsInfo;
import com.yy.videoplayer.decoder.GLVersionUtils;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.abtest.YLKAbTest;
import com.yy.yylivekit.abtest.gear.StreamFilter;
import com.yy.yylivekit.audience.monitor.AcceptanceRules;
import com.yy.yylivekit.config.abtest.ConfigManager;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.TransConfig;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.core.ResponsePacket;
import com.yy.yylivekit.services.core.ServiceRequest;
import com.yy.yylivekit.utils.ContextUtils;
import com.yy.yylivekit.utils.ModelDumper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries the stream info of a channel ahead of time to preload its AVP info.
 */
public class QueryStreamInfoOperation implements Service.Operation {
    /**
     * Sent as a 32-bit int in both the request and the AVP ticket, so only its low 32 bits reach
     * the server.
     */
    private long uid;
    /**
     * May be null, in which case the request carries zero channel ids and the response is reported
     * with a null channel.
     */
    private ChannelInfo channel;
    private PreloadCallback callback;
    /**
     * When true, encode attaches an AVP ticket built from the player's current position and
     * duration.
     */
    private boolean needAvp;
    private int sourceType;
    /**
     * Sent as the preload attribute: 1 when true, 0 when false.
     */
    private boolean preloadFlag;

    public QueryStreamInfoOperation(long uid, ChannelInfo channel, boolean needAvp, int sourceType,
                                    boolean preloadFlag, PreloadCallback callback) {
        this.uid = uid;
        this.channel = channel;
        this.needAvp = needAvp;
        this.sourceType = sourceType;
        this.preloadFlag = preloadFlag;
        this.callback = callback;
    }

    @Override
    public ChannelInfo getModelInfo() {
        return channel;
    }

    @Override
    public Service.Operation.PackType getPackType() {
        return PackType.Normal;
    }

    @Override
    public void encode(ServiceRequest req) {
        // The current time in milliseconds serves as the request sequence, and it is logged with
        // the instance hash so a request can be matched to its response log.
        long seq = System.currentTimeMillis();
        YLKLog.info3("OpQueryStreamInfoV2Preload",
                " uid:" + uid + ",needReqAvp:" + needAvp + ",seq:" + seq + ",channel:" + channel + ",hash:"
                        + this.hashCode());
        StreamInfoRequest body = new StreamInfoRequest();
        body.appId = LiveSession.getInstance().getAppIdentity().appId;
        body.uid = (int) uid;
        if (channel != null) {
            // Channel ids are cast to int, which keeps only their low 32 bits.
            body.topSid = (int) channel.topSid;
            body.subSid = (int) channel.subSid;
        } else {
            body.topSid = (int) 0;
            body.subSid = (int) 0;

        }
        body.clientType = LiveSession.getInstance().getAppIdentity().clientType;
        body.seq = seq;

        ClientAttribute aClientAttribute = new ClientAttribute();
        DisplayMetrics displayMetrics = LiveSession.getInstance().getContext().getResources().getDisplayMetrics();
        // The smaller side becomes the width and the larger side the height, whatever the
        // rotation; a 1920 by 1080 landscape screen is reported as width 1080, height 1920.
        String width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) + "";
        String height = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) + "";
        String mac = ContextUtils.getMacAddress(LiveSession.getInstance().getContext());
        String position = MediaVideoManager.getInstance().getMediaVideoSdk().getPosition() + "";
        aClientAttribute.terminal = "mobile";
        aClientAttribute.model = Build.MODEL;
        aClientAttribute.os = "android";
        aClientAttribute.osVersion = Build.VERSION.SDK;
        aClientAttribute.position = position;
        aClientAttribute.appVersion = LiveSession.getInstance().getAppInfo().appVersion;
        aClientAttribute.mac = mac;
        aClientAttribute.clientType = LiveSession.getInstance().getAppIdentity().clientType + "";
        aClientAttribute.width = width;
        aClientAttribute.height = height;
        aClientAttribute.platform = 2;
        aClientAttribute.preload = preloadFlag ? 1 : 0;
        aClientAttribute.hardware = Build.HARDWARE;
        aClientAttribute.glVersion = GLVersionUtils.getGlVersion() + "";
        aClientAttribute.cpuCores = ContextUtils.getCpuCoreCount() + "";
        aClientAttribute.memory = ContextUtils.getTotalMemory(LiveSession.getInstance().getContext()) + "B";
        aClientAttribute.videoQuality = YLKLive.getInstance().getVideoQuality() + "";
        aClientAttribute.abTest = StreamFilter.getInstance().getAbTestMap();

        if (needAvp) {
            AvpTicketInfo aAvpTicketInfo = new AvpTicketInfo();
            // Ticket time is in whole seconds, unlike the millisecond seq above.
            int ct = (int) (System.currentTimeMillis() / 1000);
            int pt = (int) MediaVideoManager.getInstance().getMediaVideoSdk().getPosition();
            int mt = (int) MediaVideoManager.getInstance().getMediaVideoSdk().getDuration();
            int subSid = (int) (channel != null ? channel.subSid : 0L);
            aAvpTicketInfo.version = 1;
            aAvpTicketInfo.uid = (int) uid;
            aAvpTicketInfo.subSid = subSid;
            aAvpTicketInfo.platform = 2;//安卓客户端填2
            aAvpTicketInfo.timestamp = ct;
            aAvpTicketInfo.appId = LiveSession.getInstance().getAppIdentity().appId;
            aAvpTicketInfo.position = pt;
            aAvpTicketInfo.duration = mt;
            aAvpTicketInfo.bitrate = -1;
            aAvpTicketInfo.lineId = -1;
            // The ticket is attached before its extendMap is filled; because the request holds the
            // same object, the map set next still goes out with it.
            body.avpTicketInfo = aAvpTicketInfo;
            aAvpTicketInfo.extendMap = buildAbTestExtendMap();
        } else {
            body.avpTicketInfo = null;
        }

        body.clientAttribute = aClientAttribute;
        // Example: sourceType 2 gives slide_updown, while 1, 0 or any other value falls back to
        // join_channel.
        switch (sourceType) {
            case 1:
                body.source = "join_channel";
                break;
            case 2:
                body.source = "slide_updown";
                break;
            default:
                body.source = "join_channel";
        }
        // The body is serialized here, so any field set after this line would not be sent.
        req.setBody(MessageNano.toByteArray(body));
        YLKLog.info3("OpQueryStreamInfoV2Preload",
                " did pack request hash:" + this.hashCode() + "，clientAttribute=" + ModelDumper.dump(aClientAttribute));
    }

    @Override
    public void onResponse(int code, ResponsePacket rsp) {
        YLKLog.info3("OpQueryStreamInfoV2Preload", " will process response hash:" + this.hashCode());
        StreamInfoResponse req = new StreamInfoResponse();
        byte[] data = rsp.getBody();
        try {
            // A parse failure is only logged. Processing continues with whatever fields were
            // merged, possibly none, so the callback still fires.
            MessageNano.mergeFrom(req, data);
        } catch (Throwable e) {
            YLKLog.error3("OpQueryStreamInfoV2Preload", " Throwable:" + e);
        }

        // Defaulting streamsInfo makes the version read below yield the message default of 0
        // instead of failing on null.
        if (req.streamsInfo == null) {
            req.streamsInfo = new StreamsInfo();
        }
        // The stream-info version is what reaches the callback in its promulgatorUid slot.
        long promulgatorUid = req.streamsInfo.version;
        YLKLog.info3("OpQueryStreamInfoV2Preload", "  seq:" + req.seq + ",hash:" + this.hashCode());
        byte[] avpPayload = null;

        // The payload stays null when the response carries no avpPayload message.
        if (req.avpPayload != null) {
            avpPayload = req.avpPayload.data;
            YLKLog.info3("OpQueryStreamInfoV2Preload", " avpPayload data=" + avpPayload);
        } else {
            YLKLog.info3("OpQueryStreamInfoV2Preload", " avpPayload is nil");
        }
        YLKLog.info3("OpQueryStreamInfoV2Preload", " LiveInfoFactoryV2 make end hash:" + this.hashCode());

        // The seq slot receives the parsed response's hash code. The rules, stream lists, groups
        // and trans configs are all passed as null, so only the payload, version and channel carry
        // data.
        callback.onPreloadResult(avpPayload,
                req.hashCode(),
                promulgatorUid,
                channel,
                null,
                null,
                null,
                null,
                null,
                null);
    }

    /**
     * Fixed routing values for this exchange; StreamsBroadcastingHandler uses the same type and
     * max.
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
        return 3;
    }

    /**
     * Copies the YLKLive A/B values into a new map so the added keys leave the source untouched.
     * Keys 5000 and 5001 then overwrite any copied entries with those keys.
     */
    private Map<Integer, String> buildAbTestExtendMap() {
        HashMap<Integer, String> newMap = new HashMap<>(YLKLive.getInstance().getAbTestValues());
        newMap.put(5000,
                ConfigManager.getInstance().getEAbTestGearType_VideoAudioSettingParams());
        newMap.put(5001, getIpV6AbTestValue());
        YLKLog.info2("OpQueryStreamInfoV2Preload", "getAbTestExtendMap called: %s", newMap);
        return newMap;
    }
    /**
     * Returns -1 as text when no IPv6 A/B value is set, and otherwise the value as text; for
     * example, 3 becomes "3".
     */
    private String getIpV6AbTestValue() {
        final Integer value = YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.IPV6);
        final String strValue = value != null ? value + "" : -1 + "";
        YLKLog.info2("OpQueryStreamInfoV2Preload", "getIpV6AbTestValue called, intValue: %d, strValue: %s", value, strValue);
        return strValue;
    }

    /**
     * Called once from each onResponse, on the thread that runs it, with whatever was parsed, even
     * after a parse failure.
     */
    public interface PreloadCallback {
        void onPreloadResult(
                final byte[] avpPayload,
                final long seq,
                final long promulgatorUid,
                final ChannelInfo rspChannel,
                final AcceptanceRules rules,
                final List<LiveInfo> anchorList,
                final Set<LiveInfo> audienceList,
                final List<GroupInfo> groups,
                final Map<Long, Map<Short, Long>> transConfigs,
                final Set<TransConfig> audienceTopChannelTransConfigs
        );
    }
}
