/*
 * Base for received packets. unmarshall wraps the bytes, reads the 10-byte header, then calls
 * parseBody, which continues from the position just past the header.
 */
package com.yy.a.velrilor.basesdk.service.protocol;

/**
 *  自动解包的请求基类
 *
 */
public abstract class ParsedPacket extends Marshallable {

    public ParsedPacket() {

    }

    public ParsedPacket(byte[] data) {
        unmarshall(data);
    }

    public abstract void parseBody();

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        parseBody();
    }
}
