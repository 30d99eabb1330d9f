// Stand-in for the live service's protocol message com.yy.proto.live.anchor.stream.messages.StopInfo (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.anchor.stream.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A forwarded stream to stop: its name, kind (1 audio, 2 video) and target channel.
 */
public final class StopInfo extends MessageNano {

    private static volatile StopInfo[] emptyArray;

    public static StopInfo[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new StopInfo[0];
                }
            }
        }
        return emptyArray;
    }

    public String streamName;
    public int mediaType;
    public int cid;
    public int sid;

    public StopInfo() {
        clear();
    }

    public StopInfo clear() {
        streamName = "";
        mediaType = 0;
        cid = 0;
        sid = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.streamName.equals("")) {
            output.writeString(1, this.streamName);
        }
        if (this.mediaType != 0) {
            output.writeInt32(2, this.mediaType);
        }
        if (this.cid != 0) {
            output.writeInt32(3, this.cid);
        }
        if (this.sid != 0) {
            output.writeInt32(4, this.sid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.streamName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.streamName);
        }
        if (this.mediaType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.mediaType);
        }
        if (this.cid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.cid);
        }
        if (this.sid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.sid);
        }
        return size;
    }

    @Override
    public StopInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.streamName = input.readString();
                    break;
                case 16:
                    this.mediaType = input.readInt32();
                    break;
                case 24:
                    this.cid = input.readInt32();
                    break;
                case 32:
                    this.sid = input.readInt32();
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
