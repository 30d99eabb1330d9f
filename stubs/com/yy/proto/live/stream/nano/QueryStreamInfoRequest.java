// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.QueryStreamInfoRequest (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the streams of a channel, optionally with AVP data.
 */
public final class QueryStreamInfoRequest extends MessageNano {

    private static volatile QueryStreamInfoRequest[] emptyArray;

    public static QueryStreamInfoRequest[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new QueryStreamInfoRequest[0];
                }
            }
        }
        return emptyArray;
    }

    public int appId;
    public int uid;
    public int topSid;
    public int subSid;
    public int sceneId;
    public long seq;
    public AvpRequest avpRequest;
    public ClientAttribute clientAttribute;

    public QueryStreamInfoRequest() {
        clear();
    }

    public QueryStreamInfoRequest clear() {
        appId = 0;
        uid = 0;
        topSid = 0;
        subSid = 0;
        sceneId = 0;
        seq = 0L;
        avpRequest = null;
        clientAttribute = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.appId != 0) {
            output.writeInt32(1, this.appId);
        }
        if (this.uid != 0) {
            output.writeInt32(2, this.uid);
        }
        if (this.topSid != 0) {
            output.writeInt32(3, this.topSid);
        }
        if (this.subSid != 0) {
            output.writeInt32(4, this.subSid);
        }
        if (this.sceneId != 0) {
            output.writeInt32(5, this.sceneId);
        }
        if (this.seq != 0L) {
            output.writeInt64(6, this.seq);
        }
        if (this.avpRequest != null) {
            output.writeMessage(7, this.avpRequest);
        }
        if (this.clientAttribute != null) {
            output.writeMessage(8, this.clientAttribute);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.appId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.appId);
        }
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.uid);
        }
        if (this.topSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.topSid);
        }
        if (this.subSid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.subSid);
        }
        if (this.sceneId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.sceneId);
        }
        if (this.seq != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.seq);
        }
        if (this.avpRequest != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.avpRequest);
        }
        if (this.clientAttribute != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, this.clientAttribute);
        }
        return size;
    }

    @Override
    public QueryStreamInfoRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.appId = input.readInt32();
                    break;
                case 16:
                    this.uid = input.readInt32();
                    break;
                case 24:
                    this.topSid = input.readInt32();
                    break;
                case 32:
                    this.subSid = input.readInt32();
                    break;
                case 40:
                    this.sceneId = input.readInt32();
                    break;
                case 48:
                    this.seq = input.readInt64();
                    break;
                case 58:
                    if (this.avpRequest == null) {
                        this.avpRequest = new AvpRequest();
                    }
                    input.readMessage(this.avpRequest);
                    break;
                case 66:
                    if (this.clientAttribute == null) {
                        this.clientAttribute = new ClientAttribute();
                    }
                    input.readMessage(this.clientAttribute);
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
