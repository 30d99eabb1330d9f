package com.yy.a.velrilor.basesdk.service.protocol;

/**
 * 需要被编码的接口。
 *
 */
public interface Encodable {
}
