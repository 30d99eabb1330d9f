package com.yy.a.velrilor.pk.anchor;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * URI = 77
 */
public class PcsTextMessageRes extends ParsedPacket {
    public int messageType;
    public String text;

    @Override
    public void parseBody() {
        try {
            messageType = readInt();
            text = readString();
            normalizeLineBreaks();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    private void normalizeLineBreaks() {
        if (!CollectionUtils.isEmpty(text)) {
            // Every CR gets an LF after it; text that already holds CRLF keeps a single CRLF.
            text = text.replace("\r\n", "\r").replace("\r", "\r\n");
        }
    }

    @Override
    public int getType() {
        return 77;
    }
}
