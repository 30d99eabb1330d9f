/*
 * Parses the im-report result push, packet type 558, as six strings read in a fixed order;
 * ImReportHandler only logs it.
 */
package com.yy.a.velrilor.personal.imreport;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * @Description: im-report结果回调
 */
public class ImReportResultBro extends ParsedPacket {
    public String serial;
    /**
     * 副命令
     */
    public String cmd;
    public String reason;
    /**
     * 返回描述
     */
    public String msg;
    public String msgExtra;
    public String status;

    /**
     * 解析body
     */
    @Override
    public void parseBody() {
        // A failed read is logged and swallowed, leaving that field and every later one null.
        try {
            serial = readString();
            cmd = readString();
            reason = readString();
            msg = readString();
            msgExtra = readString();
            status = readString();
        } catch (Exception e) {
            Logger.info(this, e);
        }
    }

    @Override
    public String toString() {
        // msg and msgExtra are joined with no separator inside one msg entry; for example, msg "a"
        // and msgExtra "b" print as 'ab'.
        return "PCS_AppImReportResultBro{"
                + "serial='" + serial + '\''
                + ", cmd='" + cmd + '\''
                + ", reason='" + reason + '\''
                + ", msg='" + msg + msgExtra + '\''
                + ", status='" + status + '\''
                + '}';
    }

    @Override
    public int getType() {
        return 558;
    }
}
