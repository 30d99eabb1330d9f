/*
 * Encodes three long ids and a text string as a request body.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class ReferenceRequest extends PacketWithBody {
    public long userId;//uid
    public long targetId;//目标id
    public long sessionId;//场次id
    public String text = "";

    @Override
    public int getBodySize() {
        // long : userId
        // long : targetId
        // long : sessionId
        // String : text
        return 8 + 8 + 8 + text.getBytes().length + 2;
    }

    @Override
    public void writeBody() {
        writeLong(userId);
        writeLong(targetId);
        writeLong(sessionId);
        writeString(text);
    }

    @Override
    public int getType() {
        return 1057795;
    }
}
