/*
 * Sentinel behind IProto.UnknownProto; its uri is ProtoKind.Unknown.
 */
package com.duowan.mobile.protocol;

final class UnknownProtoImpl implements IProto {
    @Override
    public final Object getUri() {
        return IProto.ProtoKind.Unknown;
    }
}
