/*
 * Defines the message and code types of the video package: a static toHex helper, many nested
 * classes that each carry a few public fields with a toString for logging, and classes of public
 * static int codes. Fields are written directly by callers or set once in a constructor, and no
 * method other than a constructor changes them. Most map fields print as runs of " key:value,"
 * inside parentheses, in HashMap iteration order, and nested message types print through their own
 * toString. Only LiveStreamLineInfo, LiveStreamSeiData and StreamLineInfo override equals and
 * hashCode, and within this file toHex is called only from LiveStreamSeiData.toString.
 */
package com.norletix.video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaTypes {

    // Lower-case hex form of the bytes, two digits per byte; empty for null.
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // An empty array skips the loop, so the result has no characters, the same as the null
        // case above.
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            // The mask widens the signed byte to 0..255. Without it, byte -1 would widen to int -1
            // and toHexString would print ffffffff; with it, -1 becomes 255 and prints ff.
            int d = b & 0xFF;
            // toHexString drops leading zeros, so values under 16 get a padding zero here: byte 10
            // prints as a, padded to 0a, which keeps the output at exactly two characters per
            // byte.
            if (d < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(d));
        }
        return sb.toString();
    }

    /**
     * ReservedLiveStatusMarker and the other Reserved...Marker classes in this file declare no
     * fields, constructors or methods; each is only a type.
     */
    public static class ReservedLiveStatusMarker {}

    public static class ReservedEncodeModeMarker {}

    public static class ReservedAudioDiagnoseMarker {}

    /**
     * The codes run 1 to 12 in letter order, codeA through codeL. Like every code field in this
     * file they are static but not final, so they are not compile-time constants: they cannot be
     * used as switch case labels, every read goes to the field, and any code can reassign them.
     */
    public static class RtmpCodes {
        public static int codeA = 1;
        public static int codeB = 2;
        public static int codeC = 3;
        public static int codeD = 4;
        public static int codeE = 5;
        public static int codeF = 6;
        public static int codeG = 7;
        public static int codeH = 8;
        public static int codeI = 9;
        public static int codeJ = 10;
        public static int codeK = 11;
        public static int codeL = 12;
    }

    /**
     * Pairs a stream id and status code with a free-form string map. With streamId 7, status 1 and
     * one entry a to b, toString yields RtmpClientStatusInfo{streamId=7, status=1, extraInfo= (
     * a:b,) }.
     */
    public static class RtmpClientStatusInfo {
        public static class ReservedClientMarker {}

        public long streamId = 0;
        public int status = 0;
        public Map<String, String> extraInfo = new HashMap<String, String>();
        public String toString() {
            String str = "";
            str = "RtmpClientStatusInfo{streamId=" + streamId + ", status=" + status;
            str += ", extraInfo= (";
            // Each entry adds a leading space and a trailing comma, so the last entry is also
            // followed by a comma; an empty map prints as ( ).
            for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    public static class RtmpPublishStatusInfo {

        public int appId = 0;
        public int status = 0;

        @Override
        public String toString() {
            return "RtmpPublishStatusInfo{" +
                    "appId=" + appId +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * status is a short, so values outside -32768..32767 cannot be stored without a cast. Unlike
     * most classes here, toString closes with )} with no space, for example
     * RtmpStreamResInfo{appId=3, status=1, resCode= ( x:0,)}.
     */
    public static class RtmpStreamResInfo {
        public int appId = 0;

        public short status = 0;

        public Map<String, Integer> resCode = new HashMap<String, Integer>();

        public String toString() {
            String str = "";
            str = "RtmpStreamResInfo{appId=" + appId + ", status=" + status;
            str += ", resCode= (";
            for (Map.Entry<String, Integer> entry : resCode.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ")}";
            return str;
        }
    }

    /**
     * Holds only a string map; the constructor below limits who can build one, but any holder of
     * an instance can still fill or replace the map.
     */
    public static class RtmpPublishInfoInfo {
        public Map<String, String> info = new HashMap<String, String>();

        /**
         * Package-private constructor: only classes in com.norletix.video can create instances,
         * even though the fields are public.
         */
        RtmpPublishInfoInfo() {

        }

        public String toString() {
            String str = "";
            str = "RtmpPublishInfoInfo{info= (";
            for (Map.Entry<String, String> entry : info.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    /**
     * HashMap gives no ordering guarantee, so the metadata entries may print in a different order
     * from the one in which they were put.
     */
    public static class RtmpMetaDataInfo {
        public static class ReservedMetaDataMarker {}

        public long streamId = 0;
        public Map<Integer, Integer> metaData = new HashMap<Integer, Integer>();
        public String toString() {
            String str = "";
            str = "RtmpMetaDataInfo{streamId=" + streamId + ", metaData= (";
            for (Map.Entry<Integer, Integer> entry : metaData.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    public static class RtmpServerStatusInfo {
        public static class ReservedServerMarker {}

        /**
         * A short port keeps only 16 bits, so a port above 32767 reads back negative: 40000 cast
         * to short is -25536, and toString prints that negative number.
         */
        public short port = 0;
        public int status = 0;
        public String toString() {
            String str = "";
            str = "RtmpServerStatusInfo{port=" + port + ", status=" + status;
            str += "}";
            return str;
        }
    }

    /**
     * Extends StreamConfigBase and maps a long key to a SpeakerStreamConfigInfo. toString calls
     * toString on each value, so a null value in the map throws NullPointerException; entries are
     * separated by spaces rather than commas.
     */
    public static class AudienceStreamConfigInfo extends StreamConfigBase {
        public Map<Long, SpeakerStreamConfigInfo> streamKeyToConfig = new HashMap<Long, SpeakerStreamConfigInfo>();

        public String toString() {
            String str = "";
            str = "AudienceStreamConfigInfo{streamKeyToConfig= (";
            for (Map.Entry<Long, SpeakerStreamConfigInfo> entry : streamKeyToConfig.entrySet()) {
                // Each value prints its own nested text, so one speaker entry with key 5 appears
                // as 5:SpeakerStreamConfigInfo{...} with the speaker's channel list nested inside
                // it.
                str += " " + entry.getKey() + ":" + entry.getValue().toString() + " ";
            }
            str += " ) }";
            return str;
        }
    }

    /**
     * Middle level of the config chain: AudienceStreamConfigInfo holds these, and each of these
     * holds ChannelConfigInfo values keyed by int. As above, a null channel value makes toString
     * throw.
     */
    public static class SpeakerStreamConfigInfo {
        public long subSid = 0;
        public int appId = 0;
        public Map<Integer, ChannelConfigInfo> channelConfigs = new HashMap<Integer, ChannelConfigInfo>();
        public String toString() {
            String str = "";
            str = "SpeakerStreamConfigInfo{subSid=" + subSid + ", appId=" + appId;
            str += ", channelConfigs= (";
            for (Map.Entry<Integer, ChannelConfigInfo> entry : channelConfigs.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue().toString() + " ";
            }
            str += " ) }";
            return str;
        }
    }

    /**
     * hasVideo is an int rather than a boolean and starts at 0. With hasVideo 1 and metadata 2 to
     * 30, toString yields ChannelConfigInfo{hasVideo=1, metaData= ( 2:30,) }.
     */
    public static class ChannelConfigInfo {
        public int hasVideo = 0;
        public Map<Integer, Integer> metaData = new HashMap<Integer, Integer>();
        public String toString() {
            String str = "";
            str = "ChannelConfigInfo{hasVideo=" + hasVideo;
            str += ", metaData= (";
            for (Map.Entry<Integer, Integer> entry : metaData.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    /**
     * All four fields start at 0 and are set by the creator; toString prints them in declaration
     * order.
     */
    public static class NotifyForwardStatusInfo {

        public int appId = 0;

        public int status = 0;

        public long subSid = 0;

        public int publishId = 0;

        @Override
        public String toString() {
            return "NotifyForwardStatusInfo{" +
                    "appId=" + appId +
                    ", status=" + status +
                    ", subSid=" + subSid +
                    ", publishId=" + publishId +
                    '}';
        }
    }

    public static class UninstallSdkInfo {
        public Map<Integer, Integer> appConfigs = new HashMap<Integer, Integer>();
        public String toString() {
            String str = "";
            // The printed label is UninstallSDK, not the class name, so log searches must use that
            // label.
            str = "UninstallSDK{appConfigs= (";
            for (Map.Entry<Integer, Integer> entry : appConfigs.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    /**
     * A single int value, default 0; toString with 12 yields PublisherPtsAdjustVal{adjustVal=12}.
     */
    public static class PublisherPtsAdjustVal {
        public int adjustVal = 0;
        public String toString() {
            return "PublisherPtsAdjustVal{adjustVal=" + adjustVal + "}";
        }
    }

    public static class VideoPlayDelayInfo {
        public long streamId = 0;
        public int playDelay = 0;
        public String toString() {
            return "VideoPlayDelayInfo{streamId=" + streamId + ", playDelay=" + playDelay + "}";
        }
    }

    public static class VideoEncodedFrameInfo {
        /**
         * Every instance creates its own frame object; toString calls frame.toString, so frame
         * must not be set to null before logging.
         */
        public VideoTypes.EncodedFrame frame = new VideoTypes.EncodedFrame();
        public String toString() {
            return "VideoEncodedFrameInfo{frame=" + frame.toString() + "}";
        }
    }

    public static class LowDelayEncodeModeInfo {
        public int lowDelayMode = 0;
        public String toString() {
            return "LowDelayEncodeModeInfo{lowDelayMode=" + lowDelayMode + "}";
        }
    }

    public static class HardwareDecodeErrorInfo {
        /**
         * errorType starts at -1 while the two ids start at 0, so an instance whose errorType was
         * never set reads -1.
         */
        public int errorType = -1;
        public long streamId = 0;
        public long groupId = 0;
        public String toString() {
            return "HardwareDecodeErrorInfo{errorType=" + errorType + ", streamId=" + streamId + ", groupId=" + groupId + "}";
        }
    }

    public static class HardwareDecodeWrongFrameInfo {
        public long streamId = -1;
        public String name = null;
        public byte[] frameData = null;
        public byte[] extraData = null;
        /**
         * toString leaves out frameData and extraData, so logging never dumps the byte arrays; a
         * null name prints as null, and streamId starts at -1.
         */
        public String toString() {
            return "HardwareDecodeWrongFrameInfo{streamId=" + streamId + ", name=" + name + "}";
        }
    }

    /**
     * No field has an initializer, so each starts at the Java default of 0 until the creator sets
     * it.
     */
    public static class VideoFrameLossInfo {
        public long streamId;
        public int duration;
        public int frameRate;
        public int playCnt;
        public int netLossCnt;
        public int discardCnt;

        @Override
        public String toString() {
            return "VideoFrameLossInfo{" +
                    "streamId=" + streamId +
                    ", duration=" + duration +
                    ", frameRate=" + frameRate +
                    ", playCnt=" + playCnt +
                    ", netLossCnt=" + netLossCnt +
                    ", discardCnt=" + discardCnt +
                    '}';
        }
    }

    /**
     * Five fields, all 0 by default; firstFrameToRenderInMilliSec is a long and eatenFrames an
     * int.
     */
    public static class FirstFrameRenderNotify {
        public long userGroupId;
        public long streamId;
        public long happenTime;
        public long firstFrameToRenderInMilliSec;
        public int eatenFrames;

        @Override
        public String toString() {
            return "FirstFrameRenderNotify{" +
                    "userGroupId=" + userGroupId +
                    ", streamId=" + streamId +
                    ", happenTime=" + happenTime +
                    ", firstFrameToRenderInMilliSec=" + firstFrameToRenderInMilliSec +
                    ", eatenFrames=" + eatenFrames +
                    '}';
        }
    }

    /**
     * Holds the same userGroupId, streamId and happenTime fields as FirstFrameRenderNotify without
     * its two measurements.
     */
    public static class FirstFrameSeeInfo {
        public long userGroupId;
        public long streamId;
        public long happenTime;

        @Override
        public String toString() {
            return "FirstFrameSeeInfo{" +
                    "userGroupId=" + userGroupId +
                    ", streamId=" + streamId +
                    ", happenTime=" + happenTime +
                    '}';
        }
    }

    /**
     * Four independent flags, all false until set; toString prints each one, for example
     * h264DecodeOn=true, h264EncodeOn=false.
     */
    public static class HardwareCodecConfig {
        public boolean h264DecodeOn;
        public boolean h264EncodeOn;
        public boolean h265DecodeOn;
        public boolean h265EncodeOn;

        @Override
        public String toString() {
            return "HardwareCodecConfig{" +
                    "h264DecodeOn=" + h264DecodeOn +
                    ", h264EncodeOn=" + h264EncodeOn +
                    ", h265DecodeOn=" + h265DecodeOn +
                    ", h265EncodeOn=" + h265EncodeOn +
                    '}';
        }
    }

    public static class EncodeSlowInfo {
        /**
         * encodeRate is a float, so toString prints it with a decimal point, such as 0.5.
         */
        public float encodeRate;

        @Override
        public String toString() {
            return "EncodeSlowInfo{" +
                    "encodeRate=" + encodeRate +
                    '}';
        }
    }

    /**
     * Six numeric fields with Java default 0; toString prints them in declaration order.
     */
    public static class DecodeSlowInfo {
        public long streamId;
        public int bitRate;
        public int frameRate;
        public int decodeRate;
        public int width;
        public int height;

        @Override
        public String toString() {
            return "DecodeSlowInfo{" +
                    "streamId=" + streamId +
                    ", bitRate=" + bitRate +
                    ", frameRate=" + frameRate +
                    ", decodeRate=" + decodeRate +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * A stream id plus an int reason, both 0 by default.
     */
    public static class NoVideoInfo {
        public long streamId;
        public int reason;

        @Override
        public String toString() {
            return "NoVideoInfo{" +
                    "streamId=" + streamId +
                    ", reason=" + reason +
                    '}';
        }
    }

    public static class FpsInfo {
        public long streamId;
        public int bitRate;
        public int frameRate;

        @Override
        public String toString() {
            return "FpsInfo{" +
                    "streamId=" + streamId +
                    ", bitRate=" + bitRate +
                    ", frameRate=" + frameRate +
                    '}';
        }
    }

    /**
     * appid is spelled in lower case here, unlike appId in most other classes, so callers must use
     * this exact field name.
     */
    public static class VideoCodeRateChange {
        public int appid;
        public int codeRate;
        public int result;

        @Override
        public String toString() {
            return "VideoCodeRateChange{" +
                    "appid=" + appid +
                    ", codeRate=" + codeRate +
                    ", result=" + result +
                    '}';
        }
    }

    public static class VideoCodeRateInfo {
        public int appid;
        /**
         * codeRateList has no initializer and starts null; it must be assigned before toString
         * runs, since the loop below calls entrySet on it.
         */
        public Map<Integer, Integer> codeRateList;

        @Override
        public String toString() {
            String str = "";
            str = "VideoCodeRateInfo{appid=" + appid;
            str += ", codeRateList= (";
            for (Map.Entry<Integer, Integer> entry : codeRateList.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ")}";
            return str;
        }
    }

    /**
     * Five int fields with Java default 0; toString prints each in declaration order.
     */
    public static class VideoCodeRateLevelSuggest {
        public int appId;
        public int recvNum;
        public int recvRange;
        public int rtt;
        public int result;

        @Override
        public String toString() {
            return "VideoCodeRateLevelSuggest{" +
                    "appId=" + appId +
                    ", recvNum=" + recvNum +
                    ", recvRange=" + recvRange +
                    ", rtt=" + rtt +
                    ", result=" + result +
                    '}';
        }
    }

    public static class ReservedVideoRenderMarker {}

    public static class VideoMetaDataInfo {
        public int publishId = 0;
        public long streamId = 0;
        public long userGroupId = 0;
        /**
         * Keys are Byte, which prints signed: a key holding 0x80 appears as -128 in toString.
         */
        public Map<Byte, Integer> metaDatas = new HashMap<Byte, Integer>();
        public String toString() {
            String str = "";
            str = "VideoMetaDataInfo{publishId=" + publishId + ", streamId=" + streamId;
            str += ", userGroupId=" + userGroupId;
            str += ", metaDatas= (";
            for (Map.Entry<Byte, Integer> entry : metaDatas.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    /**
     * Dimensions start at 0; toString with 1280 by 720 yields width=1280, height=720 after the two
     * ids.
     */
    public static class VideoSizeInfo {
        public long userGroupId = 0;
        public long streamId = 0;
        public int width = 0;
        public int height = 0;
        public String toString() {
            String str = "VideoSizeInfo{userGroupId=" + userGroupId + ", streamId=" + streamId + ", width=" + width + ", height=" + height + "}";
            return str;
        }
    }

    public static class VideoDecoderInfo {
        public long userGroupId = 0;
        public long streamId = 0;
        /**
         * type and codecId are plain ints starting at 0; toString prints them after the two ids.
         */
        public int type = 0;
        public int codecId = 0;
        public String toString() {
            String str = "VideoDecoderInfo{userGroupId=" + userGroupId + ", streamId=" + streamId + ", type=" + type + ", codecId=" + codecId + "}";
            return str;
        }
    }

    public static class VideoStreamInfo {
        public long userGroupId = 0;
        public long streamId = 0;
        public int publishId = 0;
        public int state = 0;
        /**
         * Byte keys print signed, as in VideoMetaDataInfo; the map closes with )} with no space.
         */
        public Map<Byte, Integer> metaDatas = new HashMap<Byte, Integer>();
        public String toString() {
            String str = "VideoStreamInfo{userGroupId=" + userGroupId + ", streamId=" + streamId + ", publishId=" + publishId;
            str += ", state=" + state;
            str += ", metaDatas= (";
            for (Map.Entry<Byte, Integer> entry : metaDatas.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ")}";
            return str;
        }
    }

    /**
     * ip starts as a string with no characters rather than null, so toString never prints null for
     * it unless a caller sets null. port is a short with the same 16-bit limit as
     * RtmpServerStatusInfo.
     */
    public static class VideoLinkInfo {
        public int appId = 0;
        public int state = 0;
        public String ip = "";
        public short port = 0;
        public int channelId = 0;
        public String toString() {
            String str = "VideoLinkInfo{appId=" + appId + ", state=" + state + ", ip=" + ip
                    + ", port=" + port + ", channelId=" + channelId + "}";
            return str;
        }
    }

    /**
     * Seven counters and ids, all 0 by default; toString prints every field.
     */
    public static class AudioPlayStateNotify {
    	public long sid = 0;
    	public long subSid = 0;
        public long speakerUid = 0;
        public int playFrameCount = 0;
        public int lossFrameCount = 0;
        public int discardFrameCount = 0;
        public int duration = 0;
        public String toString() {
            String str = "AudioPlayStateNotify{sid=" + sid + ", subSid=" + subSid
                    + ", speakerUid=" + speakerUid + ", playFrameCount=" + playFrameCount
                    + ", lossFrameCount=" + lossFrameCount + ", discardFrameCount=" + discardFrameCount
                    + ", duration=" + duration + "}";
            return str;
        }
    }

    /**
     * Same ip and port layout as VideoLinkInfo without appId or channelId.
     */
    public static class MediaLinkInfo {
        public int state = 0;
        public String ip = "";
        public short port = 0;
        public String toString() {
            String str = "MediaLinkInfo{state=" + state + ", ip=" + ip + ", port=" + port + "}";
            return str;
        }
    }

    /**
     * Three fields, all 0 by default; toString prints sid, subSid and state.
     */
    public static class MediaSdkReadyInfo {
    	public long sid = 0;
    	public long subSid = 0;
    	public int state = 0;
    	/**
    	 * Package-private: instances can only be created from within com.norletix.video.
    	 */
    	MediaSdkReadyInfo() {
            
        }
    	public String toString() {
            String str = "MediaSdkReadyInfo{sid=" + sid + ", subSid=" + subSid + ", state=" + state + "}";
            return str;
        }
    }
    public static class FlvHttpStatusInfo {
        public long uid = 0;
        public int publishId = 0;
        public int flvId = 0;
        public int status = 0;
        public String flvIp = "";

        /**
         * The only constructor takes all five values, so the field initializers above are
         * overwritten at once; a null flvIp is stored as given and prints as null.
         */
        public FlvHttpStatusInfo (long uid, int publishId, int flvId, int status, String flvIp){
            this.uid = uid;
            this.publishId = publishId;
            this.flvId = flvId;
            this.status = status;
            this.flvIp = flvIp;
        }

        @Override
        public String toString() {
            return "FlvHttpStatusInfo{" +
                    "uid=" + uid +
                    ", publishId=" + publishId +
                    ", flvId=" + flvId +
                    ", status=" + status +
                    ", flvIp=" + flvIp +
                    '}';
        }
    }

    /**
     * An appId with an int-to-int map; toString closes the map with )} with no space.
     */
    public static class VideoP2PStatInfo {
        public int appId = 0;
        public Map<Integer, Integer> statItems = new HashMap<Integer, Integer>();
        /**
         * Package-private: instances can only be created from within com.norletix.video.
         */
        VideoP2PStatInfo() {
            
        }
        public String toString() {
            String str = "VideoP2PStatInfo{appId=" + appId;
            str += ", statItems= (";
            for (Map.Entry<Integer, Integer> entry : statItems.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ")}";
            return str;
        }
    }

    public static class VideoStreamStatusInfo {

        /**
         * Every field is set only here; the class has no no-arg constructor.
         */
        public VideoStreamStatusInfo(int appId, String streamName, int status,long streamId) {
            this.appId = appId;
            this.streamName = streamName;
            this.status = status;
            this.streamId = streamId;
        }

        public int appId;

        public String streamName;

        public int status;

        public long streamId;

        @Override
        public String toString() {
            // The printed label is LiveVideoStreamStatusInfo and streamName is quoted: appId 1,
            // name s, status 2, id 9 gives LiveVideoStreamStatusInfo{appId=1, streamName='s',
            // status=2, streamId=9}.
            return "LiveVideoStreamStatusInfo{" +
                    "appId=" + appId +
                    ", streamName='" + streamName + '\'' +
                    ", status=" + status +
                    ", streamId=" + streamId +
                    '}';
        }
    }

    public static class AudioStreamStatusInfo {

        public AudioStreamStatusInfo(int appId, String streamName, int status, long uid, long[] actual_uids) {
            this.appId = appId;
            this.streamName = streamName;
            this.status = status;
            this.uid = uid;
            // The array is stored by reference, not copied, so later changes the caller makes to
            // it show through actualUids.
            this.actualUids = actual_uids;
        }

        public int appId;

        public String streamName;

        public int status;

        public long uid;

        public long[] actualUids;

        @Override
        public String toString() {
            return "LiveAudioStreamStatusInfo{" +
                    "appId=" + appId +
                    ", streamName='" + streamName + '\'' +
                    ", status=" + status +
                    ", uid=" + uid +
                    ", actualUids=" + Arrays.toString(actualUids) +
                    '}';
        }

    }

    /**
     * streamName starts empty, not null; toString quotes it and uses the label
     * LiveSubscribeStatusInfo.
     */
    public static class SubscribeStatusInfo {
        public String streamName = "";

        public int status = 0;

        @Override
        public String toString() {
            return "LiveSubscribeStatusInfo{" +
                    "streamName='" + streamName + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Same layout as SubscribeStatusInfo, printed under the label LivePublishStatusInfo.
     */
    public static class PublishStatusInfo {
        public String streamName = "";

        public int status = 0;

        @Override
        public String toString() {
            return "LivePublishStatusInfo{" +
                    "streamName='" + streamName + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    public static class LiveStreamLineInfo {
        public int curLineSeq;

        /**
         * Maps an int key to a list of StreamLineInfo; toString uses the map's own toString, which
         * prints each list element through StreamLineInfo.toString.
         */
        public Map<Integer, List<StreamLineInfo>> appIdToLineMap = new HashMap<Integer, List<StreamLineInfo>>();

        public int lineFrom;

        @Override
        public String toString() {
            return "LiveStreamLineInfo{" +
                    "curLineSeq=" + curLineSeq +
                    ", appIdToLineMap=" + appIdToLineMap +
                    ", lineFrom=" + lineFrom +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass rather than instanceof means a subclass instance never equals a
            // LiveStreamLineInfo, which keeps equals symmetric.
            if (o == null || getClass() != o.getClass()) return false;

            LiveStreamLineInfo that = (LiveStreamLineInfo) o;

            if (curLineSeq != that.curLineSeq) return false;
            if (lineFrom != that.lineFrom) return false;
            // The null check keeps equals working if the map field was set to null; two null maps
            // count as equal.
            return appIdToLineMap != null ? appIdToLineMap.equals(that.appIdToLineMap) : that.appIdToLineMap == null;
        }

        @Override
        public int hashCode() {
            // Combines the fields with the usual 31 multiplier and wraps on int overflow. With
            // curLineSeq 2, an empty map (hash 0) and lineFrom 1 the result is (31*2+0)*31+1 =
            // 1923.
            int result = curLineSeq;
            result = 31 * result + (appIdToLineMap != null ? appIdToLineMap.hashCode() : 0);
            result = 31 * result + lineFrom;
            return result;
        }
    }

    public static class LiveStreamSeiData {
        public LiveStreamSeiData() {
        }

        /**
         * Each list element is one byte array; the list starts empty, and toString prints only its
         * first element.
         */
        public List<byte[]> dataList = new ArrayList<byte[]>();

        public int pts;

        public int renderStamp;

        public long streamId;

        public String toString() {
            // The first part always prints; with streamId 4, pts 10, renderStamp 20 and no data
            // the result ends at datasize:0.
            String str = "sei: LiveStreamSeiData streamId: " + streamId + ", pts:" + pts + " renderStamp:" + renderStamp + ", datasize:" + dataList.size();
            if (!dataList.isEmpty()) {
                // hexData has two characters per byte, so a three-byte element prints
                // data[0].size:3 and size:6 before the hex text.
                String hexData = toHex(dataList.get(0));
                str += ", data[0].size:" + dataList.get(0).length + ", data[0], size:" + hexData.length() + ", data:" + toHex(dataList.get(0));
            }
            return str;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LiveStreamSeiData that = (LiveStreamSeiData) o;

            if (streamId != that.streamId) return false;
            if (pts != that.pts) return false;
            if (renderStamp != that.renderStamp) return false;
            // The elements are byte arrays, whose equals is identity, so List.equals here matches
            // two lists only when they hold the very same array objects in the same order.
            if (!dataList.equals(that.dataList)) return false;
            return dataList.size() == that.dataList.size();
        }

        @Override
        public int hashCode() {
            // dataList is left out of the hash; that keeps equal objects with equal hashes, since
            // equal objects also share pts, renderStamp and streamId.
            int result = pts;
            result = 31 * result + renderStamp;
            // The cast keeps only the low 32 bits of streamId, so ids 5 and 5 plus 2 to the power
            // 32 add the same amount to the hash.
            result = 31 * result + (int) streamId;

            return result;
        }
    }

    public static class StreamLineInfo {
        public String streamName;

        public List<Integer> lines = new ArrayList<Integer>();

        public StreamLineInfo(String streamName, List<Integer> lines) {
            this.streamName = streamName;
            // Replaces the empty default list with the caller's list by reference, so a null
            // argument leaves lines null; equals and hashCode below handle that case.
            this.lines = lines;
        }

        @Override
        public String toString() {
            return "StreamLineInfo{" +
                    "streamName='" + streamName + '\'' +
                    ", lines=" + lines +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            StreamLineInfo that = (StreamLineInfo) o;

            // Null-safe compare: two null names are equal, and a null name never equals a non-null
            // one.
            if (streamName != null ? !streamName.equals(that.streamName) : that.streamName != null)
                return false;
            return lines != null ? lines.equals(that.lines) : that.lines == null;
        }

        @Override
        public int hashCode() {
            // A null name counts as 0. With a null name and an empty list, whose List hashCode is
            // 1, the result is 0*31+1 = 1.
            int result = streamName != null ? streamName.hashCode() : 0;
            result = 31 * result + (lines != null ? lines.hashCode() : 0);
            return result;
        }
    }

    public static class StatusCodes {

        /**
         * micNo is 110, which lies in the gap between statusG at 105 and statusH at 111.
         */
        public static int micNo = 110;

        public static int statusA = 99;
        public static int statusB = 100;
        public static int statusC = 101;
        public static int statusD = 102;
        public static int statusE = 103;
        public static int statusF = 104;
        public static int statusG = 105;
        public static int statusH = 111;
        /**
         * codeA through codeG run 1 to 7 and codeH through codeZ run 80 to 98, so the values are
         * not one contiguous range and code keyed on them must not assume one.
         */
        public static int codeA = 1;
        public static int codeB = 2;
        public static int codeC = 3;
        public static int codeD = 4;
        public static int codeE = 5;
        public static int codeF = 6;
        public static int codeG = 7;
        public static int codeH = 80;
        public static int codeI = 81;
        public static int codeJ = 82;
        public static int codeK = 83;
        public static int codeL = 84;
        public static int codeM = 85;
        public static int codeN = 86;
        public static int codeO = 87;
        public static int codeP = 88;
        public static int codeQ = 89;
        public static int codeR = 90;
        public static int codeS = 91;
        public static int codeT = 92;
        public static int codeU = 93;
        public static int codeV = 94;
        public static int codeW = 95;
        public static int codeX = 96;
        public static int codeY = 97;
        public static int codeZ = 98;
    }

    /**
     * url starts empty and the two codes start at 0; toString quotes the url.
     */
    public static class VodErrorInfo {
        public String url = "";
        public int errorCode = 0;
        public int statusCode = 0;
        public String toString() {
            String str = "VodErrorInfo{url='" + url + "', errorCode=" + errorCode + ", statusCode=" + statusCode + "}";
            return str;
        }
    }

    /**
     * Same quoted url as the other Vod classes plus status and three ids.
     */
    public static class VodVideoStreamInfo {
        public String url = "";
        public int status = 0;
        public long uid = 0;
        public long groupId = 0;
        public long streamId = 0;
        public String toString() {
            String str = "VodVideoStreamInfo{url='" + url + "', status=" + status + ", uid=" + uid + ", groupId=" + groupId + ", streamId=" + streamId + "}";
            return str;
        }
    }

    /**
     * Each Vod...Info class pairs the url string with one or two values; toString prints the url
     * in single quotes.
     */
    public static class VodVideoSizeInfo {
        public String url = "";
        public int width = 0;
        public int height = 0;
        public String toString() {
            String str = "VodVideoSizeInfo{url='" + url + "', width=" + width + ", height=" + height + "}";
            return str;
        }
    }

    public static class VodCacheTimeInfo {
        public String url = "";
        public int cacheTime = 0;
        public String toString() {
            String str = "VodCacheTimeInfo{url='" + url + "', cacheTime=" + cacheTime + "}";
            return str;
        }
    }

    public static class VodPlayedTimeInfo {
        public String url = "";
        public int playedTime = 0;
        public String toString() {
            String str = "VodPlayedTimeInfo{url='" + url + "', playedTime=" + playedTime + "}";
            return str;
        }
    }

    public static class VodTotalTimeInfo {
        public String url = "";
        public int totalTime = 0;
        public String toString() {
            String str = "VodTotalTimeInfo{url='" + url + "', totalTime=" + totalTime + "}";
            return str;
        }
    }

    public static class VodBufferingChangeInfo {
        public String url = "";
        public int percent = 0;
        public String toString() {
            String str = "VodBufferingChangeInfo{url='" + url + "', percent=" + percent + "}";
            return str;
        }
    }

    /**
     * The seven state values run 0 to 6; the instance field state starts at 0, the same value as
     * stateNone.
     */
    public static class VodStateChangeInfo {
        public static int stateNone = 0;
        public static int stateFirst = 1;
        public static int stateSecond = 2;
        public static int stateThird = 3;
        public static int stateFourth = 4;
        public static int stateFifth = 5;
        public static int stateSixth = 6;
        public String url = "";
        public int state = 0;
        public String toString() {
            String str = "VodStateChangeInfo{url='" + url + "', state=" + state + "}";
            return str;
        }
    }

    public static class VideoDownlinkPlrInfo {
        public int appid;
        public long uid;
        public float plr;

        /**
         * All three values come from the constructor; plr is a float and prints with a decimal
         * point.
         */
        public VideoDownlinkPlrInfo(int appid, long uid, float plr) {
            this.appid = appid;
            this.uid = uid;
            this.plr = plr;
        }

        @Override
        public String toString() {
            return "VideoDownlinkPlrInfo{" +
                    "appid=" + appid +
                    ", uid=" + uid +
                    ", plr=" + plr +
                    '}';
        }
    }

    public static class VideoLiveBroadcastInfo {
        public int appid;
        public long subsid;
        public int hasVideo;

        @Override

        public String toString() {
            return "VideoliveBroadcastInfo{" +
                    "appid=" + appid +
                    ", subsid=" + subsid +
                    ", hasVideo=" + hasVideo +
                    '}';
        }
    }

    public static class VideoUplinkLossRateInfo {
        public int lossRate;
        public int rtt;

        /**
         * Both values come from the only constructor; there is no no-arg form.
         */
        public VideoUplinkLossRateInfo(int lossRate, int rtt) {
            this.lossRate = lossRate;
            this.rtt = rtt;
        }

        @Override
        public String toString() {
            return "VideoUplinkLossRateInfo{" +
                    "lossRate=" + lossRate +
                    ", rtt=" + rtt +
                    '}';
        }
    }

    public static class VideoPublishStatus {

        /**
         * The only constructor takes the status, so every instance has it set at creation.
         */
        public VideoPublishStatus(int status) {
            this.status = status;
        }

        public int status;

        @Override
        public String toString() {
            return "VideoPublishStatus{" +
                    "status=" + status +
                    '}';
        }
    }

    public static class VideoRenderInfo {
        public int state;

        /**
         * The state is set once here and printed as VideoRenderInfo{state=...}.
         */
        public VideoRenderInfo(int state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return "VideoRenderInfo{" +
                    "state=" + state +
                    '}';
        }
    }

    /**
     * A uid with an int-to-int map, printed in the shared " key:value," style.
     */
    public static class VideoViewLossNotifyInfo {
        public long uid = 0;
        public Map<Integer, Integer> statMap = new HashMap<Integer, Integer>();
        public String toString() {
            String str = "";
            str = "VideoViewLossNotifyInfo{uid=" + uid;
            str += ", statMap= (";
            for (Map.Entry<Integer, Integer> entry : statMap.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    /**
     * Holds an int map of totals and a long-keyed map of per-stream StreamStatInfo; toString
     * prints the first map with commas and the second with spaces, each nested entry through
     * StreamStatInfo.toString.
     */
    public static class VideoViewerStatInfo {
        public long uid = 0;
        public Map<Integer, Integer> statMap = new HashMap<Integer, Integer>();
        public Map<Long, StreamStatInfo> streamMap = new HashMap<Long, StreamStatInfo>();
        public String toString() {
            String str = "";
            str = "VideoViewerStatInfo{uid=" + uid;
            str += ", statMap= (";
            for (Map.Entry<Integer, Integer> entry : statMap.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += "), streamMap= (";
            for (Map.Entry<Long, StreamStatInfo> entry : streamMap.entrySet()) {
                // A null StreamStatInfo value here would make toString throw NullPointerException.
                str += " " + entry.getKey() + ":" + entry.getValue().toString() + " ";
            }
            str += ") }";
            return str;
        }
    }

    /**
     * One int-to-int map; an empty map prints as StreamStatInfo{dataMap= () }.
     */
    public static class StreamStatInfo {
        public Map<Integer, Integer> dataMap = new HashMap<Integer, Integer>();
        public String toString() {
            String str = "";
            str = "StreamStatInfo{dataMap= (";
            for (Map.Entry<Integer, Integer> entry : dataMap.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    /**
     * Same layout and toString as VideoViewerStatInfo, under its own label.
     */
    public static class VideoPublisherStatInfo {
        public long uid = 0;
        public Map<Integer, Integer> statMap = new HashMap<Integer, Integer>();
        public Map<Long, StreamStatInfo> streamMap = new HashMap<Long, StreamStatInfo>();
        public String toString() {
            String str = "";
            str = "VideoPublisherStatInfo{uid=" + uid;
            str += ", statMap= (";
            for (Map.Entry<Integer, Integer> entry : statMap.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += "), streamMap= (";
            for (Map.Entry<Long, StreamStatInfo> entry : streamMap.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue().toString() + " ";
            }
            str += ") }";
            return str;
        }
    }

    public static class VideoPublisherLossNotifyInfo {
        public long uid = 0;
        public Map<Integer, Integer> statMap = new HashMap<Integer, Integer>();
        public String toString() {
            String str = "";
            // The printed label is VideoPulisherLossNotifyInfo, so log searches must use that
            // spelling.
            str = "VideoPulisherLossNotifyInfo{uid=" + uid;
            str += ", statMap= (";
            for (Map.Entry<Integer, Integer> entry : statMap.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    public static class VideoBroadcastGroupInfo {
        public int appId = 0;
        /**
         * The flag is an int, not a boolean, and starts at 0.
         */
        public int isNewBroadCastGroup = 0;
        public String toString() {
            String str = "";
            str = "VideoBroadcastGroupInfo{appId=" + appId;
            str += ", isNewBroadCastGroup=" + isNewBroadCastGroup;
            str += "}";
            return str;
        }
    }

    public static class MicStateInfo {

        /**
         * State is set by the only constructor.
         */
        public MicStateInfo(int state) {
            this.state = state;
        }

        public int state;

        @Override
        public String toString() {
            return "MicStateInfo{" +
                    "state=" + state +
                    '}';
        }
    }

    public static class AudioCaptureVolumeInfo {
        public int volume;

        /**
         * Volume is set by the only constructor and printed as AudioCaptureVolumeInfo{volume=...}.
         */
        public AudioCaptureVolumeInfo(int volume) {
            this.volume = volume;
        }

        @Override
        public String toString() {
            return "AudioCaptureVolumeInfo{" +
                    "volume=" + volume +
                    '}';
        }
    }

    public static class AudioRenderVolumeInfo {
        public long uid;
        public int volume;

        /**
         * Both values come from the only constructor.
         */
        public AudioRenderVolumeInfo(long uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }

        @Override
        public String toString() {
            return "AudioRenderVolumeInfo{" +
                    "uid=" + uid +
                    ", volume=" + volume +
                    '}';
        }
    }

    public static class AudioRenderPTS {
        public long uid;
        public long pts;

        /**
         * pts is a long set here with the uid.
         */
        public AudioRenderPTS(long uid, long pts) {
            this.uid = uid;
            this.pts = pts;
        }

        @Override
        public String toString() {
            return "AudioRenderPTS{" +
                    "uid=" + uid +
                    ", pts=" + pts +
                    '}';
        }
    }

    public static class AudioCapturePTS {
        public long pts;

        @Override
        public String toString() {
            // The label is followed directly by a comma, so pts 5 prints as AudioCapturePTS{,
            // pts=5}.
            return "AudioCapturePTS{" +
                    ", pts=" + pts +
                    '}';
        }

        public AudioCapturePTS(long pts) {
            this.pts = pts;
        }
    }

    public static class AudioBeatTrackerValueInfo {
        public int bpm;
        public int power;

        /**
         * bpm and power are both set by the only constructor.
         */
        public AudioBeatTrackerValueInfo(int bpm, int power) {
            this.bpm = bpm;
            this.power = power;
        }

        @Override
        public String toString() {
            return "AudioBeatTrackerValueInfo{" +
                    "bpm=" + bpm +
                    ", power=" + power +
                    '}';
        }
    }

    public static class AudioCaptureErrorInfo {
        public long uid;

        public int errorType;

        /**
         * uid and errorType come from the only constructor.
         */
        public AudioCaptureErrorInfo(long uid, int errorType) {
            this.uid = uid;
            this.errorType = errorType;
        }

        @Override
        public String toString() {
            return "AudioCaptureErrorInfo{" +
                    "uid=" + uid +
                    ", errorType=" + errorType  +
                    '}';
        }
    }

    public static class AudioDiagnoseResInfo {
        /**
         * Byte keys print signed, as in VideoMetaDataInfo.
         */
        public Map<Byte, Integer> mapDiagnoseRes = new HashMap<Byte, Integer>();
        public String toString() {
            String str = "";
            str = "AudioDiagnoseResInfo{mapDiagnoseRes= (";
            for (Map.Entry<Byte, Integer> entry : mapDiagnoseRes.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    public static class AudioEncodeDataInfo {
        /**
         * data is held by reference, and dataSize is stored separately from data.length, so the
         * two can differ; toString prints neither the bytes nor the array length.
         */
        public byte[] data;
        public int dataSize;
        public int channel;

        public int sampleRate;

        public int bitrate;

        public int timestamp;

        /**
         * The parameters list sampleRate before channel, the reverse of the field order above, so
         * callers must pass them in parameter order.
         */
        public AudioEncodeDataInfo(byte[] data, int dataSize, int sampleRate, int channel, int bitrate, int timestamp) {
            this.data = data;
            this.dataSize = dataSize;
            this.sampleRate = sampleRate;
            this.channel = channel;
            this.bitrate = bitrate;
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            return "AudioEncodeDataInfo{" +
                    "dataSize=" + dataSize +
                    ", sampleRate=" + sampleRate +
                    ", channel=" + channel +
                    ", bitrate=" + bitrate +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }

    public static class AudioMicCaptureDataInfo {
        public byte[] data;
        public int dataSize;
        public int channel;

        public int sampleRate;

        /**
         * As in AudioEncodeDataInfo, sampleRate comes before channel in the parameters; data is
         * stored by reference and toString leaves it out.
         */
        public AudioMicCaptureDataInfo(byte[] data, int dataSize, int sampleRate, int channel) {
            this.data = data;
            this.dataSize = dataSize;
            this.sampleRate = sampleRate;
            this.channel = channel;
        }

        @Override
        public String toString() {
            return "AudioMicCaptureDataInfo{" +
                    "dataSize=" + dataSize +
                    ", sampleRate=" + sampleRate +
                    ", channel=" + channel +
                    '}';
        }
    }

    /**
     * No constructor is declared, so the default public one applies and both fields start at 0.
     */
    public static class AudioVolumeInfo {
        public long uid;
        public int volume;

        @Override
        public String toString() {
            return "AudioVolumeInfo{" +
                    "uid=" + uid +
                    ", volume=" + volume +
                    '}';
        }
    }

    public static class AudioSpeakerStopMic {
        public long uid;
        public long sid;

        /**
         * uid and sid come from the only constructor.
         */
        public AudioSpeakerStopMic(long uid, long sid) {
            this.uid = uid;
            this.sid = sid;
        }

        @Override
        public String toString() {
            return "AudioSpeakerStopMic{" +
                    "uid=" + uid +
                    ", sid=" + sid +
                    '}';
        }
    }

    public static class AudioSpeakerInfo {
        public long uid;

        public int state;

        /**
         * uid and state come from the only constructor.
         */
        public AudioSpeakerInfo(long uid, int state) {
            this.uid = uid;
            this.state = state;
        }

        @Override
        public String toString() {
            return "AudioSpeakerInfo{" +
                    "uid=" + uid +
                    ", state=" + state  +
                    '}';
        }
    }

    public static class ChannelAudioStateInfo {

        public ChannelAudioStateInfo(long sid, long subsid, int state) {
            this.sid = sid;
            // The lower-case subsid parameter fills the subSid field.
            this.subSid = subsid;
            this.state = state;
        }

        public long sid;
        public long subSid;
        public int state;

        @Override
        public String toString() {
            return "ChannelAudioStateInfo{" +
                    "sid=" + sid +
                    ", subSid=" + subSid +
                    ", state=" + state +
                    '}';
        }
    }

    /**
     * Further Reserved...Marker types, each without members.
     */
    public static class ReservedAudioMarker {}

    public static class ReservedAudioCaptureMarker {}

    public static class ReservedPublishMarker {}

    public static class ReservedAnchorMarker {}

    public static class ReservedFirstFrameMarker {}

    public static class ReservedFlvMarker {}

    public static final class ReservedVideoFrameMarker {}

    public static class ReservedAudienceMarker {}

    public static class ReservedVideoLossMarker {}

    public static class ReservedNoVideoMarker {}

    public static class ReservedVideoStreamMarker {}

    public static class ReservedVideoCodecMarker {}

    public static class ServerRecordRes {
        /**
         * Package-private: instances can only be created from within com.norletix.video.
         */
        ServerRecordRes() {
        
        }
        /**
         * Both strings start empty rather than null; toString prints them in single quotes under
         * the label ServerRecodRes.
         */
        public int appId = 0;
        public String businessId = "";
        public String programId = "";
        public String toString() {
            return "ServerRecodRes{appId=" + appId + ", businessId='" + businessId + '\'' + ", programId='" + programId + '\'' + '}';
        }
    }

    public static class DynamicBitRateInfo {
        public int appid = 0;
        public long uid = 0;
        public int bitrate = 0;

        /**
         * Assignment order does not matter; each parameter goes to the field of the same name.
         */
        public DynamicBitRateInfo(int appid, long uid, int bitrate) {
            this.uid = uid;
            this.appid = appid;
            this.bitrate = bitrate;
        }

        public String toString() {
            return "DynamicBitRateInfo{appid=" + appid + ", uid=" + uid + ", bitrate=" + bitrate + "}";
        }
    }

    public static class AnchorBroadcastData {
        public long uid = 0;
        public long userGroupId = 0;
        public long streamId = 0;
        /**
         * Two maps share int keys but hold separate values: intDatas holds integers and strDatas
         * holds strings, and toString prints intDatas first.
         */
        public Map<Integer, Integer> intDatas = new HashMap<Integer, Integer>();
        public Map<Integer, String> strDatas = new HashMap<Integer, String>();

        /**
         * Package-private: instances can only be created from within com.norletix.video.
         */
        AnchorBroadcastData() {

        }

        public String toString() {
            String str = "";
            str = "AnchorBroadcastData{uid=" + uid + ", userGroupId=" + userGroupId + ", streamId=" + streamId;
            str += ", intDatas= (";
            for (Map.Entry<Integer, Integer> entry : intDatas.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += "), strDatas= (";
            for (Map.Entry<Integer, String> entry : strDatas.entrySet()) {
                str += " " + entry.getKey() + ":" + entry.getValue() + ",";
            }
            str += ") }";
            return str;
        }
    }

    public static class LiveSdkAuthResNotify {

        /**
         * Unlike several other classes here, this constructor is public, so any package can create
         * an instance.
         */
        public LiveSdkAuthResNotify() {
            
        }

        public int appId;
        public long uid;
        public int sdkAuthResult;

        @Override
        public String toString() {
            // uid is printed inside single quotes even though it is a long, for example uid='42'.
            return "LiveSdkAuthResNotify{" +
                    "appId=" + appId +
                    ", uid='" + uid + '\'' +
                    ", sdkAuthResult=" + sdkAuthResult +
                    '}';
        }
    }

    public static class LiveStreamStatusCodes {
        /**
         * Three codes, 1 to 3.
         */
        public static int code1 = 1;
        public static int code2 = 2;
        public static int code3 = 3;
    }

    public static class LiveAudioStatusCodes {
        /**
         * Four codes, 1 to 4.
         */
        public static int code1 = 1;
        public static int code2 = 2;
        public static int code3 = 3;
        public static int code4 = 4;
    }

    public static class LiveSubscribeCodes {
        /**
         * code0 has no initializer and so holds the Java default 0; the other three are 1 to 3.
         */
        public static int code0;
        public static int code1 = 1;
        public static int code2 = 2;
        public static int code3 = 3;
    }

    public static class LivePublishCodes {
        /**
         * As above, code0 defaults to 0 and the rest run 1 to 4.
         */
        public static int code0;
        public static int code1 = 1;
        public static int code2 = 2;
        public static int code3 = 3;
        public static int code4 = 4;
    }

    public static class LiveErrorCodes {
        /**
         * errorNone defaults to 0; errorFirst through errorThird share the values 1 to 3 with
         * code1 through code3, so a value of 2 matches two names.
         */
        public static int errorNone;
        public static int errorFirst = 1;
        public static int errorSecond = 2;
        public static int errorThird = 3;
        public static int code1 = 1;
        public static int code2 = 2;
        public static int code3 = 3;
        public static int code4 = 4;
        public static int code5 = 5;
        public static int code6 = 6;
        public static int code7 = 7;
        public static int code8 = 8;
        public static int code9 = 9;
        public static int code10 = 10;
        public static int code11 = 11;
        public static int code12 = 12;
        public static int code13 = 13;
        public static int code14 = 14;
        public static int code15 = 15;
        public static int code16 = 16;
        public static int code17 = 17;
    }

    /**
     * Video stream events in VideoStreamStatusInfo.status: arrive, start (playing) and stop.
     */
    public static class LiveRoleCodes {
        /**
         * Three values, 1 to 3.
         */
        public static int roleFirst = 1;
        public static int roleSecond = 2;
        public static int roleThird = 3;
    }

    /**
     * Audio stream states in AudioStreamStatusInfo.status.
     */
    public static class LiveModeCodes {
        /**
         * The values are 1, 3 and 4; no field here holds 2.
         */
        public static int modeFirst = 1;
        public static int modeThird = 3;
        public static int modeFourth = 4;
    }

    /**
     * Publish results in PublishStatusInfo.status; eventNone is success.
     */
    public static class LiveEventCodes {
        /**
         * No initializer, so eventNone is the Java default 0.
         */
        public static int eventNone;
    }

    /**
     * Values of the streamType key.
     */
    public static class LiveFormatCodes {
        /**
         * video is 2 and audio is 1, declared in that order.
         */
        public static int video = 2;
        public static int audio = 1;
    }

    /**
     * Keys of the stream, group and publish config maps handed to the media session.
     */
    public static class LiveStateCodes {
        /**
         * Seventeen keys numbered 1 to 17 with no gaps.
         */
        public static int streamType = 1;
        public static int version = 2;
        public static int uid = 3;
        public static int pair = 4;
        public static int flag = 5;
        public static int rate = 6;
        public static int encodeType = 7;
        public static int bitrate = 8;
        public static int width = 9;
        public static int height = 10;
        public static int frameRate = 11;
        public static int codec = 12;
        public static int channels = 13;
        public static int sampleRate = 14;
        public static int stateI = 15;
        public static int stateO = 16;
        public static int line = 17;
    }

    /**
     * Keys of the publisher loss statistics; codeNone tells whether the loss came from the SDK.
     */
    public static class ReservedBpCodes {
        /**
         * No initializer, so codeNone is 0.
         */
        public static int codeNone;
    }

    /**
     * Keys of the viewer loss statistics; codeNone holds where the frames were lost.
     */
    public static class ReservedDmCodes {
        /**
         * As above, codeNone holds the default 0.
         */
        public static int codeNone;
    }

    public static class ConfigKeys {
        /**
         * A single key with the value 403.
         */
        public static int VIDEO_H264_HEIGHT = 403;
    }

    public static class ConfigValues {
        /**
         * A single value, 720.
         */
        public static int DEFAULT_VIEW_HEIGHT_SECOND = 720;
    }

    /**
     * Base of the stream config messages; sent bare when a player closes.
     */
    public static class StreamConfigBase {
    }

    public static class ReservedRtmpMarker {}

    public static class LiveLineCodes {
        /**
         * code0 defaults to 0; the rest run 1 to 3.
         */
        public static int code0;
        public static int code1 = 1;
        public static int code2 = 2;
        public static int code3 = 3;
    }

    public static class LiveSdkAuthCodes {
        /**
         * code0 defaults to 0; the other two are 1 and 2.
         */
        public static int code0;
        public static int code1 = 1;
        public static int code2 = 2;
    }

    public static class HardwareDecodeStateCodes {
        /**
         * Alongside 0, 1 and 2, codeNegative1 holds -1.
         */
        public static int code0;
        public static int code1 = 1;
        public static int code2 = 2;
        public static int codeNegative1 = -1;
    }

    public static class HardwareDecodeTypeCodes {
        /**
         * code0 defaults to 0; the other two are 1 and 2.
         */
        public static int code0;
        public static int code1 = 1;
        public static int code2 = 2;
    }

    public static class MediaStateCodes {
        /**
         * Five codes, 1 to 5.
         */
        public static int code1 = 1;
        public static int code2 = 2;
        public static int code3 = 3;
        public static int code4 = 4;
        public static int code5 = 5;
    }

    public static class VodPlayerCodes {
        /**
         * code0 defaults to 0; the rest run 1 to 4.
         */
        public static int code0;
        public static int code1 = 1;
        public static int code2 = 2;
        public static int code3 = 3;
        public static int code4 = 4;
    }

    public static class VodModeCodes {
        /**
         * The single field holds the default 0.
         */
        public static int code0;
    }

    public static class PublishModeCodes {
        /**
         * The single field holds the default 0.
         */
        public static int code0;
    }

    public static class PublishResultCodes {
        /**
         * code22 is 22, then code101 through code109 run 101 to 109.
         */
        public static int code22 = 22;
        public static int code101 = 101;
        public static int code102 = 102;
        public static int code103 = 103;
        public static int code104 = 104;
        public static int code105 = 105;
        public static int code106 = 106;
        public static int code107 = 107;
        public static int code108 = 108;
        public static int code109 = 109;
    }

    public static class VodEventCodes {
        /**
         * code0 defaults to 0; the rest run 564 to 572 in order.
         */
        public static int code0;
        public static int code564 = 564;
        public static int code565 = 565;
        public static int code566 = 566;
        public static int code567 = 567;
        public static int code568 = 568;
        public static int code569 = 569;
        public static int code570 = 570;
        public static int code571 = 571;
        public static int code572 = 572;
    }

    public static class VideoPlayCodes {
        /**
         * code0 defaults to 0; the rest run 1 to 6.
         */
        public static int code0;
        public static int code1 = 1;
        public static int code2 = 2;
        public static int code3 = 3;
        public static int code4 = 4;
        public static int code5 = 5;
        public static int code6 = 6;
    }

    public static class VideoEventCodes {
        /**
         * code0 defaults to 0; the others are 49, 50, 51, 311, 312, 523 and 528, each field named
         * after its value.
         */
        public static int code0;
        public static int code49 = 49;
        public static int code50 = 50;
        public static int code51 = 51;
        public static int code311 = 311;
        public static int code312 = 312;
        public static int code523 = 523;
        public static int code528 = 528;
    }

    public static class ServerRecordCodes {
        /**
         * code0 defaults to 0; the other two are 1 and 2.
         */
        public static int code0;
        public static int code1 = 1;
        public static int code2 = 2;
    }

    /**
     * The last group of member-less Reserved...Marker types.
     */
    public static class ReservedVideoPlayMarker {}

    public static class ReservedNotifyMarker {}

    public static class ReservedBroadcastMarker {}

    public static class ReservedChannelMarker {}

    public static class ReservedMediaMarker {}

    public static class ReservedHardwareMarker {}

    public static class ReservedLinkMarker {}

    public static class ReservedMicMarker {}

    public static class ReservedSpeakerMarker {}
}
