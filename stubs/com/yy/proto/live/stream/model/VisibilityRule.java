// Stand-in for the live service's protocol message com.yy.proto.live.stream.model.VisibilityRule (protobuf-javanano), which no registry
// serves: the fields the live kit writes and reads, with the wire encoding of generated nano code.
package com.yy.proto.live.stream.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Who may see a user's streams: only the listed viewers, or everyone when the list is empty.
 */
public final class VisibilityRule extends MessageNano {

    private static volatile VisibilityRule[] emptyArray;

    public static VisibilityRule[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new VisibilityRule[0];
                }
            }
        }
        return emptyArray;
    }

    public long uid;
    public long[] visibleTo;

    public VisibilityRule() {
        clear();
    }

    public VisibilityRule clear() {
        uid = 0L;
        visibleTo = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeInt64(1, this.uid);
        }
        if (this.visibleTo != null) {
            for (long element : this.visibleTo) {
                output.writeInt64(2, element);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
        }
        if (this.visibleTo != null) {
            for (long element : this.visibleTo) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, element);
            }
        }
        return size;
    }

    @Override
    public VisibilityRule mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uid = input.readInt64();
                    break;
                case 16: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = this.visibleTo == null ? 0 : this.visibleTo.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.visibleTo, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt64();
                        input.readTag();
                    }
                    newArray[i] = input.readInt64();
                    this.visibleTo = newArray;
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
