package com.bratevik.log;

/**
 * The name some callers give a ProtoLog.
 */
public interface IProtoLog extends ProtoLog {
}
