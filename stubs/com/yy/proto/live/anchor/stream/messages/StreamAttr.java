// Stand-in for the live service's protocol message com.yy.proto.live.anchor.stream.messages.StreamAttr (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.anchor.stream.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One stream an anchor publishes: its name and kind (1 audio, 2 video), group, encoder, rate and size, the source settings and the channel metadata.
 */
public final class StreamAttr extends MessageNano {

    private static volatile StreamAttr[] emptyArray;

    public static StreamAttr[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new StreamAttr[0];
                }
            }
        }
        return emptyArray;
    }

    public String name;
    public int type;
    public String groupName;
    public int encodeType;
    public int fps;
    public int rate;
    public int width;
    public int height;
    public int source;
    public String orig;
    public String compat;

    public StreamAttr() {
        clear();
    }

    public StreamAttr clear() {
        name = "";
        type = 0;
        groupName = "";
        encodeType = 0;
        fps = 0;
        rate = 0;
        width = 0;
        height = 0;
        source = 0;
        orig = "";
        compat = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.name.equals("")) {
            output.writeString(1, this.name);
        }
        if (this.type != 0) {
            output.writeInt32(2, this.type);
        }
        if (!this.groupName.equals("")) {
            output.writeString(3, this.groupName);
        }
        if (this.encodeType != 0) {
            output.writeInt32(4, this.encodeType);
        }
        if (this.fps != 0) {
            output.writeInt32(5, this.fps);
        }
        if (this.rate != 0) {
            output.writeInt32(6, this.rate);
        }
        if (this.width != 0) {
            output.writeInt32(7, this.width);
        }
        if (this.height != 0) {
            output.writeInt32(8, this.height);
        }
        if (this.source != 0) {
            output.writeInt32(9, this.source);
        }
        if (!this.orig.equals("")) {
            output.writeString(10, this.orig);
        }
        if (!this.compat.equals("")) {
            output.writeString(11, this.compat);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
        }
        if (!this.groupName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.groupName);
        }
        if (this.encodeType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.encodeType);
        }
        if (this.fps != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.fps);
        }
        if (this.rate != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.rate);
        }
        if (this.width != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.width);
        }
        if (this.height != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.height);
        }
        if (this.source != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.source);
        }
        if (!this.orig.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.orig);
        }
        if (!this.compat.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.compat);
        }
        return size;
    }

    @Override
    public StreamAttr mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.name = input.readString();
                    break;
                case 16:
                    this.type = input.readInt32();
                    break;
                case 26:
                    this.groupName = input.readString();
                    break;
                case 32:
                    this.encodeType = input.readInt32();
                    break;
                case 40:
                    this.fps = input.readInt32();
                    break;
                case 48:
                    this.rate = input.readInt32();
                    break;
                case 56:
                    this.width = input.readInt32();
                    break;
                case 64:
                    this.height = input.readInt32();
                    break;
                case 72:
                    this.source = input.readInt32();
                    break;
                case 82:
                    this.orig = input.readString();
                    break;
                case 90:
                    this.compat = input.readString();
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
