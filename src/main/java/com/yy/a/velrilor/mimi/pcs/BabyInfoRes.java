/*
 * Parses a response holding an error code and message, one MimiBabyInfo record read field by
 * field, and a trailing JSON string. readBabyInfo builds the record, turns &lt; and &gt; in the
 * nickname back into angle brackets, and calls parseThumbnails after the record's fields are read.
 * parseBody then sets the record's type from the error code.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class BabyInfoRes extends ParsedPacket {

    public int errNo;
    public String error;
    public MimiBabyInfo mimiBabyInfo;
    public String jsonData;

    @Override
    public void parseBody() {
        try{
            errNo = readInt();
            error = readString();
            mimiBabyInfo = readBabyInfo();
            // type is 0 when errNo is 0 and 1 for any other code, so errNo -3 gives 1.
            // readBabyInfo never returns null, so this line also runs when reading the record
            // failed partway.
            mimiBabyInfo.type = (errNo == 0 ? 0 : 1);
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    /**
     * Reads uid, nickname, sid, three unsigned values, two thumbnail strings, a status and JSON in
     * wire order. On error it logs and returns the partly filled object rather than null.
     */
    private MimiBabyInfo readBabyInfo() {
        MimiBabyInfo mimiBabyInfo = new MimiBabyInfo();
        try {
            mimiBabyInfo.uid = readLong();
            mimiBabyInfo.nickName = unescapeHtml(readString());
            mimiBabyInfo.sid = readLong();
            mimiBabyInfo.value = readUnsignedInt();
            mimiBabyInfo.nextLevelValue = readUnsignedInt();
            mimiBabyInfo.level = readUnsignedInt();
            mimiBabyInfo.thumbnail = readString();
            mimiBabyInfo.approvingThumbnail = readString();
            mimiBabyInfo.thumbnailStatus = readUnsignedInt();
            mimiBabyInfo.jsonData = readString();

            // Sits after every field read in the try, so it runs only when all of them succeeded
            // and is skipped if any read threw.
            mimiBabyInfo.parseThumbnails();

        } catch (Exception e) {
            Logger.error(this, e);
        }

        return mimiBabyInfo;
    }

    @Override
    public String toString() {
        return "PCS_GetBabyInfoRes{" +
                "errNo=" + errNo +
                ", error='" + error + '\'' +
                ", mimiBabyInfo=" + mimiBabyInfo +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    // Unescapes the HTML entities for '<' and '>'.
    private String unescapeHtml(String data) {
        // A null input returns null. For example, "a&lt;b&gt;" becomes "a<b>".
        if (data != null) {
            data = data.replace("&lt;", "<");
            data = data.replace("&gt;", ">");
            return data;
        }
        return null;
    }

    @Override
    public int getType() {
        return 0x013D03;
    }
}
