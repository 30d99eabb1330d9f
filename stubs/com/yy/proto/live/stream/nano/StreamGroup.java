// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.StreamGroup (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A broadcast group of a channel.
 */
public final class StreamGroup extends MessageNano {

    private static volatile StreamGroup[] emptyArray;

    public static StreamGroup[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new StreamGroup[0];
                }
            }
        }
        return emptyArray;
    }

    public int appId;
    public String name;
    public int type;

    public StreamGroup() {
        clear();
    }

    public StreamGroup clear() {
        appId = 0;
        name = "";
        type = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.appId != 0) {
            output.writeInt32(1, this.appId);
        }
        if (!this.name.equals("")) {
            output.writeString(2, this.name);
        }
        if (this.type != 0) {
            output.writeInt32(3, this.type);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.appId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.appId);
        }
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.type);
        }
        return size;
    }

    @Override
    public StreamGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.appId = input.readInt32();
                    break;
                case 18:
                    this.name = input.readString();
                    break;
                case 24:
                    this.type = input.readInt32();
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
