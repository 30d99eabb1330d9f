/*
 * Receives raw im-report packets from the service connector and dispatches them by uri. Uri 557 is
 * parsed as ImReportResponse, logged, and passed to the event listener as a ReportResultEvent. Uri
 * 558 is parsed as ImReportResultBro and only logged. Any other uri returns false, leaving the
 * data unhandled here.
 */
package com.yy.a.velrilor.personal.imreport.handler;

import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.report.event.ReportResultEvent;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.personal.imreport.ImReportResponse;
import com.yy.a.velrilor.personal.imreport.ImReportResultBro;

/**
 * @Description: im-report协议处理
 */
public class ImReportHandler implements ServiceDataListener {
    private static final String TAG = "";

    /**
     * 业务标识
     */
    private long appId;
    private EventListener listener;

    public ImReportHandler(long appId, EventListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    public boolean onData(int appId, int uri, byte[] data) {
        Logger.info(TAG, "ImReportHandler onHandle uri:" + uri);
        // The uri is matched against the getType values of the two reply packet classes.
        switch (uri) {
            case 557:
                handleReport(data);
                return true;
            case 558:
                handleResult(data);
                return true;
        }
        return false;
    }

    /**
     * No event is raised for the result push, so its contents reach only the log.
     */
    private void handleResult(byte[] data) {
        ImReportResultBro result = new ImReportResultBro();
        result.unmarshall(data);
        Logger.info(this, result.toString());
    }

    private void handleReport(byte[] data) {
        ImReportResponse reportResult = new ImReportResponse();
        reportResult.unmarshall(data);
        Logger.info(this, reportResult.toString());
        // With a null listener the reply is still parsed and logged but goes no further.
        if (listener != null) {
            listener.onEvent(new ReportResultEvent(reportResult.resCode, reportResult.uid, reportResult.uploadUid,
                    reportResult.serial, reportResult.msg));
        }
    }
}
