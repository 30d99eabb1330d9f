package com.yy.a.velrilor.basesdk.service.protocol;

/**
 * Marks a class as the decoded form of a protocol response.
 */
public interface ProtocolResponse {
}
