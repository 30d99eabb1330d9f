/*
 * Encodes two long ids, an int type and a content string as a request body.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class UserTextRequest extends PacketWithBody {
    public long firstId;
    public long secondId;
    public int type;
    public String content;

    @Override
    public int getBodySize() {
        // The ids take 8+8 bytes, the type 4, and content 2 plus its encoded length, or just 2
        // when it is null; content "hi" gives 24.
        return 8 + 8 + 4 + 2 + (content != null ? content.getBytes().length : 0) ;
    }

    @Override
    public void writeBody() {
        writeLong(firstId);
        writeLong(secondId);
        writeInt(type);
        writeString(content);
    }

    @Override
    public int getType() {
        return 1082115;
    }
}
