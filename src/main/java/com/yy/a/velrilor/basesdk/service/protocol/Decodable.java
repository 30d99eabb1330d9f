package com.yy.a.velrilor.basesdk.service.protocol;

/**
 * 需要被解码的接口。
 *
 */
public interface Decodable {
    /**
     * Fills the fields from the JSON content of an answer.
     */
    void decode(String content);
}
