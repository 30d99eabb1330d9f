/*
 * Decodes a pay reply from its body bytes in a fixed order; the field reads must follow the wire
 * layout exactly.
 */
package com.yy.a.velrilor.pay.charge;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class PayResponse extends ParsedPacket{
    public int resultCode;
    public String expand;
    public short status;
    public int currencyType;
    public int amount;


    public PayResponse(byte[] body) {
        super(body);
    }

    @Override
    public void parseBody() {
        try {
            resultCode = readUnsignedShort();
            // Held in a short so the unsigned byte's range up to 255 fits.
            status = readUnsignedByte();
            currencyType = readUnsignedShort();
            amount = readUnsignedShort();
            expand = readLongString();
        } catch (Exception e) {
            // Fields after the failing read keep their defaults, 0 or null.
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return - 254742173;
    }
}
