// Stand-in for the live service's protocol message com.yy.proto.live.stream.nano.ClientAttribute (protobuf-javanano), which no registry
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
 * The client's device, app and preferences, sent with stream queries.
 */
public final class ClientAttribute extends MessageNano {

    private static volatile ClientAttribute[] emptyArray;

    public static ClientAttribute[] emptyArray() {
        if (emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyArray == null) {
                    emptyArray = new ClientAttribute[0];
                }
            }
        }
        return emptyArray;
    }

    public String terminal;
    public String model;
    public String os;
    public String osVersion;
    public String sdkVersion;
    public String appVersion;
    public String deviceInfo;
    public String sceneId;
    public String screenShortSide;
    public String screenLongSide;
    public int clientType;
    public int pushFlag;
    public String hardware;
    public String glVersion;
    public String cpuInfo;
    public String totalMemory;
    public String videoQuality;
    public Map<Integer, Integer> abTest;

    public ClientAttribute() {
        clear();
    }

    public ClientAttribute clear() {
        terminal = "";
        model = "";
        os = "";
        osVersion = "";
        sdkVersion = "";
        appVersion = "";
        deviceInfo = "";
        sceneId = "";
        screenShortSide = "";
        screenLongSide = "";
        clientType = 0;
        pushFlag = 0;
        hardware = "";
        glVersion = "";
        cpuInfo = "";
        totalMemory = "";
        videoQuality = "";
        abTest = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.terminal.equals("")) {
            output.writeString(1, this.terminal);
        }
        if (!this.model.equals("")) {
            output.writeString(2, this.model);
        }
        if (!this.os.equals("")) {
            output.writeString(3, this.os);
        }
        if (!this.osVersion.equals("")) {
            output.writeString(4, this.osVersion);
        }
        if (!this.sdkVersion.equals("")) {
            output.writeString(5, this.sdkVersion);
        }
        if (!this.appVersion.equals("")) {
            output.writeString(6, this.appVersion);
        }
        if (!this.deviceInfo.equals("")) {
            output.writeString(7, this.deviceInfo);
        }
        if (!this.sceneId.equals("")) {
            output.writeString(8, this.sceneId);
        }
        if (!this.screenShortSide.equals("")) {
            output.writeString(9, this.screenShortSide);
        }
        if (!this.screenLongSide.equals("")) {
            output.writeString(10, this.screenLongSide);
        }
        if (this.clientType != 0) {
            output.writeInt32(11, this.clientType);
        }
        if (this.pushFlag != 0) {
            output.writeInt32(12, this.pushFlag);
        }
        if (!this.hardware.equals("")) {
            output.writeString(13, this.hardware);
        }
        if (!this.glVersion.equals("")) {
            output.writeString(14, this.glVersion);
        }
        if (!this.cpuInfo.equals("")) {
            output.writeString(15, this.cpuInfo);
        }
        if (!this.totalMemory.equals("")) {
            output.writeString(16, this.totalMemory);
        }
        if (!this.videoQuality.equals("")) {
            output.writeString(17, this.videoQuality);
        }
        if (this.abTest != null) {
            InternalNano.serializeMapField(output, this.abTest, 18, InternalNano.TYPE_INT32, InternalNano.TYPE_INT32);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.terminal.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.terminal);
        }
        if (!this.model.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.model);
        }
        if (!this.os.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.os);
        }
        if (!this.osVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.osVersion);
        }
        if (!this.sdkVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.sdkVersion);
        }
        if (!this.appVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.appVersion);
        }
        if (!this.deviceInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.deviceInfo);
        }
        if (!this.sceneId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.sceneId);
        }
        if (!this.screenShortSide.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.screenShortSide);
        }
        if (!this.screenLongSide.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.screenLongSide);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.clientType);
        }
        if (this.pushFlag != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, this.pushFlag);
        }
        if (!this.hardware.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, this.hardware);
        }
        if (!this.glVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, this.glVersion);
        }
        if (!this.cpuInfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(15, this.cpuInfo);
        }
        if (!this.totalMemory.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(16, this.totalMemory);
        }
        if (!this.videoQuality.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, this.videoQuality);
        }
        if (this.abTest != null) {
            size += InternalNano.computeMapFieldSize(this.abTest, 18, InternalNano.TYPE_INT32, InternalNano.TYPE_INT32);
        }
        return size;
    }

    @Override
    public ClientAttribute mergeFrom(CodedInputByteBufferNano input) throws IOException {
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.terminal = input.readString();
                    break;
                case 18:
                    this.model = input.readString();
                    break;
                case 26:
                    this.os = input.readString();
                    break;
                case 34:
                    this.osVersion = input.readString();
                    break;
                case 42:
                    this.sdkVersion = input.readString();
                    break;
                case 50:
                    this.appVersion = input.readString();
                    break;
                case 58:
                    this.deviceInfo = input.readString();
                    break;
                case 66:
                    this.sceneId = input.readString();
                    break;
                case 74:
                    this.screenShortSide = input.readString();
                    break;
                case 82:
                    this.screenLongSide = input.readString();
                    break;
                case 88:
                    this.clientType = input.readInt32();
                    break;
                case 96:
                    this.pushFlag = input.readInt32();
                    break;
                case 106:
                    this.hardware = input.readString();
                    break;
                case 114:
                    this.glVersion = input.readString();
                    break;
                case 122:
                    this.cpuInfo = input.readString();
                    break;
                case 130:
                    this.totalMemory = input.readString();
                    break;
                case 138:
                    this.videoQuality = input.readString();
                    break;
                case 146:
                    this.abTest = InternalNano.mergeMapEntry(input, this.abTest, mapFactory, InternalNano.TYPE_INT32, InternalNano.TYPE_INT32, null, 8, 16);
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
