/*
 * Builds the binary body of the im-report request, packet type 556. The body is five numeric
 * fields written as 4-byte ints, then three strings, then a counted list of ReportInfo entries of
 * three strings each. getBodySize must equal the bytes writeBody writes, counting each string as a
 * 2-byte length plus its getBytes() length, so the two must change together. Replies arrive as
 * types 557 and 558.
 */
package com.yy.a.velrilor.personal.imreport;

import com.yy.a.velrilor.basesdk.report.bean.ReportInfo;
import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.ArrayList;

/**
 * @Description: im-report协议上报
 */
public class ImReportRequest extends PacketWithBody {
    /**
     * 被举报用户的uid
     */
    long uid;
    /**
     * 举报请求uid
     */
    long uploadUid;
    /**
     * 发送端类型
     */
    long sourceType;
    /**
     * 客户端时间戳
     */
    long timestamp;
    /**
     * 业务标识
     */
    long appId;
    /**
     * uploadUid的备注
     */
    String reportComment;
    /**
     * 扩展字段
     */
    String extPar;
    String serial;
    /**
     * 举报内容列表
     */
    ArrayList<ReportInfo> reports;

    public ImReportRequest(long uid, long uploadUid, long sourceType, long timestamp, long appId,
                           String reportComment, String extPar, String serial, ArrayList<ReportInfo> reports) {
        this.uid = uid;
        this.uploadUid = uploadUid;
        this.sourceType = sourceType;
        this.timestamp = timestamp;
        this.appId = appId;
        this.reportComment = reportComment;
        this.extPar = extPar;
        this.serial = serial;
        this.reports = reports;
    }

    /**
     * body的大小
     * uid(4) + uploadUid(4) + sourceType(4) + timestamp(4) + appId(4)
     * + reportComment(2+n) + extPar(2+n) + serial(2+n)
     * + 对象集的size
     */
    @Override
    public int getBodySize() {
        // reportComment, extPar and serial must be non-null, since getBytes is called on each.
        // Example: all three empty and one report with type "a", content "bc" and extra "" gives
        // 20 + 6 + (4 + 9) = 39.
        int size = 20 + (2 + reportComment.getBytes().length) + (2 + extPar.getBytes().length) + (2 + serial.getBytes().length);
        size += listSize();
        return size;
    }

    /**
     * 数组大小
     * 4 + 每个对象的大小
     */
    private int listSize() {
        // Starts at 4 for the count that writeReports puts first, so a null or empty list still
        // costs these 4 bytes.
        int size = 4;
        if (!CollectionUtils.isEmpty(reports)) {
            for (ReportInfo info : reports) {
                size += itemSize(info);
            }
        }
        return size;
    }

    /**
     * 对象大小
     * (2 + n) * 3
     */
    private int itemSize(ReportInfo info) {
        // A null entry adds 0 bytes, matching writeReport, which writes nothing for it; a non-null
        // entry needs non-null type, content and extra.
        if (info != null) {
            return (2 + info.type.getBytes().length) + (2 + info.content.getBytes().length) + (2 + info.extra.getBytes().length);
        }
        return 0;
    }

    /**
     * 写入body
     */
    @Override
    public void writeBody() {
        // Each cast keeps only the low 32 bits of the long, so values must fit in 32 bits; the
        // response reads its uid fields back as unsigned.
        writeInt((int) uid);
        writeInt((int) uploadUid);
        writeInt((int) sourceType);
        writeInt((int) timestamp);
        writeInt((int) appId);
        writeString(reportComment);
        writeString(extPar);
        writeString(serial);
        writeReports();
    }

    private void writeReports() {
        writeInt(reports.size());
        if (!CollectionUtils.isEmpty(reports)) {
            for (ReportInfo info : reports) {
                writeReport(info);
            }
        }
    }

    private void writeReport(ReportInfo info) {
        if (info != null) {
            writeString(info.type);
            writeString(info.content);
            writeString(info.extra);
        }
    }

    @Override
    public int getType() {
        return 556;
    }
}
