// Stand-in for the live service's protocol message com.yy.proto.live.anchor.stream.messages.TranInfo (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.anchor.stream.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Where an anchor's streams are forwarded: target channel, mic seat, the streams sent and their metadata.
 */
public final class TranInfo extends MessageNano {

    private static volatile TranInfo[] emptyArray;

    public static TranInfo[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new TranInfo[0];
                }
            }
        }
        return emptyArray;
    }

    public int toCid;
    public int toSid;
    public int micNo;
    public String[] filterNames;
    public String metaData;

    public TranInfo() {
        clear();
    }

    public TranInfo clear() {
        toCid = 0;
        toSid = 0;
        micNo = 0;
        filterNames = WireFormatNano.EMPTY_STRING_ARRAY;
        metaData = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.toCid != 0) {
            output.writeInt32(1, this.toCid);
        }
        if (this.toSid != 0) {
            output.writeInt32(2, this.toSid);
        }
        if (this.micNo != 0) {
            output.writeInt32(3, this.micNo);
        }
        if (this.filterNames != null) {
            for (String element : this.filterNames) {
                if (element != null) {
                    output.writeString(4, element);
                }
            }
        }
        if (!this.metaData.equals("")) {
            output.writeString(5, this.metaData);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.toCid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.toCid);
        }
        if (this.toSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.toSid);
        }
        if (this.micNo != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.micNo);
        }
        if (this.filterNames != null) {
            for (String element : this.filterNames) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeStringSize(4, element);
                }
            }
        }
        if (!this.metaData.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.metaData);
        }
        return size;
    }

    @Override
    public TranInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.toCid = input.readInt32();
                    break;
                case 16:
                    this.toSid = input.readInt32();
                    break;
                case 24:
                    this.micNo = input.readInt32();
                    break;
                case 34: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.filterNames == null ? 0 : this.filterNames.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.filterNames, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.filterNames = newArray;
                    break;
                }
                case 42:
                    this.metaData = input.readString();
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
