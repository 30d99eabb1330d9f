/*
 * Builds a request whose 8-byte body is mode followed by position, each a 4-byte int. getBodySize
 * must change along with any write added to writeBody.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class SetPkModeReq extends PacketWithBody {

    private int mode;

    private int position;

    public SetPkModeReq(int mode, int position) {
        this.mode = mode;
        this.position = position;
    }

    @Override
    public void writeBody() {
        writeInt(mode);
        writeInt(position);
    }

    @Override
    public int getType() {
        return 450;
    }

    @Override
    public int getBodySize() {
        return 8;
    }
}
