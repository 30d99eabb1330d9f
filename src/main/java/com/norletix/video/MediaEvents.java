package com.norletix.video;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The media engine's event payloads, as MediaEventCallback receives them in onMediaEvent. Each event
 * lists its fields once in {@link Event#fields(Codec)}, which both writes them (marshall) and reads
 * them back (unmarshall) in the same order: little-endian integers, strings and byte arrays
 * prefixed with their length, maps and lists prefixed with their size.
 */
public class MediaEvents {

    // link status values carried by AudioLinkEvent and VideoLinkEvent
    public static final int Connected = 0;
    public static final int Disconnected = 1;
    public static final int ConnectionLost = 2;
    public static final int ServerConnectionLost = 3;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Reads or writes one field at a time. Every method takes the field's current value and returns
     * the value it holds afterwards: unchanged when writing, the value read when reading.
     */
    public static final class Codec {
        private ByteBuffer buffer;
        private final boolean reading;

        private Codec(ByteBuffer buffer, boolean reading) {
            this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.reading = reading;
        }

        private ByteBuffer room(int bytes) {
            if (!reading && buffer.remaining() < bytes) {
                ByteBuffer grown = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + bytes))
                        .order(ByteOrder.LITTLE_ENDIAN);
                buffer.flip();
                grown.put(buffer);
                buffer = grown;
            }
            return buffer;
        }

        public int i32(int v) {
            if (reading) {
                return buffer.getInt();
            }
            room(4).putInt(v);
            return v;
        }

        public long i64(long v) {
            if (reading) {
                return buffer.getLong();
            }
            room(8).putLong(v);
            return v;
        }

        public short i16(short v) {
            if (reading) {
                return buffer.getShort();
            }
            room(2).putShort(v);
            return v;
        }

        public byte i8(byte v) {
            if (reading) {
                return buffer.get();
            }
            room(1).put(v);
            return v;
        }

        public byte[] bytes(byte[] v) {
            if (reading) {
                byte[] out = new byte[buffer.getInt()];
                buffer.get(out);
                return out;
            }
            byte[] data = v == null ? new byte[0] : v;
            room(4 + data.length).putInt(data.length).put(data);
            return v;
        }

        public String str(String v) {
            if (reading) {
                return new String(bytes(null), UTF8);
            }
            bytes(v == null ? null : v.getBytes(UTF8));
            return v;
        }

        public long[] longs(long[] v) {
            int n = i32(v == null ? 0 : v.length);
            long[] out = reading ? new long[n] : v;
            for (int i = 0; i < n; i++) {
                out[i] = i64(reading ? 0 : v[i]);
            }
            return out;
        }

        public Map<Integer, Integer> intMap(Map<Integer, Integer> v) {
            if (reading) {
                Map<Integer, Integer> out = new HashMap<Integer, Integer>();
                for (int n = buffer.getInt(); n > 0; n--) {
                    int key = buffer.getInt();
                    out.put(key, buffer.getInt());
                }
                return out;
            }
            i32(v.size());
            for (Map.Entry<Integer, Integer> e : v.entrySet()) {
                i32(e.getKey());
                i32(e.getValue());
            }
            return v;
        }

        public Map<Byte, Integer> byteMap(Map<Byte, Integer> v) {
            if (reading) {
                Map<Byte, Integer> out = new HashMap<Byte, Integer>();
                for (int n = buffer.getInt(); n > 0; n--) {
                    byte key = buffer.get();
                    out.put(key, buffer.getInt());
                }
                return out;
            }
            i32(v.size());
            for (Map.Entry<Byte, Integer> e : v.entrySet()) {
                i8(e.getKey());
                i32(e.getValue());
            }
            return v;
        }

        public Map<Integer, String> intStrMap(Map<Integer, String> v) {
            if (reading) {
                Map<Integer, String> out = new HashMap<Integer, String>();
                for (int n = buffer.getInt(); n > 0; n--) {
                    int key = buffer.getInt();
                    out.put(key, str(null));
                }
                return out;
            }
            i32(v.size());
            for (Map.Entry<Integer, String> e : v.entrySet()) {
                i32(e.getKey());
                str(e.getValue());
            }
            return v;
        }

        public Map<String, String> strMap(Map<String, String> v) {
            if (reading) {
                Map<String, String> out = new HashMap<String, String>();
                for (int n = buffer.getInt(); n > 0; n--) {
                    String key = str(null);
                    out.put(key, str(null));
                }
                return out;
            }
            i32(v.size());
            for (Map.Entry<String, String> e : v.entrySet()) {
                str(e.getKey());
                str(e.getValue());
            }
            return v;
        }

        public Map<String, Integer> strIntMap(Map<String, Integer> v) {
            if (reading) {
                Map<String, Integer> out = new HashMap<String, Integer>();
                for (int n = buffer.getInt(); n > 0; n--) {
                    String key = str(null);
                    out.put(key, buffer.getInt());
                }
                return out;
            }
            i32(v.size());
            for (Map.Entry<String, Integer> e : v.entrySet()) {
                str(e.getKey());
                i32(e.getValue());
            }
            return v;
        }

        public List<Integer> intList(List<Integer> v) {
            if (reading) {
                List<Integer> out = new ArrayList<Integer>();
                for (int n = buffer.getInt(); n > 0; n--) {
                    out.add(buffer.getInt());
                }
                return out;
            }
            i32(v.size());
            for (Integer i : v) {
                i32(i);
            }
            return v;
        }

        public List<byte[]> bytesList(List<byte[]> v) {
            if (reading) {
                List<byte[]> out = new ArrayList<byte[]>();
                for (int n = buffer.getInt(); n > 0; n--) {
                    out.add(bytes(null));
                }
                return out;
            }
            i32(v.size());
            for (byte[] b : v) {
                bytes(b);
            }
            return v;
        }

        /**
         * A map whose values are events of their own, read back with the given factory.
         */
        public <K, V extends Event> Map<K, V> eventMap(Map<K, V> v, KeyCodec<K> keys, Factory<V> values) {
            if (reading) {
                Map<K, V> out = new HashMap<K, V>();
                for (int n = buffer.getInt(); n > 0; n--) {
                    K key = keys.field(this, null);
                    V value = values.create();
                    value.fields(this);
                    out.put(key, value);
                }
                return out;
            }
            i32(v.size());
            for (Map.Entry<K, V> e : v.entrySet()) {
                keys.field(this, e.getKey());
                e.getValue().fields(this);
            }
            return v;
        }

        public <V extends Event> List<V> eventList(List<V> v, Factory<V> values) {
            if (reading) {
                List<V> out = new ArrayList<V>();
                for (int n = buffer.getInt(); n > 0; n--) {
                    V value = values.create();
                    value.fields(this);
                    out.add(value);
                }
                return out;
            }
            i32(v.size());
            for (V value : v) {
                value.fields(this);
            }
            return v;
        }
    }

    public interface Factory<V> {
        V create();
    }

    public interface KeyCodec<K> {
        K field(Codec c, K key);
    }

    static final KeyCodec<Long> LONG_KEY = new KeyCodec<Long>() {
        @Override
        public Long field(Codec c, Long key) {
            return c.i64(key == null ? 0 : key);
        }
    };

    static final KeyCodec<Integer> INT_KEY = new KeyCodec<Integer>() {
        @Override
        public Integer field(Codec c, Integer key) {
            return c.i32(key == null ? 0 : key);
        }
    };

    public abstract static class Event {
        abstract void fields(Codec c);

        public byte[] marshall() {
            Codec codec = new Codec(ByteBuffer.allocate(64 * 1024), false);
            fields(codec);
            ByteBuffer buffer = codec.buffer;
            byte[] out = new byte[buffer.position()];
            buffer.flip();
            buffer.get(out);
            return out;
        }

        public void unmarshall(byte[] data) {
            fields(new Codec(ByteBuffer.wrap(data), true));
        }
    }

    public static class SdkReadyEvent extends Event {
        public long sid;
        public long subSid;
        public int state;

        @Override
        void fields(Codec c) {
            sid = c.i64(sid);
            subSid = c.i64(subSid);
            state = c.i32(state);
        }

        @Override
        public String toString() {
            return "SdkReadyEvent{sid=" + sid + ", subSid=" + subSid + ", state=" + state + "}";
        }
    }

    public static class FpsEvent extends Event {
        public long streamId;
        public int bitRate;
        public int frameRate;

        @Override
        void fields(Codec c) {
            streamId = c.i64(streamId);
            bitRate = c.i32(bitRate);
            frameRate = c.i32(frameRate);
        }

        @Override
        public String toString() {
            return "FpsEvent{streamId=" + streamId + ", bitRate=" + bitRate + ", frameRate=" + frameRate + "}";
        }
    }

    public static class NoVideoEvent extends Event {
        public long streamId;
        public int reason;

        @Override
        void fields(Codec c) {
            streamId = c.i64(streamId);
            reason = c.i32(reason);
        }

        @Override
        public String toString() {
            return "NoVideoEvent{streamId=" + streamId + ", reason=" + reason + "}";
        }
    }

    public static class DecodeSlowEvent extends Event {
        public long streamId;
        public int bitRate;
        public int frameRate;
        public int decodeRate;
        public int width;
        public int height;

        @Override
        void fields(Codec c) {
            streamId = c.i64(streamId);
            bitRate = c.i32(bitRate);
            frameRate = c.i32(frameRate);
            decodeRate = c.i32(decodeRate);
            width = c.i32(width);
            height = c.i32(height);
        }
    }

    public static class FrameLossEvent extends Event {
        public long streamId;
        public int duration;
        public int frameRate;
        public int playCnt;
        public int netLossCnt;
        public int discardCnt;

        @Override
        void fields(Codec c) {
            streamId = c.i64(streamId);
            duration = c.i32(duration);
            frameRate = c.i32(frameRate);
            playCnt = c.i32(playCnt);
            netLossCnt = c.i32(netLossCnt);
            discardCnt = c.i32(discardCnt);
        }
    }

    public static class AudioLinkEvent extends Event {
        public int linkStatus;
        public String ip = "";
        public short port;

        @Override
        void fields(Codec c) {
            linkStatus = c.i32(linkStatus);
            ip = c.str(ip);
            port = c.i16(port);
        }

        @Override
        public String toString() {
            return "AudioLinkEvent{linkStatus=" + linkStatus + ", ip=" + ip + ", port=" + port + "}";
        }
    }

    public static class AudioPlayStateEvent extends Event {
        public long sid;
        public long subSid;
        public long speakerUid;
        public int playFrameCount;
        public int lossFrameCount;
        public int discardFrameCount;
        public int duration;

        @Override
        void fields(Codec c) {
            sid = c.i64(sid);
            subSid = c.i64(subSid);
            speakerUid = c.i64(speakerUid);
            playFrameCount = c.i32(playFrameCount);
            lossFrameCount = c.i32(lossFrameCount);
            discardFrameCount = c.i32(discardFrameCount);
            duration = c.i32(duration);
        }

        @Override
        public String toString() {
            return "AudioPlayStateEvent{speakerUid=" + speakerUid + ", playFrameCount=" + playFrameCount
                    + ", duration=" + duration + "}";
        }
    }

    public static class AudioStreamStartedEvent extends Event {
        public long uid;

        @Override
        void fields(Codec c) {
            uid = c.i64(uid);
        }

        @Override
        public String toString() {
            return "AudioStreamStartedEvent{uid=" + uid + "}";
        }
    }

    public static class AudioStreamStoppedEvent extends Event {
        public long uid;

        @Override
        void fields(Codec c) {
            uid = c.i64(uid);
        }

        @Override
        public String toString() {
            return "AudioStreamStoppedEvent{uid=" + uid + "}";
        }
    }

    public static class AudioStopMicEvent extends Event {
        public long uid;
        public long sid;

        @Override
        void fields(Codec c) {
            uid = c.i64(uid);
            sid = c.i64(sid);
        }

        @Override
        public String toString() {
            return "AudioStopMicEvent{uid=" + uid + ", sid=" + sid + "}";
        }
    }

    public static class VideoLinkEvent extends Event {
        public int linkStatus;
        public int appId;
        public int channelId;
        public String ip = "";
        public short port;

        @Override
        void fields(Codec c) {
            linkStatus = c.i32(linkStatus);
            appId = c.i32(appId);
            channelId = c.i32(channelId);
            ip = c.str(ip);
            port = c.i16(port);
        }

        @Override
        public String toString() {
            return "VideoLinkEvent{linkStatus=" + linkStatus + ", appId=" + appId + ", channelId=" + channelId
                    + ", ip=" + ip + ", port=" + port + "}";
        }
    }

    public static class VideoStreamArrivedEvent extends Event {
        public long userGroupId;
        public long streamId;
        public int publishId;
        public Map<Byte, Integer> metaData = new HashMap<Byte, Integer>();

        @Override
        void fields(Codec c) {
            userGroupId = c.i64(userGroupId);
            streamId = c.i64(streamId);
            publishId = c.i32(publishId);
            metaData = c.byteMap(metaData);
        }

        @Override
        public String toString() {
            return "VideoStreamArrivedEvent{userGroupId=" + userGroupId + ", streamId=" + streamId
                    + ", publishId=" + publishId + ", metaData=" + metaData + "}";
        }
    }

    public static class VideoDecoderEvent extends Event {
        public long userGroupId;
        public long streamId;
        public int decodeType;
        public int decodeEvent;
        public int codecId;

        @Override
        void fields(Codec c) {
            userGroupId = c.i64(userGroupId);
            streamId = c.i64(streamId);
            decodeType = c.i32(decodeType);
            decodeEvent = c.i32(decodeEvent);
            codecId = c.i32(codecId);
        }

        @Override
        public String toString() {
            return "VideoDecoderEvent{streamId=" + streamId + ", decodeType=" + decodeType + ", decodeEvent="
                    + decodeEvent + ", codecId=" + codecId + "}";
        }
    }

    public static class VideoSizeChangedEvent extends Event {
        public long userGroupId;
        public long streamId;
        public int width;
        public int height;

        @Override
        void fields(Codec c) {
            userGroupId = c.i64(userGroupId);
            streamId = c.i64(streamId);
            width = c.i32(width);
            height = c.i32(height);
        }

        @Override
        public String toString() {
            return "VideoSizeChangedEvent{streamId=" + streamId + ", width=" + width + ", height=" + height + "}";
        }
    }

    public static class VideoStreamClosedEvent extends Event {
        public long userGroupId;
        public long streamId;

        @Override
        void fields(Codec c) {
            userGroupId = c.i64(userGroupId);
            streamId = c.i64(streamId);
        }

        @Override
        public String toString() {
            return "VideoStreamClosedEvent{userGroupId=" + userGroupId + ", streamId=" + streamId + "}";
        }
    }

    public static class VideoStreamStartedEvent extends Event {
        public long userGroupId;
        public long streamId;

        @Override
        void fields(Codec c) {
            userGroupId = c.i64(userGroupId);
            streamId = c.i64(streamId);
        }

        @Override
        public String toString() {
            return "VideoStreamStartedEvent{userGroupId=" + userGroupId + ", streamId=" + streamId + "}";
        }
    }

    public static class VideoLossRateEvent extends Event {
        public int appId;
        public long uid;
        public int lossRate;

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            uid = c.i64(uid);
            lossRate = c.i32(lossRate);
        }

        @Override
        public String toString() {
            return "VideoLossRateEvent{appId=" + appId + ", uid=" + uid + ", lossRate=" + lossRate + "}";
        }
    }

    public static class MediaToSignalEvent extends Event {
        public int channelType;
        public int appId;
        public byte[] payload;

        @Override
        void fields(Codec c) {
            channelType = c.i32(channelType);
            appId = c.i32(appId);
            payload = c.bytes(payload);
        }

        @Override
        public String toString() {
            return "MediaToSignalEvent{channelType=" + channelType + ", appId=" + appId + "}";
        }
    }

    public static class AudioStateEvent extends Event {
        public long sid;
        public long subSid;
        public int state;

        @Override
        void fields(Codec c) {
            sid = c.i64(sid);
            subSid = c.i64(subSid);
            state = c.i32(state);
        }

        @Override
        public String toString() {
            return "AudioStateEvent{sid=" + sid + ", subSid=" + subSid + ", state=" + state + "}";
        }
    }

    public static class VideoRenderEvent extends Event {
        public int renderStatus;

        @Override
        void fields(Codec c) {
            renderStatus = c.i32(renderStatus);
        }

        @Override
        public String toString() {
            return "VideoRenderEvent{renderStatus=" + renderStatus + "}";
        }
    }

    public static class VideoPublishEvent extends Event {
        public int status;

        @Override
        void fields(Codec c) {
            status = c.i32(status);
        }

        @Override
        public String toString() {
            return "VideoPublishEvent{status=" + status + "}";
        }
    }

    public static class VideoUplinkLossEvent extends Event {
        public int lossRate;
        public int rtt;

        @Override
        void fields(Codec c) {
            lossRate = c.i32(lossRate);
            rtt = c.i32(rtt);
        }
    }

    public static class FlvHttpEvent extends Event {
        public long uid;
        public int publishId;
        public int flvId;
        public int status;
        public String flvIp = "";

        @Override
        void fields(Codec c) {
            uid = c.i64(uid);
            publishId = c.i32(publishId);
            flvId = c.i32(flvId);
            status = c.i32(status);
            flvIp = c.str(flvIp);
        }

        @Override
        public String toString() {
            return "FlvHttpEvent{uid=" + uid + ", flvId=" + flvId + ", status=" + status + ", flvIp=" + flvIp + "}";
        }
    }

    public static class AnchorBroadcastEvent extends Event {
        public long uid;
        public long userGroupId;
        public long streamId;
        public Map<Integer, Integer> intDatas = new HashMap<Integer, Integer>();
        public Map<Integer, String> strDatas = new HashMap<Integer, String>();

        @Override
        void fields(Codec c) {
            uid = c.i64(uid);
            userGroupId = c.i64(userGroupId);
            streamId = c.i64(streamId);
            intDatas = c.intMap(intDatas);
            strDatas = c.intStrMap(strDatas);
        }

        @Override
        public String toString() {
            return "AnchorBroadcastEvent{uid=" + uid + ", streamId=" + streamId + ", intDatas=" + intDatas + "}";
        }
    }

    public static class P2PStatEvent extends Event {
        public int appId;
        public Map<Integer, Integer> statItems = new HashMap<Integer, Integer>();

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            statItems = c.intMap(statItems);
        }

        @Override
        public String toString() {
            return "P2PStatEvent{appId=" + appId + ", statItems=" + statItems + "}";
        }
    }

    public static class AudioDiagnoseEvent extends Event {
        public Map<Byte, Integer> mapDiagnoseRes = new HashMap<Byte, Integer>();

        @Override
        void fields(Codec c) {
            mapDiagnoseRes = c.byteMap(mapDiagnoseRes);
        }

        @Override
        public String toString() {
            return "AudioDiagnoseEvent{mapDiagnoseRes=" + mapDiagnoseRes + "}";
        }
    }

    public static class CaptureErrorEvent extends Event {
        public long uid;
        public int errorType;

        @Override
        void fields(Codec c) {
            uid = c.i64(uid);
            errorType = c.i32(errorType);
        }
    }

    public static class AudioMixVolumeEvent extends Event {
        public int volume;

        @Override
        void fields(Codec c) {
            volume = c.i32(volume);
        }
    }

    public static class ChannelMonitorEvent extends Event {
        public long uid;
        public int volume;

        @Override
        void fields(Codec c) {
            uid = c.i64(uid);
            volume = c.i32(volume);
        }
    }

    public static class AudioRenderPtsEvent extends Event {
        public long uid;
        public long pts;

        @Override
        void fields(Codec c) {
            uid = c.i64(uid);
            pts = c.i64(pts);
        }
    }

    public static class AudioCapturePtsEvent extends Event {
        public long pts;

        @Override
        void fields(Codec c) {
            pts = c.i64(pts);
        }
    }

    public static class BeatTrackerEvent extends Event {
        public int bpm;
        public int power;

        @Override
        void fields(Codec c) {
            bpm = c.i32(bpm);
            power = c.i32(power);
        }
    }

    public static class PlayerClosedEvent extends Event {
        @Override
        void fields(Codec c) {
        }
    }

    public static class AudioEncodeDataEvent extends Event {
        public byte[] data;
        public int sampleRate;
        public int channels;
        public int bitrate;
        public int timestamp;

        @Override
        void fields(Codec c) {
            data = c.bytes(data);
            sampleRate = c.i32(sampleRate);
            channels = c.i32(channels);
            bitrate = c.i32(bitrate);
            timestamp = c.i32(timestamp);
        }
    }

    public static class AudioMicCaptureEvent extends Event {
        public byte[] data;
        public int sampleRate;
        public int channels;

        @Override
        void fields(Codec c) {
            data = c.bytes(data);
            sampleRate = c.i32(sampleRate);
            channels = c.i32(channels);
        }
    }

    public static class ServerRecordEvent extends Event {
        public int appId;
        public String businessId = "";
        public String programId = "";

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            businessId = c.str(businessId);
            programId = c.str(programId);
        }

        @Override
        public String toString() {
            return "ServerRecordEvent{appId=" + appId + ", businessId=" + businessId + ", programId=" + programId + "}";
        }
    }

    public static class SignalBroadcastEvent extends Event {
        public long sid;
        public long uri;
        public byte[] payload;

        @Override
        void fields(Codec c) {
            sid = c.i64(sid);
            uri = c.i64(uri);
            payload = c.bytes(payload);
        }

        @Override
        public String toString() {
            return "SignalBroadcastEvent{sid=" + sid + ", uri=" + uri + "}";
        }
    }

    public static class DynamicBitRateEvent extends Event {
        public int appId;
        public long uid;
        public int bitRate;

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            uid = c.i64(uid);
            bitRate = c.i32(bitRate);
        }

        @Override
        public String toString() {
            return "DynamicBitRateEvent{appId=" + appId + ", uid=" + uid + ", bitRate=" + bitRate + "}";
        }
    }

    /**
     * Per-stream statistics inside a MediaStatEvent.
     */
    public static class StreamStat extends Event {
        public Map<Integer, Integer> statData = new HashMap<Integer, Integer>();

        @Override
        void fields(Codec c) {
            statData = c.intMap(statData);
        }
    }

    public static class MediaStatEvent extends Event {
        public int statType;
        public long uid;
        public Map<Integer, Integer> intData = new HashMap<Integer, Integer>();
        public Map<Long, StreamStat> videoData = new HashMap<Long, StreamStat>();

        @Override
        void fields(Codec c) {
            statType = c.i32(statType);
            uid = c.i64(uid);
            intData = c.intMap(intData);
            videoData = c.eventMap(videoData, LONG_KEY, new Factory<StreamStat>() {
                @Override
                public StreamStat create() {
                    return new StreamStat();
                }
            });
        }

        @Override
        public String toString() {
            return "MediaStatEvent{statType=" + statType + ", uid=" + uid + ", intData=" + intData + "}";
        }
    }

    public static class RtmpServerStatusEvent extends Event {
        public short port;

        @Override
        void fields(Codec c) {
            port = c.i16(port);
        }

        @Override
        public String toString() {
            return "RtmpServerStatusEvent{port=" + port + "}";
        }
    }

    public static class RtmpClientStatusEvent extends Event {
        public long streamId;
        public int status;
        public Map<String, String> extraInfo = new HashMap<String, String>();

        @Override
        void fields(Codec c) {
            streamId = c.i64(streamId);
            status = c.i32(status);
            extraInfo = c.strMap(extraInfo);
        }

        @Override
        public String toString() {
            return "RtmpClientStatusEvent{streamId=" + streamId + ", status=" + status + "}";
        }
    }

    public static class RtmpMetaDataEvent extends Event {
        public long streamId;
        public Map<Integer, Integer> metaData = new HashMap<Integer, Integer>();

        @Override
        void fields(Codec c) {
            streamId = c.i64(streamId);
            metaData = c.intMap(metaData);
        }

        @Override
        public String toString() {
            return "RtmpMetaDataEvent{streamId=" + streamId + ", metaData=" + metaData + "}";
        }
    }

    public static class EncodedFrameEvent extends Event {
        public long pts;
        public long dts;
        public int frameType;
        public byte[] data;

        @Override
        void fields(Codec c) {
            pts = c.i64(pts);
            dts = c.i64(dts);
            frameType = c.i32(frameType);
            data = c.bytes(data);
        }
    }

    public static class RtmpStreamResEvent extends Event {
        public int appId;
        public short status;
        public Map<String, Integer> resCode = new HashMap<String, Integer>();

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            status = c.i16(status);
            resCode = c.strIntMap(resCode);
        }

        @Override
        public String toString() {
            return "RtmpStreamResEvent{appId=" + appId + ", status=" + status + ", resCode=" + resCode + "}";
        }
    }

    public static class BroadcastGroupEvent extends Event {
        public int appId;
        public int isNewBroadCastGroup;

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            isNewBroadCastGroup = c.i32(isNewBroadCastGroup);
        }

        @Override
        public String toString() {
            return "BroadcastGroupEvent{appId=" + appId + ", isNewBroadCastGroup=" + isNewBroadCastGroup + "}";
        }
    }

    /**
     * One channel's settings inside a SpeakerStreamConfig.
     */
    public static class ChannelConfig extends Event {
        public int hasVideo;
        public Map<Integer, Integer> metaData = new HashMap<Integer, Integer>();

        @Override
        void fields(Codec c) {
            hasVideo = c.i32(hasVideo);
            metaData = c.intMap(metaData);
        }
    }

    /**
     * One speaker's settings inside a StreamConfigEvent.
     */
    public static class SpeakerStreamConfig extends Event {
        public long subSid;
        public int appId;
        public Map<Integer, ChannelConfig> channelConfigs = new HashMap<Integer, ChannelConfig>();

        @Override
        void fields(Codec c) {
            subSid = c.i64(subSid);
            appId = c.i32(appId);
            channelConfigs = c.eventMap(channelConfigs, INT_KEY, new Factory<ChannelConfig>() {
                @Override
                public ChannelConfig create() {
                    return new ChannelConfig();
                }
            });
        }
    }

    public static class StreamConfigEvent extends Event {
        public Map<Long, SpeakerStreamConfig> speakerConfigs = new HashMap<Long, SpeakerStreamConfig>();

        @Override
        void fields(Codec c) {
            speakerConfigs = c.eventMap(speakerConfigs, LONG_KEY, new Factory<SpeakerStreamConfig>() {
                @Override
                public SpeakerStreamConfig create() {
                    return new SpeakerStreamConfig();
                }
            });
        }

        @Override
        public String toString() {
            return "StreamConfigEvent{speakers=" + speakerConfigs.keySet() + "}";
        }
    }

    public static class PublisherMetaDataEvent extends Event {
        public int publishId;
        public long streamId;
        public long userGroupId;
        public Map<Byte, Integer> metaData = new HashMap<Byte, Integer>();

        @Override
        void fields(Codec c) {
            publishId = c.i32(publishId);
            streamId = c.i64(streamId);
            userGroupId = c.i64(userGroupId);
            metaData = c.byteMap(metaData);
        }

        @Override
        public String toString() {
            return "PublisherMetaDataEvent{publishId=" + publishId + ", streamId=" + streamId + ", metaData="
                    + metaData + "}";
        }
    }

    public static class RtmpPublishStatusEvent extends Event {
        public int appId;
        public int status;

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            status = c.i32(status);
        }

        @Override
        public String toString() {
            return "RtmpPublishStatusEvent{appId=" + appId + ", status=" + status + "}";
        }
    }

    public static class ForwardStatusEvent extends Event {
        public int appId;
        public int status;
        public long subSid;
        public int publishId;

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            status = c.i32(status);
            subSid = c.i64(subSid);
            publishId = c.i32(publishId);
        }

        @Override
        public String toString() {
            return "ForwardStatusEvent{appId=" + appId + ", status=" + status + ", subSid=" + subSid + "}";
        }
    }

    public static class RequestIFrameEvent extends Event {
        public int appId;

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
        }

        @Override
        public String toString() {
            return "RequestIFrameEvent{appId=" + appId + "}";
        }
    }

    public static class LowDelayEncodeEvent extends Event {
        public int lowDelayMode;

        @Override
        void fields(Codec c) {
            lowDelayMode = c.i32(lowDelayMode);
        }

        @Override
        public String toString() {
            return "LowDelayEncodeEvent{lowDelayMode=" + lowDelayMode + "}";
        }
    }

    public static class RtmpPublishInfoEvent extends Event {
        public Map<String, String> info = new HashMap<String, String>();

        @Override
        void fields(Codec c) {
            info = c.strMap(info);
        }

        @Override
        public String toString() {
            return "RtmpPublishInfoEvent{info=" + info + "}";
        }
    }

    public static class VideoFeatureEvent extends Event {
        public long streamId;
        public int playDelay;

        @Override
        void fields(Codec c) {
            streamId = c.i64(streamId);
            playDelay = c.i32(playDelay);
        }
    }

    public static class UninstallSdkEvent extends Event {
        public Map<Integer, Integer> appConfigs = new HashMap<Integer, Integer>();

        @Override
        void fields(Codec c) {
            appConfigs = c.intMap(appConfigs);
        }

        @Override
        public String toString() {
            return "UninstallSdkEvent{appConfigs=" + appConfigs + "}";
        }
    }

    public static class PtsAdjustEvent extends Event {
        public int adjustVal;

        @Override
        void fields(Codec c) {
            adjustVal = c.i32(adjustVal);
        }

        @Override
        public String toString() {
            return "PtsAdjustEvent{adjustVal=" + adjustVal + "}";
        }
    }

    public static class VodStateEvent extends Event {
        public String url = "";
        public int state;

        @Override
        void fields(Codec c) {
            url = c.str(url);
            state = c.i32(state);
        }
    }

    public static class VodBufferingEvent extends Event {
        public String url = "";
        public int percent;

        @Override
        void fields(Codec c) {
            url = c.str(url);
            percent = c.i32(percent);
        }
    }

    public static class VodTotalTimeEvent extends Event {
        public String url = "";
        public int totalTime;

        @Override
        void fields(Codec c) {
            url = c.str(url);
            totalTime = c.i32(totalTime);
        }
    }

    public static class VodPlayedTimeEvent extends Event {
        public String url = "";
        public int playedTime;

        @Override
        void fields(Codec c) {
            url = c.str(url);
            playedTime = c.i32(playedTime);
        }
    }

    public static class VodCacheTimeEvent extends Event {
        public String url = "";
        public int cacheTime;

        @Override
        void fields(Codec c) {
            url = c.str(url);
            cacheTime = c.i32(cacheTime);
        }
    }

    public static class VodVideoSizeEvent extends Event {
        public String url = "";
        public int width;
        public int height;

        @Override
        void fields(Codec c) {
            url = c.str(url);
            width = c.i32(width);
            height = c.i32(height);
        }
    }

    public static class VodVideoStreamEvent extends Event {
        public String url = "";
        public int status;
        public long uid;
        public long groupId;
        public long streamId;

        @Override
        void fields(Codec c) {
            url = c.str(url);
            status = c.i32(status);
            uid = c.i64(uid);
            groupId = c.i64(groupId);
            streamId = c.i64(streamId);
        }
    }

    public static class VodErrorEvent extends Event {
        public String url = "";
        public int errorCode;
        public int statusCode;

        @Override
        void fields(Codec c) {
            url = c.str(url);
            errorCode = c.i32(errorCode);
            statusCode = c.i32(statusCode);
        }
    }

    public static class LivePublishEvent extends Event {
        public String streamName = "";
        public int status;

        @Override
        void fields(Codec c) {
            streamName = c.str(streamName);
            status = c.i32(status);
        }

        @Override
        public String toString() {
            return "LivePublishEvent{streamName=" + streamName + ", status=" + status + "}";
        }
    }

    public static class LiveSubscribeEvent extends Event {
        public String streamName = "";
        public int status;

        @Override
        void fields(Codec c) {
            streamName = c.str(streamName);
            status = c.i32(status);
        }

        @Override
        public String toString() {
            return "LiveSubscribeEvent{streamName=" + streamName + ", status=" + status + "}";
        }
    }

    public static class LiveAudioStreamEvent extends Event {
        public int appId;
        public String streamName = "";
        public int status;
        public long uid;
        public long[] actualUids = new long[0];

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            streamName = c.str(streamName);
            status = c.i32(status);
            uid = c.i64(uid);
            actualUids = c.longs(actualUids);
        }

        @Override
        public String toString() {
            return "LiveAudioStreamEvent{appId=" + appId + ", streamName=" + streamName + ", status=" + status
                    + ", uid=" + uid + "}";
        }
    }

    public static class LiveVideoStreamEvent extends Event {
        public int appId;
        public String streamName = "";
        public int status;
        public long streamId;

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            streamName = c.str(streamName);
            status = c.i32(status);
            streamId = c.i64(streamId);
        }

        @Override
        public String toString() {
            return "LiveVideoStreamEvent{appId=" + appId + ", streamName=" + streamName + ", status=" + status
                    + ", streamId=" + streamId + "}";
        }
    }

    public static class SeiEvent extends Event {
        public long streamId;
        public int pts;
        public int renderStamp;
        public List<byte[]> dataList = new ArrayList<byte[]>();

        @Override
        void fields(Codec c) {
            streamId = c.i64(streamId);
            pts = c.i32(pts);
            renderStamp = c.i32(renderStamp);
            dataList = c.bytesList(dataList);
        }
    }

    /**
     * One stream's lines inside a StreamLineEvent.
     */
    public static class StreamLine extends Event {
        public String streamName = "";
        public List<Integer> lines = new ArrayList<Integer>();

        @Override
        void fields(Codec c) {
            streamName = c.str(streamName);
            lines = c.intList(lines);
        }
    }

    public static class StreamLineEvent extends Event {
        public int curLineSeq;
        public int lineFrom;
        public Map<Integer, List<StreamLine>> appIdToLines = new HashMap<Integer, List<StreamLine>>();

        @Override
        void fields(Codec c) {
            curLineSeq = c.i32(curLineSeq);
            lineFrom = c.i32(lineFrom);
            int n = c.i32(appIdToLines.size());
            if (c.reading) {
                appIdToLines = new HashMap<Integer, List<StreamLine>>();
                for (int i = 0; i < n; i++) {
                    int appId = c.i32(0);
                    appIdToLines.put(appId, c.eventList(null, LINE));
                }
            } else {
                for (Map.Entry<Integer, List<StreamLine>> e : appIdToLines.entrySet()) {
                    c.i32(e.getKey());
                    c.eventList(e.getValue(), LINE);
                }
            }
        }

        private static final Factory<StreamLine> LINE = new Factory<StreamLine>() {
            @Override
            public StreamLine create() {
                return new StreamLine();
            }
        };

        @Override
        public String toString() {
            return "StreamLineEvent{curLineSeq=" + curLineSeq + ", lineFrom=" + lineFrom + ", appIds="
                    + appIdToLines.keySet() + "}";
        }
    }

    public static class SdkAuthEvent extends Event {
        public int appId;
        public long uid;
        public int sdkAuthResult;

        @Override
        void fields(Codec c) {
            appId = c.i32(appId);
            uid = c.i64(uid);
            sdkAuthResult = c.i32(sdkAuthResult);
        }
    }
}
