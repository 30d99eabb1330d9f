package com.yy.a.velrilor.basesdk.report;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.report.bean.ReportInfo;
import java.util.ArrayList;

/**
 * Reports of users and chat, and screenshot uploads.
 */
public interface ReportService extends Component {
    void uploadScreen(String filePath, String cookie);
    void report(int appid, String serial, long submitUid, String submitDeviceId, String submitIP, long reportedUid, String reportedNick, String reportedIcon, String lianmaiUid, String lianmaiNick, String reportedType, String reportedVideoId, String reportedSid, String reportedSsid, String reportedVideoTitle, String reportedCaptureUrl, String extraData);
    void imReport(long uid, long uploadUid, long sourceType, long timestamp, long appId, String reportComment, String extPar, String serial, ArrayList<ReportInfo> reports);
}
