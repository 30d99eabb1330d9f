/*
 * Parses the im-report reply, packet type 557. It reads a status code, the reported and reporting
 * uids, the serial and an error message in that fixed order, and ImReportHandler turns the result
 * into a ReportResultEvent.
 */
package com.yy.a.velrilor.personal.imreport;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * @Description: im-report回复
 */
public class ImReportResponse extends ParsedPacket {
    /**
     * 返回状态
     */
    public int resCode;
    /**
     * 被举报的uid
     */
    public long uid;
    /**
     * 举报请求uid
     */
    public long uploadUid;
    public String serial;
    /**
     * 错误描述信息
     */
    public String msg;

    /**
     * 解析body
     */
    @Override
    public void parseBody() {
        // Fields are read in wire order. If any read throws, the exception is only logged, and
        // that field and all later ones keep their defaults (0 or null).
        try {
            resCode = readInt();
            // Reading unsigned into a long keeps uids above 2^31 - 1 positive.
            uid = readUnsignedInt();
            uploadUid = readUnsignedInt();
            serial = readString();
            msg = readString();
        } catch (Exception e) {
            Logger.info(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_AppImReportRes{"
                + "resCode=" + resCode
                + ", uid=" + uid
                + ", uploadUid=" + uploadUid
                + ", serial='" + serial + '\''
                + ", msg='" + msg + '\''
                + '}';
    }

    @Override
    public int getType() {
        return 557;
    }
}
