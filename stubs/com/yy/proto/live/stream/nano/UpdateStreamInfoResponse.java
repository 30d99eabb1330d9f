// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.UpdateStreamInfoResponse (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The streams of a channel at a newer version.
 */
public final class UpdateStreamInfoResponse extends MessageNano {

    private static volatile UpdateStreamInfoResponse[] emptyArray;

    public static UpdateStreamInfoResponse[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new UpdateStreamInfoResponse[0];
                }
            }
        }
        return emptyArray;
    }

    public long seq;
    public StreamsInfo streamsInfo;

    public UpdateStreamInfoResponse() {
        clear();
    }

    public UpdateStreamInfoResponse clear() {
        seq = 0L;
        streamsInfo = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seq != 0L) {
            output.writeInt64(1, this.seq);
        }
        if (this.streamsInfo != null) {
            output.writeMessage(2, this.streamsInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seq != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.seq);
        }
        if (this.streamsInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.streamsInfo);
        }
        return size;
    }

    @Override
    public UpdateStreamInfoResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.seq = input.readInt64();
                    break;
                case 18:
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
