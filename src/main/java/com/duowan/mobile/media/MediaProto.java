/*
 * Declares the Java side of a binary media protocol whose encoding and decoding both happen in
 * native code, since every method here is native and no Java logic is present. Outgoing messages
 * come from static to... methods that take plain values and return a byte array to send. Incoming
 * messages are decoded by creating one of the nested classes and calling its instance parse method
 * on the received bytes. Because parse returns only a boolean, decoded values can reach the caller
 * only through the public fields of that same object, so those fields are read after the call.
 * Calling any method here before the native library is loaded throws UnsatisfiedLinkError.
 */
package com.duowan.mobile.media;

public class MediaProto {

  /**
   * As in every nested class here, fields start at Java defaults, 0 for ints and null for arrays,
   * and no Java code in this file assigns them, so only the native parse can change them.
   */
  public static class MediaPara {
    public int[] valueMap;
    public int reserved1;
    public int reserved2;

    public native boolean parse(byte[] data);
  }

  /**
   * Both login builders take the same argument types and differ only in the native routine behind
   * them and the name of the fourth argument.
   */
  public static native byte[] toLoginPacket(int seq, int sid, byte[] token, int sendto, int valueType);
  public static native byte[] toLoginPacket2(int seq, int sid, byte[] token, int sendtoAppid,
      int valueType);

  public static class LoginMediaProxyRes {
    public int sid;
    public int uid;

    public native boolean parse(byte[] data);
  }

  /**
   * Same arguments as the TCP leave builder below, and each maps to its own native routine.
   */
  public static native byte[] toLeaveUdpPacket(int seq, int sid, int valueType);
  public static native byte[] toLeaveTcpPacket(int seq, int sid, int valueType);

  /**
   * The check and ping builders take identical arguments, and their reply classes CheckRes and
   * PingRes hold the same three int fields, so code handling one can be mirrored for the other.
   */
  public static native byte[] toCheckPacket(int seq, int sid, int stamp, int valueType);

  public static class CheckRes {
    public int stampc;
    public int stamps;
    public int proxy_rtt;

    public native boolean parse(byte[] data);
  }

  /**
   * Also the base class of ChatVoice below, so changing these fields changes both decoders' result
   * objects.
   */
  public static class ChatQualityVoiceRes {
    public int seq;
    public int from;
    public int fec_id;
    public int stamp;
    public int type;
    public byte[] payload;
    public int sid;

    public native boolean parse(byte[] data);
  }

  public static native byte[] toPingPacket(int seq, int sid, int stamp, int valueType);

  public static class PingRes {
    public int stampc;
    public int stamps;
    public int proxy_rtt;

    public native boolean parse(byte[] data);
  }

  public static native byte[] toExchangeKey(byte[] key, byte[] seed);

  public static class ExchangeKeyRes {
    public byte[] key;

    public native boolean parse(byte[] data);
  }


  public static native byte[] toChatSessionCreate(int seq, int tts, int mts, int encrypt, int sid,
      int uid);

  public static class ChatSessionCreateAck {
    public int seq;

    public native boolean parse(byte[] data);
  }


  public static native byte[] toChatSessionDestory(int sid);



  public static native byte[] toLoginVideo(int seq, int uid, int flag_id, int sendto, byte[] auth_msg,
      int sid, int streamid);

  public static class LoginVideoProxyRes {
    public int sid;
    public int uid;
    public int appid;

    public native boolean parse(byte[] data);
  }

  public static native byte[] toLeaveVideo(int seq, int uid, int flag_id, int sendto);/* Leave Video Proxy Server */
  public static native byte[] toLeaveVideoUdp(int seq, int uid, int flag_id, int sendto);

  /**
   * Unlike most builders here, sid is a long, and keyframe and FeedbackRprt are single bytes; len
   * is passed beside video_data rather than taken from the array length.
   */
  public static native byte[] toVideoStreamData(int seq, int numseq, long sid, int uid, byte keyframe,
      int totalseq, int fec_id, int fec_num, int len, byte[] video_data, int sendto, byte FeedbackRprt, int type);

  /**
   * The three voice builders order their arguments differently: the 2 variant appends two ints,
   * and the Ex variant drops stamp and type and moves payload last, so check positions when
   * switching between them.
   */
  public static native byte[] toChatQualityVoice(int seq, int from, byte[] payload, int sid, int fec_id,
      int stamp, int type);
  
  public static native byte[] toChatQualityVoice2(int seq, int from, byte[] payload, int sid, int fec_id,
      int stamp, int type, int fragmpeg4_duration, int chunksize);

  public static native byte[] toChatQualityVoiceEx(int seq, int from, int sid, int fec_id, byte[] payload );

  public static native byte[] toResendVoicePacket(int seq, int lostseq);

  public static class ResendVoice {
    public int seq;
    public int uid;

    public native boolean parse(byte[] data);
  }

  public static native byte[] toResendVoice2Packet(int seq, int lostseq, int node, int loss_node_count);

  public static class ResendVoice2 {
    public int seq;
    public int uid;
    public int from;
    public int num;

    public native boolean parse(byte[] data);
  }

  public static native byte[] toStopVoice(int seq, int push);

  public static class StopVoice {
    public int sid;
    public int uid;

    public native boolean parse(byte[] data);
  }

  /**
   * Here seq is a long and subscribe a boolean, whereas most builders take an int seq.
   */
  public static native byte[] toSubscribeStream(long seq, int streamid, int auth, boolean subscribe);

  public static native byte[] toStopStream(long seq, int flagid, int sendto);

  public static native byte[] toNotifyMPSubChannelChanged(int seq, int uid, int channel, int peerkey);

  public static native byte[] toResendStreamData2(int seq, long sid, int fec_num, int fec_id, int sendto);

  public static native byte[] toVideoProxyPing(int seq, int uid, int flag_id, int valueType, int appid);

  /**
   * uid and measure_val are passed as a pair of arrays; the reply class P2pPing3 likewise holds a
   * long array and an int array side by side.
   */
  public static native byte[] toP2pPing3(int seq, int serial, int t, int measure_type, long[] uid, int[] measure_val);

  public static class P2pPing3 {
    public int cursid;
    public int uid;
    public int serial;
    public int measureType;
    public long[] hopIds;
    public int[] values;

    public native boolean parse(byte[] data);
  }

  /**
   * Inherits all seven fields and parse, so an instance offers two native decoders over one set of
   * fields.
   */
  public static class ChatVoice extends ChatQualityVoiceRes {
    public native boolean parseChatVoice(byte[] data);
  }
  
  public static native byte[] toNotifyVoicePkgNum2(int sid, int uid, int sendNum, int recvNum, int timestamp);

  public static class NotifyVoicePkgLoss2 {
    public int recvCount;
    public int sendCount;
    public int voiceRecvCount;
    public int voiceSendCount;
    public int uid;
    public int timestamp;

    public native boolean parse(byte[] data);
  }
  
  public static class PubText {
    public int sid;
    public int color;
    public int height;
    public int from;
    public int sendtime;
    /**
     * Text is held as raw bytes rather than a String, and the builder below takes the same kind of
     * array, so any conversion to or from String is left to the caller.
     */
    public byte utf16le_bytes[];

    public native boolean parse(byte[] data);
  }
  
  public static native byte[] toPubTextPacket(int sid, int color, int height, int from,
      int sendtime, byte[] utf16le_bytes);

  public static native byte[] toMobileVoiceTextSwitch(int seq, boolean voice_on, boolean text_on, int uid);
  
  public static class MobileVoiceTextSwitchRes {
    public boolean voiceEnable;
    public boolean textEnable;

    public native boolean parse(byte[] data);
  }
  
  /**
   * Reply layouts for three ping variants: the 3 and 4 forms drop appid and stampNetIo and add a
   * long userGroupId, and 4 adds peerType and reserved.
   */
  public static class VideoProxyPingRes2 {
    public int stampc;
    public int stamps;
    public int stampNetIo;
    public int proxyRtt;
    public int wanIp;
    public int wanPort;
    public int appid;

    public native boolean parse(byte[] data);
  }

  public static class VideoProxyPingRes3 {
    public long userGroupId;
    public int stampc;
    public int stamps;
    public int proxyRtt;
    public int wanIp;
    public int wanPort;

    public native boolean parse(byte[] data);
  }

  public static class VideoProxyPingRes4 {
    public long userGroupId;
    public int stampc;
    public int stamps;
    public int proxyRtt;
    public int wanIp;
    public int wanPort;
    public int peerType;
    public int reserved;

    public native boolean parse(byte[] data);
  }
  
  public static class MediaP2p {
    public int sourceUid;
    public int sinkUid;
    public int sid;
    public byte[] payload;
    
    public native boolean parse(byte[] data);
  }
  
  public static native byte[] toMediaP2p(int seq, int sinkUid, int sourceUid, byte[] payload);
  
  public static class VideoStreamData3 {
    public int seqNum;
    public int lastKeyFrame;
    public int stampc;
    public int priority;
    public int frameNum;
    public byte[] streamData;
    
    public native boolean parse(byte[] data);
  }
  
  public static class SubscribeStreamRes2 {
    public long streamId;
    public int uid;
    public int subscribe;
    public int resCode;
    public int appid;
    
    public native boolean parse(byte[] data);
  }
  
  public static class SubscribeStreamRes3 {
    public long streamId;
    public long userGroupId;
    public int uid;
    public int recCode;
    public boolean subscribe;
    
    public native boolean parse(byte[] data);
  }
  
  /**
   * The 3 builders identify the session by uid plus a long userGroupId and take no seq argument,
   * unlike toLoginVideo and toLeaveVideo.
   */
  public static native byte[] toLoginVideoProxy3(int uid, long userGroupId, byte[] auth_msg, int streamid, int valueType);

  public static class LoginVideoProxyRes3 {
    public long userGroupId;
    public int wlanIp;
    public int wlanPort;
    public int uid;

    public native boolean parse(byte[] data);
  }
  
  public static native byte[] toLeaveVideoProxy3(int uid, long userGroupId, int valueType);
  public static native byte[] toLeaveVideoProxyUdp3(int uid, long userGroupId, int valueType);
  
  public static native byte[] toSubscribeStream3(long seq, long userGroupId, int streamid, boolean subscribe);
  
  public static native byte[] toVideoProxyPing3(int uid, long userGroupId, int stamp, int valueType, int appId, int reserved);
  
  /**
   * Argument order differs from toResendStreamData2, where seq comes first and fec_num third;
   * several arguments are ints, so a transposed call still compiles.
   */
  public static native byte[] toResendStreamData3(int fec_num, long streamId, int fec_id, long userGroupId, int sendto);
  
}
