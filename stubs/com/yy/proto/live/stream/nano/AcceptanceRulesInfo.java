// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.AcceptanceRulesInfo (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.yy.proto.live.stream.model.VisibilityRule;

import java.io.IOException;

/**
 * The visibility rules that apply to the asking viewer.
 */
public final class AcceptanceRulesInfo extends MessageNano {

    private static volatile AcceptanceRulesInfo[] emptyArray;

    public static AcceptanceRulesInfo[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new AcceptanceRulesInfo[0];
                }
            }
        }
        return emptyArray;
    }

    public VisibilityRule[] rules;

    public AcceptanceRulesInfo() {
        clear();
    }

    public AcceptanceRulesInfo clear() {
        rules = VisibilityRule.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.rules != null) {
            for (VisibilityRule element : this.rules) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.rules != null) {
            for (VisibilityRule element : this.rules) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public AcceptanceRulesInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.rules == null ? 0 : this.rules.length;
                    VisibilityRule[] newArray = new VisibilityRule[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.rules, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new VisibilityRule();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new VisibilityRule();
                    input.readMessage(newArray[i]);
                    this.rules = newArray;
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
