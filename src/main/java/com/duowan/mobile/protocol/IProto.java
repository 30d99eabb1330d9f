/*
 * Common interface for parsed messages, each identified by its getUri object.
 */
package com.duowan.mobile.protocol;

public interface IProto {
	public static final IProto UnknownProto = new UnknownProtoImpl();
	public static enum ProtoKind {
		Unknown,
		Async,
	}
	public Object getUri();

}
