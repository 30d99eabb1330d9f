// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.LiveStream (protobuf-javanano), which no registry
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
 * One media stream of a channel: whose it is, which seat and source, its name and kind (mediaType 1 audio, 2 video; streamType 1 transcoded, 2 mixed), the picture and rate of a video, its gear, and the pair number joining a video with its audio.
 */
public final class LiveStream extends MessageNano {

    private static volatile LiveStream[] emptyArray;

    public static LiveStream[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new LiveStream[0];
                }
            }
        }
        return emptyArray;
    }

    public long uid;
    public int micNo;
    public int appId;
    public String streamName;
    public int mediaType;
    public int streamType;
    public int source;
    public boolean supportSource;
    public int pair;
    public boolean isMix;
    public int width;
    public int height;
    public int codeRate;
    public int encode;
    public int frameRate;
    public int gear;
    public String gearName;
    public int gearSeq;
    public int buzType;
    public int buzId;
    public String[] terminals;
    public Map<Integer, Integer> params;

    public LiveStream() {
        clear();
    }

    public LiveStream clear() {
        uid = 0L;
        micNo = 0;
        appId = 0;
        streamName = "";
        mediaType = 0;
        streamType = 0;
        source = 0;
        supportSource = false;
        pair = 0;
        isMix = false;
        width = 0;
        height = 0;
        codeRate = 0;
        encode = 0;
        frameRate = 0;
        gear = 0;
        gearName = "";
        gearSeq = 0;
        buzType = 0;
        buzId = 0;
        terminals = WireFormatNano.EMPTY_STRING_ARRAY;
        params = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeInt64(1, this.uid);
        }
        if (this.micNo != 0) {
            output.writeInt32(2, this.micNo);
        }
        if (this.appId != 0) {
            output.writeInt32(3, this.appId);
        }
        if (!this.streamName.equals("")) {
            output.writeString(4, this.streamName);
        }
        if (this.mediaType != 0) {
            output.writeInt32(5, this.mediaType);
        }
        if (this.streamType != 0) {
            output.writeInt32(6, this.streamType);
        }
        if (this.source != 0) {
            output.writeInt32(7, this.source);
        }
        if (this.supportSource) {
            output.writeBool(8, this.supportSource);
        }
        if (this.pair != 0) {
            output.writeInt32(9, this.pair);
        }
        if (this.isMix) {
            output.writeBool(10, this.isMix);
        }
        if (this.width != 0) {
            output.writeInt32(11, this.width);
        }
        if (this.height != 0) {
            output.writeInt32(12, this.height);
        }
        if (this.codeRate != 0) {
            output.writeInt32(13, this.codeRate);
        }
        if (this.encode != 0) {
            output.writeInt32(14, this.encode);
        }
        if (this.frameRate != 0) {
            output.writeInt32(15, this.frameRate);
        }
        if (this.gear != 0) {
            output.writeInt32(16, this.gear);
        }
        if (!this.gearName.equals("")) {
            output.writeString(17, this.gearName);
        }
        if (this.gearSeq != 0) {
            output.writeInt32(18, this.gearSeq);
        }
        if (this.buzType != 0) {
            output.writeInt32(19, this.buzType);
        }
        if (this.buzId != 0) {
            output.writeInt32(20, this.buzId);
        }
        if (this.terminals != null) {
            for (String element : this.terminals) {
                if (element != null) {
                    output.writeString(21, element);
                }
            }
        }
        if (this.params != null) {
            InternalNano.serializeMapField(output, this.params, 22, InternalNano.TYPE_INT32, InternalNano.TYPE_INT32);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
        }
        if (this.micNo != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.micNo);
        }
        if (this.appId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.appId);
        }
        if (!this.streamName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.streamName);
        }
        if (this.mediaType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.mediaType);
        }
        if (this.streamType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.streamType);
        }
        if (this.source != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.source);
        }
        if (this.supportSource) {
            size += CodedOutputByteBufferNano.computeBoolSize(8, this.supportSource);
        }
        if (this.pair != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.pair);
        }
        if (this.isMix) {
            size += CodedOutputByteBufferNano.computeBoolSize(10, this.isMix);
        }
        if (this.width != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.width);
        }
        if (this.height != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, this.height);
        }
        if (this.codeRate != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(13, this.codeRate);
        }
        if (this.encode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(14, this.encode);
        }
        if (this.frameRate != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(15, this.frameRate);
        }
        if (this.gear != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(16, this.gear);
        }
        if (!this.gearName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, this.gearName);
        }
        if (this.gearSeq != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(18, this.gearSeq);
        }
        if (this.buzType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(19, this.buzType);
        }
        if (this.buzId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(20, this.buzId);
        }
        if (this.terminals != null) {
            for (String element : this.terminals) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeStringSize(21, element);
                }
            }
        }
        if (this.params != null) {
            size += InternalNano.computeMapFieldSize(this.params, 22, InternalNano.TYPE_INT32, InternalNano.TYPE_INT32);
        }
        return size;
    }

    @Override
    public LiveStream mergeFrom(CodedInputByteBufferNano input) throws IOException {
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uid = input.readInt64();
                    break;
                case 16:
                    this.micNo = input.readInt32();
                    break;
                case 24:
                    this.appId = input.readInt32();
                    break;
                case 34:
                    this.streamName = input.readString();
                    break;
                case 40:
                    this.mediaType = input.readInt32();
                    break;
                case 48:
                    this.streamType = input.readInt32();
                    break;
                case 56:
                    this.source = input.readInt32();
                    break;
                case 64:
                    this.supportSource = input.readBool();
                    break;
                case 72:
                    this.pair = input.readInt32();
                    break;
                case 80:
                    this.isMix = input.readBool();
                    break;
                case 88:
                    this.width = input.readInt32();
                    break;
                case 96:
                    this.height = input.readInt32();
                    break;
                case 104:
                    this.codeRate = input.readInt32();
                    break;
                case 112:
                    this.encode = input.readInt32();
                    break;
                case 120:
                    this.frameRate = input.readInt32();
                    break;
                case 128:
                    this.gear = input.readInt32();
                    break;
                case 138:
                    this.gearName = input.readString();
                    break;
                case 144:
                    this.gearSeq = input.readInt32();
                    break;
                case 152:
                    this.buzType = input.readInt32();
                    break;
                case 160:
                    this.buzId = input.readInt32();
                    break;
                case 170: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 170);
                    int i = this.terminals == null ? 0 : this.terminals.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.terminals, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.terminals = newArray;
                    break;
                }
                case 178:
                    this.params = InternalNano.mergeMapEntry(input, this.params, mapFactory, InternalNano.TYPE_INT32, InternalNano.TYPE_INT32, null, 8, 16);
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
