// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.AvpRequest (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

/**
 * A request for the media access (AVP) data of the channel.
 */
public final class AvpRequest extends MessageNano {

    private static volatile AvpRequest[] emptyArray;

    public static AvpRequest[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new AvpRequest[0];
                }
            }
        }
        return emptyArray;
    }

    public int protocolVersion;
    public int uid;
    public int subSid;
    public int terminalType;
    public int timestamp;
    public int appId;
    public int sdkMajorVersion;
    public int sdkMinorVersion;
    public int codeRate;
    public int lineId;
    public Map<Integer, String> extendMap;

    public AvpRequest() {
        clear();
    }

    public AvpRequest clear() {
        protocolVersion = 0;
        uid = 0;
        subSid = 0;
        terminalType = 0;
        timestamp = 0;
        appId = 0;
        sdkMajorVersion = 0;
        sdkMinorVersion = 0;
        codeRate = 0;
        lineId = 0;
        extendMap = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.protocolVersion != 0) {
            output.writeInt32(1, this.protocolVersion);
        }
        if (this.uid != 0) {
            output.writeInt32(2, this.uid);
        }
        if (this.subSid != 0) {
            output.writeInt32(3, this.subSid);
        }
        if (this.terminalType != 0) {
            output.writeInt32(4, this.terminalType);
        }
        if (this.timestamp != 0) {
            output.writeInt32(5, this.timestamp);
        }
        if (this.appId != 0) {
            output.writeInt32(6, this.appId);
        }
        if (this.sdkMajorVersion != 0) {
            output.writeInt32(7, this.sdkMajorVersion);
        }
        if (this.sdkMinorVersion != 0) {
            output.writeInt32(8, this.sdkMinorVersion);
        }
        if (this.codeRate != 0) {
            output.writeInt32(9, this.codeRate);
        }
        if (this.lineId != 0) {
            output.writeInt32(10, this.lineId);
        }
        if (this.extendMap != null) {
            InternalNano.serializeMapField(output, this.extendMap, 11, InternalNano.TYPE_INT32, InternalNano.TYPE_STRING);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.protocolVersion != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.protocolVersion);
        }
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.uid);
        }
        if (this.subSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.subSid);
        }
        if (this.terminalType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.terminalType);
        }
        if (this.timestamp != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.timestamp);
        }
        if (this.appId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.appId);
        }
        if (this.sdkMajorVersion != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.sdkMajorVersion);
        }
        if (this.sdkMinorVersion != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.sdkMinorVersion);
        }
        if (this.codeRate != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.codeRate);
        }
        if (this.lineId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, this.lineId);
        }
        if (this.extendMap != null) {
            size += InternalNano.computeMapFieldSize(this.extendMap, 11, InternalNano.TYPE_INT32, InternalNano.TYPE_STRING);
        }
        return size;
    }

    @Override
    public AvpRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.protocolVersion = input.readInt32();
                    break;
                case 16:
                    this.uid = input.readInt32();
                    break;
                case 24:
                    this.subSid = input.readInt32();
                    break;
                case 32:
                    this.terminalType = input.readInt32();
                    break;
                case 40:
                    this.timestamp = input.readInt32();
                    break;
                case 48:
                    this.appId = input.readInt32();
                    break;
                case 56:
                    this.sdkMajorVersion = input.readInt32();
                    break;
                case 64:
                    this.sdkMinorVersion = input.readInt32();
                    break;
                case 72:
                    this.codeRate = input.readInt32();
                    break;
                case 80:
                    this.lineId = input.readInt32();
                    break;
                case 90:
                    this.extendMap = InternalNano.mergeMapEntry(input, this.extendMap, mapFactory, InternalNano.TYPE_INT32, InternalNano.TYPE_STRING, null, 8, 18);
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
