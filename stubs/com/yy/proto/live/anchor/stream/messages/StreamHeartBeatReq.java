// Stand-in for the live service's protocol message com.yy.proto.live.anchor.stream.messages.StreamHeartBeatReq (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.anchor.stream.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Tells the live service an anchor is still publishing.
 */
public final class StreamHeartBeatReq extends MessageNano {

    private static volatile StreamHeartBeatReq[] emptyArray;

    public static StreamHeartBeatReq[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new StreamHeartBeatReq[0];
                }
            }
        }
        return emptyArray;
    }

    public long seq;
    public int streamState;
    public int flag;
    public int topSid;
    public int subSid;
    public int uid;
    public long liveVer;
    public String sessionId;
    public int clientType;
    public String busInfo;
    public StreamAttr[] streamAttrs;
    public TranInfo[] tranInfos;
    public String clientInfo;

    public StreamHeartBeatReq() {
        clear();
    }

    public StreamHeartBeatReq clear() {
        seq = 0L;
        streamState = 0;
        flag = 0;
        topSid = 0;
        subSid = 0;
        uid = 0;
        liveVer = 0L;
        sessionId = "";
        clientType = 0;
        busInfo = "";
        streamAttrs = StreamAttr.emptyArray();
        tranInfos = TranInfo.emptyArray();
        clientInfo = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seq != 0L) {
            output.writeInt64(1, this.seq);
        }
        if (this.streamState != 0) {
            output.writeInt32(2, this.streamState);
        }
        if (this.flag != 0) {
            output.writeInt32(3, this.flag);
        }
        if (this.topSid != 0) {
            output.writeInt32(4, this.topSid);
        }
        if (this.subSid != 0) {
            output.writeInt32(5, this.subSid);
        }
        if (this.uid != 0) {
            output.writeInt32(6, this.uid);
        }
        if (this.liveVer != 0L) {
            output.writeInt64(7, this.liveVer);
        }
        if (!this.sessionId.equals("")) {
            output.writeString(8, this.sessionId);
        }
        if (this.clientType != 0) {
            output.writeInt32(9, this.clientType);
        }
        if (!this.busInfo.equals("")) {
            output.writeString(10, this.busInfo);
        }
        if (this.streamAttrs != null) {
            for (StreamAttr element : this.streamAttrs) {
                if (element != null) {
                    output.writeMessage(11, element);
                }
            }
        }
        if (this.tranInfos != null) {
            for (TranInfo element : this.tranInfos) {
                if (element != null) {
                    output.writeMessage(12, element);
                }
            }
        }
        if (!this.clientInfo.equals("")) {
            output.writeString(13, this.clientInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seq != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.seq);
        }
        if (this.streamState != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.streamState);
        }
        if (this.flag != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.flag);
        }
        if (this.topSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.topSid);
        }
        if (this.subSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.subSid);
        }
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.uid);
        }
        if (this.liveVer != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(7, this.liveVer);
        }
        if (!this.sessionId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.sessionId);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.clientType);
        }
        if (!this.busInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.busInfo);
        }
        if (this.streamAttrs != null) {
            for (StreamAttr element : this.streamAttrs) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(11, element);
                }
            }
        }
        if (this.tranInfos != null) {
            for (TranInfo element : this.tranInfos) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(12, element);
                }
            }
        }
        if (!this.clientInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, this.clientInfo);
        }
        return size;
    }

    @Override
    public StreamHeartBeatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.seq = input.readInt64();
                    break;
                case 16:
                    this.streamState = input.readInt32();
                    break;
                case 24:
                    this.flag = input.readInt32();
                    break;
                case 32:
                    this.topSid = input.readInt32();
                    break;
                case 40:
                    this.subSid = input.readInt32();
                    break;
                case 48:
                    this.uid = input.readInt32();
                    break;
                case 56:
                    this.liveVer = input.readInt64();
                    break;
                case 66:
                    this.sessionId = input.readString();
                    break;
                case 72:
                    this.clientType = input.readInt32();
                    break;
                case 82:
                    this.busInfo = input.readString();
                    break;
                case 90: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                    int i = this.streamAttrs == null ? 0 : this.streamAttrs.length;
                    StreamAttr[] newArray = new StreamAttr[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.streamAttrs, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new StreamAttr();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new StreamAttr();
                    input.readMessage(newArray[i]);
                    this.streamAttrs = newArray;
                    break;
                }
                case 98: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 98);
                    int i = this.tranInfos == null ? 0 : this.tranInfos.length;
                    TranInfo[] newArray = new TranInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.tranInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TranInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new TranInfo();
                    input.readMessage(newArray[i]);
                    this.tranInfos = newArray;
                    break;
                }
                case 106:
                    this.clientInfo = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
