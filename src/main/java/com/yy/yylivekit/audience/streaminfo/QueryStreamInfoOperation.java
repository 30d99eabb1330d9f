/*
 * Builds a protobuf-nano request for a channel's stream information and turns the reply into
 * live-stream models that are handed to one callback. encode gathers app identity from
 * LiveSession, plus screen and device traits, into a ClientAttribute. When needReqAvp is set, it
 * also adds an AvpRequest carrying AB-test extras, then serializes everything into the
 * ServiceRequest body. onResponse decodes the reply and always records its stream version in
 * LiveSession.streamVersion, which UpdateStreamInfoOperation later compares against. It then
 * builds acceptance rules and feeds them with the streams info to LiveInfoFactoryV2 and
 * TransConfigParser before calling back. All fields are fixed at construction, so each instance
 * describes one query.
 */
package com.yy.yylivekit.audience.streaminfo;

import android.os.Build;
import android.util.DisplayMetrics;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.google.protobuf.nano.MessageNano;
import com.yy.MediaVideoManager;
import com.yy.proto.live.stream.nano.AcceptanceRulesInfo;
import com.yy.proto.live.stream.nano.AvpRequest;
import com.yy.proto.live.stream.nano.ClientAttribute;
import com.yy.proto.live.stream.nano.QueryStreamInfoRequest;
import com.yy.proto.live.stream.nano.QueryStreamInfoResponse;
import com.yy.proto.live.stream.nano.StreamsInfo;
import com.yy.videoplayer.decoder.GLVersionUtils;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.abtest.YLKAbTest;
import com.yy.yylivekit.audience.monitor.AcceptanceRules;
import com.yy.yylivekit.audience.monitor.LiveInfoFactoryV2;
import com.yy.yylivekit.config.manager.ConfigManager;
import com.yy.yylivekit.abtest.gear.StreamFilter;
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
import com.yy.yylivekit.utils.TransConfigParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements Service.Operation: encode fills the outgoing body and onResponse consumes the reply
 * body.
 */
public class QueryStreamInfoOperation implements Service.Operation {
    private static final String TAG = "YLK";

    private final long uid;

    private final ChannelInfo channel;

    /**
     * When true, encode attaches an AvpRequest; when false, avpRequest is set to null explicitly.
     */
    private final boolean needReqAvp;

    /**
     * Sent as clientAttribute.pushFlag, encoded as 1 for true and 0 for false.
     */
    private final boolean pushFlag;

    private final ResultCallback callback;

    public QueryStreamInfoOperation(long uid, ChannelInfo channel, boolean needReqAvp, boolean pushFlag,
                                    ResultCallback callback) {
        this.pushFlag = pushFlag;
        this.uid = uid;
        this.channel = channel;
        this.needReqAvp = needReqAvp;
        this.callback = callback;
    }

    @Override
    public ChannelInfo getModelInfo() {
        return channel;
    }

    @Override
    public PackType getPackType() {
        return PackType.Normal;
    }

    /**
     * Receives everything onResponse derives from one reply. avpPayload is null when the reply has
     * none, and each collection is whatever LiveInfoFactoryV2 stored under its key, or null if
     * that key is absent.
     */
    public interface ResultCallback {
        void onResult(byte[] avpPayload, long responseHash, ChannelInfo channel,
                      AcceptanceRules acceptRules,
                      List<LiveInfo> anchorStreamInfos,
                      Set<LiveInfo> audienceStreamInfos,
                      List<GroupInfo> groupInfoList,
                      Map<Long, Map<Short, Long>> paramMap,
                      Set<TransConfig> transConfigs);
    }

    @Override
    public void encode(ServiceRequest req) {
        // The current time in milliseconds serves as the request sequence number, logged so it can
        // be matched against the seq logged from the reply.
        long seq = System.currentTimeMillis();
        YLKLog.info3(TAG, "licreq OpQueryStreamInfoV2 uid:" + uid + ",needReqAvp:" + needReqAvp + ",seq:" + seq
                + ",channel:" + channel + ",hash:" + hashCode());

        QueryStreamInfoRequest packet = new QueryStreamInfoRequest();
        packet.appId = LiveSession.getInstance().getAppIdentity().appId;
        // uid and channel ids are narrowed to int, so values beyond int range keep only their low
        // 32 bits; a null channel sends 0 for both topSid and subSid.
        packet.uid = (int) uid;
        packet.topSid = (int) (channel != null ? channel.topSid : 0L);
        packet.subSid = (int) (channel != null ? channel.subSid : 0L);
        packet.sceneId = LiveSession.getInstance().getAppIdentity().sceneId;
        packet.seq = seq;

        ClientAttribute attribute = new ClientAttribute();
        // extends params
        DisplayMetrics dm = LiveSession.getInstance().getContext().getResources().getDisplayMetrics();
        // The shorter screen side goes to screenShortSide and the longer to screenLongSide in
        // either orientation; e.g. 1080x2340 or 2340x1080 gives "1080" and "2340", and a square
        // screen gives the same value for both.
        String minWidth = dm.widthPixels > dm.heightPixels ? dm.heightPixels + "" : dm.widthPixels + "";
        String maxWidth = dm.heightPixels > dm.widthPixels ? dm.heightPixels + "" : dm.widthPixels + "";
        String md = ContextUtils.getDeviceInfo(LiveSession.getInstance().getContext());
        // The SDK's getPosition value, as text, is sent as sdkVersion and is read again below as
        // the AVP major version.
        String os = MediaVideoManager.getInstance().getMediaVideoSdk().getPosition() + "";

        // basic info
        attribute.terminal = "mobile";
        attribute.model = android.os.Build.MODEL;
        attribute.os = "android";
        attribute.osVersion = android.os.Build.VERSION.SDK;
        attribute.sdkVersion = os;
        attribute.appVersion = ContextUtils.getAppVersion(LiveSession.getInstance().getContext());
        attribute.deviceInfo = md;
        attribute.sceneId = LiveSession.getInstance().getAppIdentity().sceneId + "";
        attribute.screenShortSide = minWidth;
        attribute.screenLongSide = maxWidth;
        attribute.clientType = 2;
        attribute.pushFlag = pushFlag ? 1 : 0;
        attribute.hardware = Build.HARDWARE;
        attribute.glVersion = GLVersionUtils.getGlVersion() + "";
        attribute.cpuInfo = ContextUtils.getCpuInfo() + "";
        // Total memory is sent as text with a "B" suffix, e.g. 4096 becomes "4096B".
        attribute.totalMemory = ContextUtils.getTotalMemory(LiveSession.getInstance().getContext()) + "B";
        attribute.videoQuality = YLKLive.getInstance().getVideoQuality() + "";
        attribute.abTest = StreamFilter.getInstance().getAbTestMap();

        if (needReqAvp) {
            AvpRequest avp = new AvpRequest();
            // The AVP timestamp is in whole seconds truncated to int, unlike the millisecond seq
            // above.
            int timestamp = (int) (System.currentTimeMillis() / 1000);
            int major = (int) MediaVideoManager.getInstance().getMediaVideoSdk().getPosition();
            int minor = (int) MediaVideoManager.getInstance().getMediaVideoSdk().getDuration();
            int subSid = (int)(channel != null ? channel.subSid : 0);
            avp.protocolVersion = 1;
            avp.uid =(int) uid;
            avp.subSid = subSid;
            avp.terminalType = 2;
            avp.timestamp = timestamp;
            avp.appId = LiveSession.getInstance().getAppIdentity().appId;
            avp.sdkMajorVersion = major;
            avp.sdkMinorVersion = minor;
            avp.codeRate = -1;
            avp.lineId = -1;

            packet.avpRequest = avp;
            // Setting extendMap after attaching avp still reaches the request, because packet
            // holds the same avp object and serialization happens only below.
            avp.extendMap = buildAbTestExtendMap();
        } else {
            packet.avpRequest = null;
        }
        packet.clientAttribute = attribute;

        // Serialization comes last, so every field must already be set; later changes to packet
        // would not reach the request body.
        req.setBody(com.google.protobuf.nano.MessageNano.toByteArray(packet));
        YLKLog.info3(TAG, "OpQueryStreamInfoV2 did pack request hash:" + hashCode()
                + "，clientAttribute=" + ModelDumper.dump(attribute));
    }

    /**
     * Copies YLKLive's AB-test values into a new HashMap, so adding keys 5000 and 5001 leaves the
     * source map unchanged; any existing entries under those keys are overwritten.
     */
    private Map<Integer, String> buildAbTestExtendMap() {
        Map<Integer, String> map = new HashMap<>(YLKLive.getInstance().getAbTestValues());
        map.put(5000, ConfigManager.getInstance().getCoreSdkVersion());
        map.put(5001, getIpV6AbTestValue());
        YLKLog.info2("OpQueryStreamInfoV2", "getAbTestExtendMap called: %s", map);
        return map;
    }

    private String getIpV6AbTestValue() {
        Integer intValue = YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.IPV6);
        // A missing AB value is sent as "-1"; e.g. a stored 1 becomes "1".
        String strValue = intValue != null ? intValue + "" : "-1";
        YLKLog.info2("OpQueryStreamInfoV2", "getIpV6AbTestValue called, intValue: %d, strValue: %s", intValue, strValue);
        return strValue;
    }

    @Override
    public void onResponse(int code, ResponsePacket response) {
        YLKLog.info3(TAG, "OpQueryStreamInfoV2 will process response hash:" + hashCode());
        QueryStreamInfoResponse resp = new QueryStreamInfoResponse();
        byte[] data = response.getBody();
        // A decode failure is only logged; resp keeps whatever state parsing left, and processing
        // continues.
        try {
            MessageNano.mergeFrom(resp, data);
        } catch (Throwable th) {
            YLKLog.error3(TAG, "OpQueryStreamInfoV2 Throwable:" + th);
        }
        // An empty StreamsInfo stands in so the code below never dereferences null, and the
        // callback still fires, with version 0 and whatever the factory builds from empty info.
        if (resp.streamsInfo == null) {
            resp.streamsInfo = new StreamsInfo();
        }

        long version = resp.streamsInfo.version;

        // Overwrites the session's stream version unconditionally, unlike
        // UpdateStreamInfoOperation, which stores only a newer or zero version; this becomes the
        // baseline that later updates are compared with.
        LiveSession.getInstance().streamVersion = version;

        String idc = ModelDumper.dump(resp.streamsInfo.idcInfo);

        YLKLog.info3(TAG, "licrsp OpQueryStreamInfoV2 seq:" + resp.seq + ",version:"
                + version + ",hash:" + hashCode() + ",info:" + idc);

        AcceptanceRules rulesObj = createAcceptanceRules(resp.acceptanceRules);

        byte[] avpPayload = null;
        if (resp.avpPayload != null) {
            avpPayload = resp.avpPayload.data;
            YLKLog.info3(TAG, "OpQueryStreamInfoV2 avpPayload data=" + avpPayload);
        } else {
            YLKLog.info3(TAG, "OpQueryStreamInfoV2 avpPayload is nil");
        }


        // The callback reads "AnchorStream", "AudienceStream", "GroupInfo" and "TransConfig" from
        // this string-keyed map with unchecked casts. A missing key arrives as null, and a value
        // of another type raises ClassCastException.
        Map<String, Object> map = LiveInfoFactoryV2.make(rulesObj, resp.streamsInfo);

        // TransConfigParser reads the same streams info separately to build the nested parameter
        // map.
        Map<Long, Map<Short, Long>> paramMap = TransConfigParser.parse(resp.streamsInfo);

        YLKLog.info3(TAG, "OpQueryStreamInfoV2 LiveInfoFactoryV2 make end hash:" + hashCode());

        // responseHash is the decoded response object's hashCode, not this operation's hash logged
        // above.
        callback.onResult(avpPayload,
                resp.hashCode(),
                channel,
                rulesObj,
                (List<LiveInfo>)map.get("AnchorStream"),
                (Set<LiveInfo>)map.get("AudienceStream"),
                (List<GroupInfo>)map.get("GroupInfo"),
                paramMap,
                (Set<TransConfig>)map.get("TransConfig"));
    }

    /**
     * Server rules win whenever the list is non-empty; a null rules message and an empty list both
     * take the uid fallback.
     */
    private AcceptanceRules createAcceptanceRules(AcceptanceRulesInfo rules) {
        AcceptanceRules rulesObj = null;
        if (rules == null || CollectionUtils.isEmpty(rules.rules)) {
            // 没有收到服务器下发的规则时，根据uid生成
            rulesObj = AcceptanceRules.forUid(uid);
        } else {
            rulesObj = new AcceptanceRules(rules.rules, uid);
            YLKLog.info3(TAG, "OpQueryStreamInfoV2 AcceptanceRules rulesObj:" + rulesObj);
        }
        return rulesObj;
    }

    /**
     * Type and Min differ from UpdateStreamInfoOperation's, while Max is the same value.
     */
    @Override
    public int getType() {
        return 0x295c;
    }

    @Override
    public int getMax() {
        return 0x25e5;
    }

    @Override
    public int getMin() {
        return 3;
    }
}
