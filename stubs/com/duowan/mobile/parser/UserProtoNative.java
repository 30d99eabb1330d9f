// Stand-in for the mobile SDK's native packet decoder (com.duowan.mobile.parser.UserProtoNative), a native
// library that can't be had here: no packet is decoded, each parses as IProto.UnknownProto.
package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

public final class UserProtoNative {

    private UserProtoNative() {
    }

    public static IProto nativeParse(byte[] data) {
        return IProto.UnknownProto;
    }
}
