/*
 * Decodes a template mode broadcast from the given payload: two unsigned channel ids, then a
 * signed mode. A read failure is logged, and the later fields keep their defaults. toString prints
 * all three fields.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class TemplateModeBro extends ParsedPacket {

    public long topSid;
    public long subSid;
    public int mode;

    public TemplateModeBro(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try{
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            mode = readInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }

    }

    @Override
    public int getType() {
        return 153;
    }

    @Override
    public String toString() {
        return "PCS_TemplateModeBro{" +
                "topSid=" + topSid +
                ", subSid=" + subSid +
                ", mode=" + mode +
                '}';
    }
}
