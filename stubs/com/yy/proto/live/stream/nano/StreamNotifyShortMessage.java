// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.StreamNotifyShortMessage (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Announces a new stream version of a channel without the streams.
 */
public final class StreamNotifyShortMessage extends MessageNano {

    private static volatile StreamNotifyShortMessage[] emptyArray;

    public static StreamNotifyShortMessage[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new StreamNotifyShortMessage[0];
                }
            }
        }
        return emptyArray;
    }

    public long version;
    public int topSid;
    public int subSid;

    public StreamNotifyShortMessage() {
        clear();
    }

    public StreamNotifyShortMessage clear() {
        version = 0L;
        topSid = 0;
        subSid = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.version != 0L) {
            output.writeInt64(1, this.version);
        }
        if (this.topSid != 0) {
            output.writeInt32(2, this.topSid);
        }
        if (this.subSid != 0) {
            output.writeInt32(3, this.subSid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.version != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.version);
        }
        if (this.topSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.topSid);
        }
        if (this.subSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.subSid);
        }
        return size;
    }

    @Override
    public StreamNotifyShortMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.version = input.readInt64();
                    break;
                case 16:
                    this.topSid = input.readInt32();
                    break;
                case 24:
                    this.subSid = input.readInt32();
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
