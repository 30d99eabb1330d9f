// Stand-in for the mobile SDK's native IM packet decoder (com.duowan.mobile.parser.ImProtoNative), a
// native library that can't be had here: no packet is decoded, each parses as IProto.UnknownProto,
// and a forum packet as none (null).
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public final class ImProtoNative {

    private ImProtoNative() {
    }

    public static IProto nativeParse(byte[] data) {
        return IProto.UnknownProto;
    }

    public static ImProtoParser.ImForumBaseAck nativeTransmitParse(byte[] data) {
        return null;
    }
}
