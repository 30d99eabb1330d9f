/*
 * Decodes an ent packet whose body is wrapped inside it. setBytes reads the unsigned 16-bit main
 * type and sub type, the extend map and an int16-length data block. It then rewraps the buffer
 * around that block and calls parseBody on it. Any read failure is logged and parseBody is
 * skipped.
 */
package com.yy.a.velrilor.basesdk.service.protocol.ent;

import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 消息体嵌套在 data 字段中的ent协议
 *
 */
public abstract class EntNestedPacket extends EntPacketBase {

    public abstract void parseBody();

    @Override
    public void setBytes(byte[] data) {
        super.setBytes(data);
        try {
            maxType = readUnsignedShort();
            minType = readUnsignedShort();
            extend = readMap(Integer.class, ELenType.E_INT16,
                    String.class, ELenType.E_INT16);
            this.data = readBytes();
            super.setBytes(this.data);
            parseBody();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

}
