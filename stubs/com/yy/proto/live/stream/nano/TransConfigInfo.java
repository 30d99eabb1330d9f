// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.TransConfigInfo (protobuf-javanano), which no registry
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
 * Forwarding parameters of one user's stream into a channel.
 */
public final class TransConfigInfo extends MessageNano {

    private static volatile TransConfigInfo[] emptyArray;

    public static TransConfigInfo[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new TransConfigInfo[0];
                }
            }
        }
        return emptyArray;
    }

    public long uid;
    public int channelId;
    public Map<Integer, Long> params;

    public TransConfigInfo() {
        clear();
    }

    public TransConfigInfo clear() {
        uid = 0L;
        channelId = 0;
        params = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeInt64(1, this.uid);
        }
        if (this.channelId != 0) {
            output.writeInt32(2, this.channelId);
        }
        if (this.params != null) {
            InternalNano.serializeMapField(output, this.params, 3, InternalNano.TYPE_INT32, InternalNano.TYPE_INT64);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
        }
        if (this.channelId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.channelId);
        }
        if (this.params != null) {
            size += InternalNano.computeMapFieldSize(this.params, 3, InternalNano.TYPE_INT32, InternalNano.TYPE_INT64);
        }
        return size;
    }

    @Override
    public TransConfigInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    this.channelId = input.readInt32();
                    break;
                case 26:
                    this.params = InternalNano.mergeMapEntry(input, this.params, mapFactory, InternalNano.TYPE_INT32, InternalNano.TYPE_INT64, null, 8, 16);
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
