/*
 * Callback for incoming byte data tagged with uri and subUri, answering with a boolean.
 */
package com.yy.a.velrilor.basesdk.service;

public interface ServiceDataListener {

    /**
     * 数据回调
     */
    boolean onData(int uri, int subUri, byte[] data);
}
