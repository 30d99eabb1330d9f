/*
 * Component interface for a service connection. It reports an int status and sends raw byte
 * payloads either with a version and channel ids or by uri. It also adds, removes and registers
 * ServiceDataListener instances.
 */
package com.yy.a.velrilor.basesdk.service;

import com.yy.a.velrilor.basesdk.component.Component;

public interface ServiceConnector extends Component {

    int getStatus();

    /**
     * 发送数据
     */
    void sendPacket(int version, long sid, long ssid, byte[] data);

    /**
     * 发送数据
     */
    void sendData(int uri, byte[] data);

    /**
     * 数据监听
     */
    void addDataListener(ServiceDataListener listener);

    /**
     * 监听取消
     */
    void removeDataListener(ServiceDataListener listener);

    /**
     * 注册数据包监听
     */
    void registerDataListener(ServiceDataListener listener);
}
