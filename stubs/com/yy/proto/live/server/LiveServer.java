// Stand-in for the live stream service (service app 10588) behind the signalling server, which no
// registry serves. It answers the live kit's requests from what anchors tell it:
// - media meta (9700/51): stream names for a new live ("live"), the viewer config ("viewer") and
//   the system parameters ("system"); it has no encoder settings of its own ("anchor": {}), so the
//   kit keeps its built-in ones;
// - start stream and heartbeat (9700/53, 57) record the anchor's streams in its channel, stop
//   stream (9700/55) drops them; both answer ret 0, and a change is pushed to the channel as a
//   stream notice (9701/1, long message) at the channel's next version;
// - stream query (9701/3) and update (9701/5) answer the channel's streams at its current version;
//   the query also carries a visibility rule, open to everyone, for the asker and each anchor.
// A payload is the kit's envelope: max and min types (32 bits each), the channel sid (64), the job
// key (string, 16-bit length) and the body (32-bit length), little-endian.
package com.yy.proto.live.server;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.yy.proto.live.anchor.stream.messages.StartStreamReq;
import com.yy.proto.live.anchor.stream.messages.StartStreamResp;
import com.yy.proto.live.anchor.stream.messages.StopInfo;
import com.yy.proto.live.anchor.stream.messages.StopStreamReq;
import com.yy.proto.live.anchor.stream.messages.StopStreamResp;
import com.yy.proto.live.anchor.stream.messages.StreamAttr;
import com.yy.proto.live.anchor.stream.messages.StreamHeartBeatReq;
import com.yy.proto.live.anchor.stream.messages.StreamHeartBeatResp;
import com.yy.proto.live.stream.model.VisibilityRule;
import com.yy.proto.live.stream.nano.AcceptanceRulesInfo;
import com.yy.proto.live.stream.nano.LiveStream;
import com.yy.proto.live.stream.nano.QueryStreamInfoRequest;
import com.yy.proto.live.stream.nano.QueryStreamInfoResponse;
import com.yy.proto.live.stream.nano.StreamNotify;
import com.yy.proto.live.stream.nano.StreamNotifyLongMessage;
import com.yy.proto.live.stream.nano.StreamsInfo;
import com.yy.proto.live.stream.nano.UpdateStreamInfoRequest;
import com.yy.proto.live.stream.nano.UpdateStreamInfoResponse;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveServer {
    public static final int APP_ID = 10588;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final LiveServer instance = new LiveServer();

    /**
     * A channel's streams by name, and its version, raised on every change.
     */
    private static final class Channel {
        final Map<String, LiveStream> streams = new LinkedHashMap<>();
        long version;
    }

    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private long liveCount;

    public static LiveServer getInstance() {
        return instance;
    }

    /**
     * Answers one request payload. The result holds the reply, if the request has one, and the
     * stream notices it caused; each is a payload to deliver to the client on this service.
     */
    public synchronized List<byte[]> handle(byte[] payload) {
        List<byte[]> out = new ArrayList<>();
        ByteBuffer in = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        int max = in.getInt();
        int min = in.getInt();
        long sid = in.getLong();
        byte[] key = new byte[in.getShort() & 0xFFFF];
        in.get(key);
        byte[] body = new byte[in.getInt()];
        in.get(body);
        String jobKey = new String(key, UTF8);
        try {
            if (max == 9700 && min == 51) {
                ByteBuffer meta = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                String type = string16(meta);
                out.add(envelope(max, min, sid, jobKey, strings(type, meta(type, sid))));
            } else if (max == 9700 && (min == 53 || min == 57)) {
                ByteBuffer req = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                byte[] proto = bytes32(req);
                long seq;
                if (min == 53) {
                    StartStreamReq start = MessageNano.mergeFrom(new StartStreamReq(), proto);
                    seq = start.seq;
                    publish(out, start.topSid, start.subSid, start.uid, start.streamState, start.streamAttrs);
                    StartStreamResp resp = new StartStreamResp();
                    resp.seq = seq;
                    out.add(0, envelope(max, min, sid, jobKey, bytes32(MessageNano.toByteArray(resp))));
                } else {
                    StreamHeartBeatReq beat = MessageNano.mergeFrom(new StreamHeartBeatReq(), proto);
                    publish(out, beat.topSid, beat.subSid, beat.uid, beat.streamState, beat.streamAttrs);
                    StreamHeartBeatResp resp = new StreamHeartBeatResp();
                    resp.seq = beat.seq;
                    out.add(0, envelope(max, min, sid, jobKey, bytes32(MessageNano.toByteArray(resp))));
                }
            } else if (max == 9700 && min == 55) {
                ByteBuffer req = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                StopStreamReq stop = MessageNano.mergeFrom(new StopStreamReq(), bytes32(req));
                StopStreamResp resp = new StopStreamResp();
                resp.seq = stop.seq;
                out.add(envelope(max, min, sid, jobKey, bytes32(MessageNano.toByteArray(resp))));
                for (StopInfo info : stop.stopInfos) {
                    Channel channel = channels.get(info.cid + "/" + info.sid);
                    if (channel != null && channel.streams.remove(info.streamName) != null) {
                        changed(out, info.cid, info.sid, channel);
                    }
                }
            } else if (max == 9701 && min == 3) {
                QueryStreamInfoRequest query = MessageNano.mergeFrom(new QueryStreamInfoRequest(), body);
                QueryStreamInfoResponse resp = new QueryStreamInfoResponse();
                resp.seq = query.seq;
                Channel channel = channels.get(query.topSid + "/" + query.subSid);
                resp.streamsInfo = streamsInfo(channel);
                resp.acceptanceRules = rules(query.uid, channel);
                out.add(envelope(max, min, sid, jobKey, MessageNano.toByteArray(resp)));
            } else if (max == 9701 && min == 5) {
                UpdateStreamInfoRequest update = MessageNano.mergeFrom(new UpdateStreamInfoRequest(), body);
                UpdateStreamInfoResponse resp = new UpdateStreamInfoResponse();
                resp.seq = update.seq;
                resp.streamsInfo = streamsInfo(channels.get(update.topSid + "/" + update.subSid));
                out.add(envelope(max, min, sid, jobKey, MessageNano.toByteArray(resp)));
            }
        } catch (InvalidProtocolBufferNanoException e) {
            // a request this service cannot read gets no answer
        }
        return out;
    }

    private String meta(String type, long sid) {
        switch (type) {
            case "live": {
                long n = ++liveCount;
                return "{\"level\":1,\"video\":{\"name\":\"live_" + sid + "_" + n + "_v\"},"
                        + "\"audio\":{\"name\":\"live_" + sid + "_" + n + "_a\"}}";
            }
            case "viewer":
                return "{\"codeRateLevelDefinition\":{"
                        + "\"h264\":{\"standard\":800,\"high\":1800,\"super\":3999},"
                        + "\"h265\":{\"standard\":700,\"high\":1500,\"super\":3000}},"
                        + "\"h265DecodeSupport\":{\"h265DecodeSupport\":0}}";
            case "system":
                return "{\"newSystem\":{\"mode\":\"black\",\"models\":[]},\"heartbeat\":{\"video\":5,\"audio\":30}}";
            default:
                return "{}";
        }
    }

    /**
     * Records the anchor's streams in its channel; a stream not known before is a change.
     */
    private void publish(List<byte[]> out, int topSid, int subSid, int uid, int appId, StreamAttr[] attrs) {
        String key = topSid + "/" + subSid;
        Channel channel = channels.get(key);
        if (channel == null) {
            channel = new Channel();
            channels.put(key, channel);
        }
        boolean changed = false;
        for (StreamAttr attr : attrs) {
            if (attr.name.isEmpty() || channel.streams.containsKey(attr.name)) {
                continue;
            }
            LiveStream s = new LiveStream();
            s.uid = uid & 0xFFFFFFFFL;
            s.appId = appId;
            s.streamName = attr.name;
            s.mediaType = attr.type;
            s.pair = 1;
            s.width = attr.width;
            s.height = attr.height;
            s.codeRate = attr.rate;
            s.encode = attr.encodeType;
            s.frameRate = attr.fps;
            channel.streams.put(attr.name, s);
            changed = true;
        }
        if (changed) {
            changed(out, topSid, subSid, channel);
        }
    }

    private void changed(List<byte[]> out, int topSid, int subSid, Channel channel) {
        channel.version++;
        StreamNotify notify = new StreamNotify();
        notify.seq = channel.version;
        notify.type = 801;
        notify.longMessage = new StreamNotifyLongMessage();
        notify.longMessage.topSid = topSid;
        notify.longMessage.subSid = subSid;
        notify.longMessage.streamsInfo = streamsInfo(channel);
        out.add(envelope(9701, 1, subSid & 0xFFFFFFFFL, "", MessageNano.toByteArray(notify)));
    }

    private static StreamsInfo streamsInfo(Channel channel) {
        StreamsInfo info = new StreamsInfo();
        if (channel != null) {
            info.version = channel.version;
            info.info = channel.streams.values().toArray(new LiveStream[0]);
        }
        return info;
    }

    private static AcceptanceRulesInfo rules(int asker, Channel channel) {
        Map<Long, VisibilityRule> byUid = new LinkedHashMap<>();
        List<Long> uids = new ArrayList<>();
        uids.add(asker & 0xFFFFFFFFL);
        if (channel != null) {
            for (LiveStream s : channel.streams.values()) {
                uids.add(s.uid);
            }
        }
        for (Long uid : uids) {
            VisibilityRule rule = new VisibilityRule();
            rule.uid = uid;
            byUid.put(uid, rule);
        }
        AcceptanceRulesInfo info = new AcceptanceRulesInfo();
        info.rules = byUid.values().toArray(new VisibilityRule[0]);
        return info;
    }

    private static String string16(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xFFFF];
        in.get(b);
        return new String(b, UTF8);
    }

    private static byte[] bytes32(ByteBuffer in) {
        byte[] b = new byte[in.getInt()];
        in.get(b);
        return b;
    }

    private static byte[] strings(String... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String v : values) {
            byte[] b = v.getBytes(UTF8);
            out.write(b.length & 0xFF);
            out.write((b.length >> 8) & 0xFF);
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    private static byte[] bytes32(byte[] data) {
        return ByteBuffer.allocate(4 + data.length).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).put(data)
                .array();
    }

    private static byte[] envelope(int max, int min, long sid, String jobKey, byte[] body) {
        byte[] key = jobKey.getBytes(UTF8);
        return ByteBuffer.allocate(4 + 4 + 8 + 2 + key.length + 4 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(max).putInt(min).putLong(sid).putShort((short) key.length).put(key)
                .putInt(body.length).put(body).array();
    }
}
