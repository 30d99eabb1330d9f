/*
 * Loads the hot live list for the hot live screen and publishes each outcome through one
 * SingleLiveEvent. queryHotLive asks the PK live service for a number of entries and posts the
 * result. It then reports success or a failure code to statistics, plus a separate error event,
 * carrying that part's message, for each failing part. Network errors are logged and replaced by a
 * placeholder result so observers still get a value.
 */
package com.yy.a.velrilor.main.hotlive;

import android.app.Application;

import androidx.annotation.NonNull;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;
import com.yy.app.velrilor.pk.live.PkLiveService;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pk.live.httpApi.Response.HotLiveData;
import com.yy.hiidostatis.defs.obj.Property;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <p> 热门直播界面-ViewModel</p>
 */
public class HotLiveViewModel extends BaseViewModel2 {
    /**
     * Package-private, so classes in this package can observe it without the getter; it receives
     * both real results and the placeholder posted on error.
     */
    SingleLiveEvent<HotLiveData> hotLiveResult = new SingleLiveEvent<>();

    private PkLiveService hotLiveApi;

    public HotLiveViewModel(@NonNull Application application) {
        super(application);
        initHotLiveApi();
    }

    public SingleLiveEvent<HotLiveData> getHotLiveResult() {
        return hotLiveResult;
    }

    private void initHotLiveApi() {
        hotLiveApi = ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class);
    }

    /**
     * top is passed unchanged to the service's query; each emitted result goes to handleData and
     * any failure to onError.
     */
    public void queryHotLive(int top) {
        hotLiveApi.queryHotLive(top).subscribe(new Observer<HotLiveData>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HotLiveData hotLiveData) {
                handleData(hotLiveData);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("MainLiveMonitor", "queryHotLive error: " + e.toString());
                // A placeholder built from null, null and 0 is posted so observers are not left
                // waiting; this path reports no statistics.
                hotLiveResult.setValue(new HotLiveData(null, null, 0));
            }

            @Override
            public void onComplete() {
            }

            // The result is posted before any reporting. Success is judged by dataSuccess alone,
            // so a result with good data but a failed banner reports "0" and still files the
            // banner error event in reportErrors.
            protected void handleData(HotLiveData data) {
                hotLiveResult.setValue(data);
                if (data.dataSuccess) {
                    Logger.info("MainLiveMonitor", "success");
                    com.yy.a.velrilor.stats2.HiidoReporter.reportMimiPkResult(500L, "0");
                } else {
                    // 解析失败,上报接口错误
                    StringBuilder errorCode = new StringBuilder();
                    errorCode.append("-");
                    if (!data.bannerSuccess) {
                        errorCode.append("1");
                    }
                    if (!data.dataSuccess) {
                        errorCode.append("2");
                    }
                    String code = errorCode.toString();
                    Logger.info("MainLiveMonitor", "fail errorCode = %s", code);
                    com.yy.a.velrilor.stats2.HiidoReporter.reportMimiPkResult(500L, code);
                }
                reportErrors(data);
            }
        });
    }

    /**
     * Files one error event per failing part under the same event id, each carrying that part's
     * error message, so two events go out when both parts fail; it uses the imported hiido
     * reporter, while handleData calls the stats2 reporter by full name.
     */
    private void reportErrors(HotLiveData data) {
        //分别上报热门banner接口和直播间数据接口的解析错误
        if (!data.bannerSuccess) {
            Logger.info("MainLiveMonitor", "reportMainLiveError 热门_banner接口");
            Property property = new Property();
            property.putString("热门_banner接口", data.bannerErrorMsg);
            HiidoReporter.reportEventWithProperty("yy_pk_main_page_error_event",
                    "热门_banner接口", property);
        }
        if (!data.dataSuccess) {
            Logger.info("MainLiveMonitor", "reportMainLiveError 热门_直播数据接口");
            Property property = new Property();
            property.putString("热门_直播数据接口", data.dataErrorMsg);
            HiidoReporter.reportEventWithProperty("yy_pk_main_page_error_event",
                    "热门_直播数据接口", property);
        }
    }
}
