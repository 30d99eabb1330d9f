/*
 * Decodes a channel-show broadcast from the payload given to the constructor. toString prints
 * every field for logging.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class ActChannelShowBro extends ParsedPacket {

    public ActChannelShowBro(byte[] payload) {
        super(payload);
    }

    public long bannerId;
    public long uid;
    public long anchorUid;
    public String nick;
    public String anchorNick;
    public long count;
    public String expand;

    @Override
    public void parseBody() {
        try {
            // bannerId and count use readInt, so they are signed, while both user ids are read
            // unsigned. A bannerId sent with its top bit set arrives negative after widening to
            // long.
            bannerId = readInt();
            uid = readUnsignedInt();
            anchorUid = readUnsignedInt();
            nick = readString();
            anchorNick = readString();
            count = readInt();
            expand = readString();
        } catch (Exception e) {
            // On failure only a stack trace is printed, and fields after the failing read stay 0
            // or null.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "PCS_ActChannelShowBroadcast{" +
                "bannerId=" + bannerId +
                ", uid=" + uid +
                ", anchorUid=" + anchorUid +
                ", nick='" + nick + '\'' +
                ", anchorNick='" + anchorNick + '\'' +
                ", count=" + count +
                ", expand='" + expand + '\'' +
                '}';
    }
}
