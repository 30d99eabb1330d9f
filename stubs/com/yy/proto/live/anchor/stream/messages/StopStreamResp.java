// Stand-in for the live service's protocol message com.yy.proto.live.anchor.stream.messages.StopStreamResp (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.anchor.stream.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The live service's answer to a stop request: ret 0 is success.
 */
public final class StopStreamResp extends MessageNano {

    private static volatile StopStreamResp[] emptyArray;

    public static StopStreamResp[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new StopStreamResp[0];
                }
            }
        }
        return emptyArray;
    }

    public long seq;
    public int ret;

    public StopStreamResp() {
        clear();
    }

    public StopStreamResp clear() {
        seq = 0L;
        ret = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.seq != 0L) {
            output.writeInt64(1, this.seq);
        }
        if (this.ret != 0) {
            output.writeInt32(2, this.ret);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.seq != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.seq);
        }
        if (this.ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.ret);
        }
        return size;
    }

    @Override
    public StopStreamResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.seq = input.readInt64();
                    break;
                case 16:
                    this.ret = input.readInt32();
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
