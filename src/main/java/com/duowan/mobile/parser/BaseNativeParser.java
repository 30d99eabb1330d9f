package com.duowan.mobile.parser;

import com.duowan.mobile.protocol.IProto;

/**
 * A parser of the mobile SDK's packets: its native decoder turns a packet's bytes into one of
 * the message classes it holds.
 */
public abstract class BaseNativeParser {

    public abstract IProto doDataParser(byte[] data);

    /** A user's login state as the SDK reports its changes. */
    public static class UserStateDetail {
    }
}
