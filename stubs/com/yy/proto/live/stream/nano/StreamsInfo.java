// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.StreamsInfo (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The streams, groups and forwarding parameters of a channel at one version (0 when nothing is live).
 */
public final class StreamsInfo extends MessageNano {

    private static volatile StreamsInfo[] emptyArray;

    public static StreamsInfo[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new StreamsInfo[0];
                }
            }
        }
        return emptyArray;
    }

    public long version;
    public String idcInfo;
    public LiveStream[] info;
    public StreamGroup[] groups;
    public TransConfigInfo[] transConfigs;

    public StreamsInfo() {
        clear();
    }

    public StreamsInfo clear() {
        version = 0L;
        idcInfo = "";
        info = LiveStream.emptyArray();
        groups = StreamGroup.emptyArray();
        transConfigs = TransConfigInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.version != 0L) {
            output.writeInt64(1, this.version);
        }
        if (!this.idcInfo.equals("")) {
            output.writeString(2, this.idcInfo);
        }
        if (this.info != null) {
            for (LiveStream element : this.info) {
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.groups != null) {
            for (StreamGroup element : this.groups) {
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        if (this.transConfigs != null) {
            for (TransConfigInfo element : this.transConfigs) {
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.version != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.version);
        }
        if (!this.idcInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.idcInfo);
        }
        if (this.info != null) {
            for (LiveStream element : this.info) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.groups != null) {
            for (StreamGroup element : this.groups) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                }
            }
        }
        if (this.transConfigs != null) {
            for (TransConfigInfo element : this.transConfigs) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        return size;
    }

    @Override
    public StreamsInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.version = input.readInt64();
                    break;
                case 18:
                    this.idcInfo = input.readString();
                    break;
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.info == null ? 0 : this.info.length;
                    LiveStream[] newArray = new LiveStream[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.info, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new LiveStream();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new LiveStream();
                    input.readMessage(newArray[i]);
                    this.info = newArray;
                    break;
                }
                case 34: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.groups == null ? 0 : this.groups.length;
                    StreamGroup[] newArray = new StreamGroup[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.groups, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new StreamGroup();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new StreamGroup();
                    input.readMessage(newArray[i]);
                    this.groups = newArray;
                    break;
                }
                case 42: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int i = this.transConfigs == null ? 0 : this.transConfigs.length;
                    TransConfigInfo[] newArray = new TransConfigInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.transConfigs, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TransConfigInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new TransConfigInfo();
                    input.readMessage(newArray[i]);
                    this.transConfigs = newArray;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
