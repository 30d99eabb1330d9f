/*
 * Implements ReportService over two channels: HTTP through a lazily built ReportApi for report
 * submission and screenshot upload, and binary im-report packets sent through the host's
 * ServiceConnector. Results come back as events on the listener fetched from the host:
 * ReportFlagTextEvent for uploads, ReportFlagEvent for submissions, and ReportResultEvent through
 * ImReportHandler for im-reports. onHostAttached must run before imReport, because it fetches the
 * collaborators and registers the packet handler. Until then imReport sends nothing and HTTP
 * results reach no listener.
 */
package com.yy.a.velrilor.personal.report;

import android.text.TextUtils;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.report.bean.ReportInfo;
import com.yy.a.velrilor.basesdk.report.bean.ReportScreenBean;
import com.yy.a.velrilor.basesdk.report.event.ReportFlagEvent;
import com.yy.a.velrilor.basesdk.report.event.ReportFlagTextEvent;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.personal.imreport.ImReportRequest;
import com.yy.a.velrilor.personal.imreport.handler.ImReportHandler;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReportComponent extends ComponentManager implements ComponentHandler, ReportService {
    private static final String TAG = "";
    private LoginApi userInfoService;
    private EventListener listener;
    private ServiceConnector protocolService;
    /**
     * volatile so that the double-checked locking in getApi hands other threads a fully built
     * instance.
     */
    private volatile ReportApi api;

    public ReportComponent(Component parent) {
        super(parent);
        registerServices();
    }

    /**
     * Registers the three interfaces under which this component can be looked up.
     */
    private void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(ReportService.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int key) {
        // LoginApi and ServiceConnector are both looked up under id 2 and told apart by the
        // requested class; the listener comes from id 3.
        userInfoService = host.getComponentById(2, LoginApi.class);
        listener = host.getComponentById(3, EventListener.class);
        protocolService = host.getComponentById(2, ServiceConnector.class);
        // The handler captures the listener as it is at this moment, so im-report replies go to
        // that listener.
        ImReportHandler imReportHandler = new ImReportHandler(PkAppIds.getAppId(), listener);
        protocolService.registerDataListener(imReportHandler);
    }

    @Override
    public void uploadScreen(String filePath, String cookie) {
        Logger.info(this, "uploadScreen ==> filePath: %s", filePath);
        // Without a login service the uid part is an empty string; otherwise it is the uid as
        // decimal text.
        String YYUID = (userInfoService != null) ? userInfoService.getUid() + "" : "";

        String md5_p2 = AuthSDK.d("YOUR_APP_ID");
        File file = new File(filePath);
        //创建RequestBody,用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        //创建 MultipartBodyPart  用于封装file
        MultipartBody.Part part = MultipartBody.Part.createFormData("photoUrl", "upload.jpg", requestFile);
        // Passed through @Url, this absolute address bypasses the base URL built in getApi.
        String apiUrl = "http://order.example/order/uploadPhotoWithBucket.action";
        // Three text parts go with the file: bucketName, the token from AuthSDK.d, and the uid.
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody uid = RequestBody.create(MediaType.parse("multipart/form-data"), YYUID);
        RequestBody verify = RequestBody.create(MediaType.parse("multipart/form-data"), md5_p2);
        RequestBody bucketName = RequestBody.create(MediaType.parse("multipart/form-data"), "fansorder");
        params.put("bucketName", bucketName);
        params.put("token", verify);
        params.put("uid", uid);

        Observable<ReportScreenBean> observable = getApi().uploadPhoto(apiUrl, params, part);
        // Of two subscribeOn calls RxJava honours the one nearest the source, so the request is
        // subscribed on the single-thread scheduler.
        observable.subscribeOn(SchedulerProvider.getInstance().getSingleThreadScheduler())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReportScreenBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ReportScreenBean screenBean) {
                        onUploadResult(screenBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures post a failed ReportFlagTextEvent whose URL is
                        // null and whose message is the exception text.
                        Logger.error(TAG, "uploadScreen error:" + e.toString());
                        if (null != listener) {
                            ReportFlagTextEvent reportFlagTextEvent = new ReportFlagTextEvent(false,null,e.toString());
                            listener.onEvent(reportFlagTextEvent);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onUploadResult(ReportScreenBean screenBean) {
        ReportFlagTextEvent reportFlagTextEvent;
        // Success needs a result of exactly "0" and non-null data. A null bean, a result of "1",
        // or "0" with null data all yield a failed event with an empty message.
        if (null != screenBean && !TextUtils.isEmpty(screenBean.getResult()) && screenBean.getResult().equals("0") && null != screenBean.getData()) {
            reportFlagTextEvent = new ReportFlagTextEvent(true,screenBean.getData().getUrl(),"");
        } else {
            reportFlagTextEvent = new ReportFlagTextEvent(false,null,"");
        }
        if(null != listener) {
            listener.onEvent(reportFlagTextEvent);
        }
    }

    @Override
    public void report(int appid, final String serial, long submitUid, String submitDeviceId, String submitIP,
                       final long reportedUid, String reportedNick, String reportedIcon, String lianmaiUid, String lianmaiNick,
                       String reportedType, String reportedVideoId, String reportedSid, String reportedSsid,
                       String reportedVideoTitle, String reportedCaptureUrl, String extraData) {
        Logger.info(TAG, "report appid: %d, serail: %s, submitUid: %d, submitDeviceId: %s, submitIP: %s, reportedUid: d%, reportedNick: s%, reportedIcon: s%, reportedType: s%, reportedVideoId: s%, reportedSid: s%, reportedSsid: s%, reportedVideoTitle: s%, reportedCaptureUrl: s%", appid, serial, submitUid, submitDeviceId, submitIP, submitUid, reportedNick, reportedIcon, reportedType, reportedVideoId, reportedSid, reportedSsid, reportedVideoTitle, reportedCaptureUrl);

        // Both uids are sent as decimal strings, and reportedTimestamp is the current clock time
        // in milliseconds, taken at call time.
        Observable<Integer> observable = getApi().submitReport(appid, serial, String.valueOf(submitUid), submitIP, String.valueOf(reportedUid), reportedNick, reportedIcon, lianmaiUid, lianmaiNick, reportedType, reportedVideoId, reportedSid, reportedSsid, reportedVideoTitle, reportedCaptureUrl, System.currentTimeMillis(), extraData);
        observable.subscribeOn(SchedulerProvider.getInstance().getSingleThreadScheduler())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        onReportResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so unlike uploadScreen no event is posted and
                        // listeners hear nothing when the request fails.
                        Logger.error(TAG, "report false msg: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void onReportResult(Integer integer) {
        ReportFlagEvent reportFlagEvent;
        Logger.info(TAG, "report result :" + integer);
        // Only a reply of exactly 1 counts as success; 0, -1 or any other value posts
        // ReportFlagEvent(false).
        if (integer == 1) {
            Logger.info(TAG, "report success !");
            reportFlagEvent = new ReportFlagEvent(true);
        } else {
            Logger.info(TAG, "report failed !");
            reportFlagEvent = new ReportFlagEvent(false);
        }
        if (listener != null) {
            listener.onEvent(reportFlagEvent);
        }
    }

    @Override
    public void imReport(long uid, long uploadUid, long sourceType, long timestamp, long appId,
                         String reportComment, String extPar, String serial, ArrayList<ReportInfo> reports) {
        // protocolService is set in onHostAttached; before that this call returns silently with no
        // packet and no event.
        if (protocolService != null) {
            Logger.info(this, "imReport uid: %d, uploadUid: %d, reportComment: %s, extPar: %s, " +
                            "serial: %s, appid: %d", uid, uploadUid, reportComment, extPar, serial,
                    PkAppIds.getAppId());
            // reportComment, extPar and serial must be non-null, because
            // ImReportRequest.getBodySize calls getBytes on each.
            ImReportRequest request = new ImReportRequest(uid, uploadUid, sourceType, timestamp, appId,
                    reportComment, extPar, serial, reports);
            // The connector is addressed with PkAppIds.getAppId(), while the appId argument
            // travels only inside the packet body, so the two can differ.
            protocolService.sendData(PkAppIds.getAppId(), request.toBytes());
        }
    }

    private ReportApi getApi() {
        // Double-checked locking: the unlocked check skips the lock once the service is built, and
        // the locked recheck stops two threads from both creating it. The lock is ReportApi.class,
        // shared by every instance, though each instance keeps its own api.
        if (null == api) {
            synchronized (ReportApi.class) {
                if (null == api) {
                    api = HttpManager.createService("http://mobile.report.example:8098/").create(ReportApi.class);
                }
            }
        }
        return api;
    }
}
