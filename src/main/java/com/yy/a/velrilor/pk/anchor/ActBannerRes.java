/*
 * Decodes a banner response into public fields, reading seven values in a fixed wire order: two
 * channel ids, a user id, two nicknames, a count and an extra string.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class ActBannerRes extends ParsedPacket {

    public long topSid;
    public long subSid;
    public long uid;
    public String nick;
    public String anchorNick;
    public long count;
    public String expand;

    /**
     * The reads must follow the sender's layout. On any exception the error is logged, and fields
     * after the failing read stay 0 or null.
     */
    @Override
    public void parseBody() {
        try {
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            uid = readUnsignedInt();
            nick = readString();
            anchorNick = readString();
            count = readUnsignedInt();
            expand = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 272;
    }
}
