/*
 * Sends an incremental stream-info request for a channel, carrying the stream version and stream
 * sequence the caller already holds, and turns an accepted reply into live-stream models for a
 * callback. encode builds a ClientAttribute from the same identity and screen data as the query
 * operation, but without hardware, GL, CPU or memory fields and without any AVP section.
 * onResponse drops replies that lack streamsInfo, and also those whose version is not newer than
 * LiveSession.streamVersion unless it is 0. Accepted replies update that shared version, use
 * acceptance rules derived from uid, and reach the callback.
 */
package com.yy.yylivekit.audience.streaminfo;

import android.util.DisplayMetrics;

import com.google.protobuf.nano.MessageNano;
import com.yy.MediaVideoManager;
import com.yy.proto.live.stream.nano.ClientAttribute;
import com.yy.proto.live.stream.nano.UpdateStreamInfoRequest;
import com.yy.proto.live.stream.nano.UpdateStreamInfoResponse;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.audience.monitor.AcceptanceRules;
import com.yy.yylivekit.audience.monitor.LiveInfoFactoryV2;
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

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the query operation, its callback gets no AVP payload or acceptance rules, and a given
 * instance may never call it.
 */
public class UpdateStreamInfoOperation implements Service.Operation {
    private static final String TAG = "YLK";

    private final long uid;

    private final ChannelInfo channel;

    private final boolean pushFlag;
    /**
     * Stream version the caller holds, sent as packet.version.
     */
    private final long version;
    /**
     * Sent as packet.streamSeq; it is separate from the millisecond packet.seq that encode
     * generates.
     */
    private final long seq;
    private final UpdateCallback callback;

    /**
     * Called only when onResponse accepts a reply; dropped replies produce no call, so it cannot
     * be relied on to fire once per request.
     */
    public interface UpdateCallback {
        void onResult(long responseHash, ChannelInfo channel,
                      List<LiveInfo> anchorStreamInfos,
                      Set<LiveInfo> audienceStreamInfos,
                      List<GroupInfo> groupInfoList,
                      Map<Long, Map<Short, Long>> paramMap,
                      Set<TransConfig> transConfigs);
    }

    @Override
    public ChannelInfo getModelInfo() {
        return this.channel;
    }

    public UpdateStreamInfoOperation(long uid, ChannelInfo channel, boolean pushFlag, long version,
                                     long seq, UpdateCallback callback) {
        this.uid = uid;
        this.channel = channel;
        this.pushFlag = pushFlag;
        this.version = version;
        this.seq = seq;
        this.callback = callback;
    }

    @Override
    public PackType getPackType() {
        return PackType.Normal;
    }

    @Override
    public void encode(ServiceRequest req) {
        // This local seq shadows the field: the millisecond time goes to packet.seq, while
        // this.seq is the stream sequence passed to the constructor.
        long seq = System.currentTimeMillis();
        YLKLog.info3(TAG, "OpUpdateStreamInfoV2 uid:" + uid + ",seq:" + seq
                + ",channel:" + channel + ",hash:" + hashCode());

        UpdateStreamInfoRequest packet = new UpdateStreamInfoRequest();
        packet.appId = LiveSession.getInstance().getAppIdentity().appId;
        packet.uid = (int) uid;
        // A null channel sends 0 for both ids; uid and ids beyond int range keep only their low 32
        // bits.
        packet.topSid = (int) (channel != null ? channel.topSid : 0L);
        packet.subSid = (int) (channel != null ? channel.subSid : 0L);
        packet.sceneId = LiveSession.getInstance().getAppIdentity().sceneId;
        packet.seq = seq;

        packet.version = version;
        packet.streamSeq = this.seq;
        DisplayMetrics dm = LiveSession.getInstance().getContext().getResources().getDisplayMetrics();
        // Short and long screen sides are computed as in the query request, e.g. 2340x1080 gives
        // "1080" and "2340".
        String minWidth = dm.widthPixels > dm.heightPixels ? dm.heightPixels + "" : dm.widthPixels + "";
        String maxWidth = dm.heightPixels > dm.widthPixels ? dm.heightPixels + "" : dm.widthPixels + "";
        String md = ContextUtils.getDeviceInfo(LiveSession.getInstance().getContext());
        // basic info
        ClientAttribute attribute = new ClientAttribute();
        String os = MediaVideoManager.getInstance().getMediaVideoSdk().getPosition() + "";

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
        attribute.videoQuality = YLKLive.getInstance().getVideoQuality() + "";
        attribute.abTest = StreamFilter.getInstance().getAbTestMap();

        packet.clientAttribute = attribute;
        // Serialization comes last, after every field is set.
        req.setBody(com.google.protobuf.nano.MessageNano.toByteArray(packet));
        YLKLog.info3(TAG, "OpUpdateStreamInfoV2 did pack request hash:" + hashCode());
    }

    @Override
    public void onResponse(int code, ResponsePacket response) {
        YLKLog.info3(TAG, "OpUpdateStreamInfoV2 will process response hash:" + hashCode());
        UpdateStreamInfoResponse resp = new UpdateStreamInfoResponse();
        byte[] data = response.getBody();
        try {
            // A decode failure is only logged; the null check below then decides whether anything
            // usable was parsed.
            MessageNano.mergeFrom(resp, data);
        } catch (Throwable th) {
            YLKLog.error3(TAG, "OpUpdateStreamInfoV2 Throwable:" + th);
        }
        // Without streamsInfo there is nothing to compare or build, so the method returns without
        // a callback and leaves the session version untouched.
        if (resp.streamsInfo == null) {
            YLKLog.error3(TAG, "OpUpdateStreamInfoV2 streamsUpdateResponse null");
            return;
        }

        long version = resp.streamsInfo.version;
        // Accepts only a version strictly newer than the session's, or 0. E.g. with 7 stored, a
        // reply of 8 is applied and stored, and 7 or 5 is ignored silently. A reply of 0 is
        // applied and resets the stored value to 0, so any later nonzero version is accepted.
        if (LiveSession.getInstance().streamVersion < version || version == 0L) {
            LiveSession.getInstance().streamVersion = version;

            String idc = ModelDumper.dump(resp.streamsInfo.idcInfo);
            YLKLog.info3(TAG, "OpUpdateStreamInfoV2 seq:" + resp.seq + ",version:"
                    + version + ",hash:" + hashCode() + ",info:" + idc);

            // Rules come from uid alone; the reply is not read for acceptance rules.
            AcceptanceRules rulesObj = AcceptanceRules.forUid(uid);

            Map<String, Object> map = LiveInfoFactoryV2.make(rulesObj, resp.streamsInfo);
            Map<Long, Map<Short, Long>> paramMap = TransConfigParser.parse(resp.streamsInfo);

            YLKLog.info3(TAG, "OpUpdateStreamInfoV2 LiveInfoFactoryV2 make end hash:" + hashCode());

            // Map keys and casts match the query operation, so missing keys arrive as null.
            callback.onResult(resp.hashCode(),
                    channel,
                    (List<LiveInfo>)map.get("AnchorStream"),
                    (Set<LiveInfo>)map.get("AudienceStream"),
                    (List<GroupInfo>)map.get("GroupInfo"),
                    paramMap,
                    (Set<TransConfig>)map.get("TransConfig"));

        }
    }

    /**
     * Type and Min differ from QueryStreamInfoOperation's, while Max is shared.
     */
    @Override
    public int getType() {
        return 0x2967;
    }

    @Override
    public int getMax() {
        return 0x25e5;
    }

    @Override
    public int getMin() {
        return 5;
    }
}
