// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.StreamNotify (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A pushed stream notice of a channel: type 800 carries a short message, 801 a long one.
 */
public final class StreamNotify extends MessageNano {

    private static volatile StreamNotify[] emptyArray;

    public static StreamNotify[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new StreamNotify[0];
                }
            }
        }
        return emptyArray;
    }

    public long seq;
    public int type;
    public StreamNotifyShortMessage shortMessage;
    public StreamNotifyLongMessage longMessage;

    public StreamNotify() {
        clear();
    }

    public StreamNotify clear() {
        seq = 0L;
        type = 0;
        shortMessage = null;
        longMessage = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seq != 0L) {
            output.writeInt64(1, this.seq);
        }
        if (this.type != 0) {
            output.writeInt32(2, this.type);
        }
        if (this.shortMessage != null) {
            output.writeMessage(3, this.shortMessage);
        }
        if (this.longMessage != null) {
            output.writeMessage(4, this.longMessage);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seq != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.seq);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
        }
        if (this.shortMessage != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.shortMessage);
        }
        if (this.longMessage != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.longMessage);
        }
        return size;
    }

    @Override
    public StreamNotify mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.seq = input.readInt64();
                    break;
                case 16:
                    this.type = input.readInt32();
                    break;
                case 26:
                    if (this.shortMessage == null) {
                        this.shortMessage = new StreamNotifyShortMessage();
                    }
                    input.readMessage(this.shortMessage);
                    break;
                case 34:
                    if (this.longMessage == null) {
                        this.longMessage = new StreamNotifyLongMessage();
                    }
                    input.readMessage(this.longMessage);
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
