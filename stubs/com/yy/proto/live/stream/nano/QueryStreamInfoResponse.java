// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.QueryStreamInfoResponse (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The streams of a channel with the viewer's visibility rules and AVP data.
 */
public final class QueryStreamInfoResponse extends MessageNano {

    private static volatile QueryStreamInfoResponse[] emptyArray;

    public static QueryStreamInfoResponse[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new QueryStreamInfoResponse[0];
                }
            }
        }
        return emptyArray;
    }

    public long seq;
    public StreamsInfo streamsInfo;
    public AcceptanceRulesInfo acceptanceRules;
    public AvpPayload avpPayload;

    public QueryStreamInfoResponse() {
        clear();
    }

    public QueryStreamInfoResponse clear() {
        seq = 0L;
        streamsInfo = null;
        acceptanceRules = null;
        avpPayload = null;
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
        if (this.acceptanceRules != null) {
            output.writeMessage(3, this.acceptanceRules);
        }
        if (this.avpPayload != null) {
            output.writeMessage(4, this.avpPayload);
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
        if (this.acceptanceRules != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.acceptanceRules);
        }
        if (this.avpPayload != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.avpPayload);
        }
        return size;
    }

    @Override
    public QueryStreamInfoResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 26:
                    if (this.acceptanceRules == null) {
                        this.acceptanceRules = new AcceptanceRulesInfo();
                    }
                    input.readMessage(this.acceptanceRules);
                    break;
                case 34:
                    if (this.avpPayload == null) {
                        this.avpPayload = new AvpPayload();
                    }
                    input.readMessage(this.avpPayload);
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
