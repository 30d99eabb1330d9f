/*
 * Receives an ent packet. unmarshall reads the main type, sub type and extend map, then parseBody
 * keeps reading the body from the same buffer position.
 */
package com.yy.a.velrilor.basesdk.service.protocol.ent;

/**
 * 企业版businessRoot的协议类
 * 包头和包体解析到extend，业务部可直接调用读字段的方法解析
 */
public abstract class EntParsedPacket extends EntPacketBase {
    public abstract void parseBody();

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        parseBody();
    }
}
