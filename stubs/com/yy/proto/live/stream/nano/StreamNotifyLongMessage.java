// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.StreamNotifyLongMessage (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Announces the streams of a channel at a new version.
 */
public final class StreamNotifyLongMessage extends MessageNano {

    private static volatile StreamNotifyLongMessage[] emptyArray;

    public static StreamNotifyLongMessage[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new StreamNotifyLongMessage[0];
                }
            }
        }
        return emptyArray;
    }

    public int topSid;
    public int subSid;
    public StreamsInfo streamsInfo;

    public StreamNotifyLongMessage() {
        clear();
    }

    public StreamNotifyLongMessage clear() {
        topSid = 0;
        subSid = 0;
        streamsInfo = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.topSid != 0) {
            output.writeInt32(1, this.topSid);
        }
        if (this.subSid != 0) {
            output.writeInt32(2, this.subSid);
        }
        if (this.streamsInfo != null) {
            output.writeMessage(3, this.streamsInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.topSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.topSid);
        }
        if (this.subSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.subSid);
        }
        if (this.streamsInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.streamsInfo);
        }
        return size;
    }

    @Override
    public StreamNotifyLongMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.topSid = input.readInt32();
                    break;
                case 16:
                    this.subSid = input.readInt32();
                    break;
                case 26:
                    if (this.streamsInfo == null) {
                        this.streamsInfo = new StreamsInfo();
                    }
                    input.readMessage(this.streamsInfo);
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
