/*
 * Decodes a result packet that holds only an int error code and a message string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class ResultMessageRes extends ParsedPacket {

    public int errNo;
    public String errMsg;//错误信息

    public ResultMessageRes(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            // errNo is read first, so if it fails errMsg stays null and the error is logged.
            errNo = readInt();
            errMsg = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 0xFCA03;
    }
}
