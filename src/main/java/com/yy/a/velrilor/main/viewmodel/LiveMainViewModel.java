/*
 * Fetches the live page data from the PkLiveService component and publishes every result,
 * successful or not, through babyLiveData, which LiveMainFragment observes. Each response is also
 * logged and reported to statistics as an overall result code, plus a separate event for each
 * failed part. Each call to loadBabyLive starts a new subscription, and the Disposable is not
 * kept.
 */
package com.yy.a.velrilor.main.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.pk.live.PkLiveService;
import com.yy.a.velrilor.pk.live.httpApi.Response.BabyLiveData;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;
import com.yy.hiidostatis.defs.obj.Property;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LiveMainViewModel extends BaseViewModel2 {

    SingleLiveEvent<BabyLiveData> babyLiveData = new SingleLiveEvent<>();

    public SingleLiveEvent<BabyLiveData> getBabyLiveData() {
        return babyLiveData;
    }

    private PkLiveService babyLiveRepo;

    public LiveMainViewModel(@NonNull Application application) {
        super(application);
        initRepo();
    }

    private void initRepo() {
        // The repository is resolved once at construction; loadBabyLive calls it without a null
        // check.
        babyLiveRepo = ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class);
    }

    public void loadBabyLive() {
        babyLiveRepo.queryBabyLive().subscribe(new Observer<BabyLiveData>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BabyLiveData data) {
                /**
                 * 接口返回，无论成功还是失败，都需要告知页面显示数据；
                 */
                babyLiveData.setValue(data);
                // The response counts as a failure only when both live lists failed. The code is
                // "-" followed by 1 for a failed banner, 2 for popular and 3 for trick, e.g.
                // banner ok and both lists failed gives "-23". Any other response reports "0",
                // even when the banner failed.
                if (!data.babyLivePupularSuccess && !data.babyLiveTrickSuccess) {
                    StringBuilder errorCodeBuilder = new StringBuilder();
                    errorCodeBuilder.append("-");
                    if (!data.adBannerDataSuccess) {
                        errorCodeBuilder.append("1");
                    }
                    if (!data.babyLivePupularSuccess) {
                        errorCodeBuilder.append("2");
                    }
                    if (!data.babyLiveTrickSuccess) {
                        errorCodeBuilder.append("3");
                    }
                    String errorCode = errorCodeBuilder.toString();
                    Logger.info("BabyLiveMonitor", "fail errorCode = %s", errorCode);
                    com.yy.a.velrilor.stats2.HiidoReporter.reportMimiResult(500L, errorCode);
                } else {
                    Logger.info("BabyLiveMonitor", "success");
                    com.yy.a.velrilor.stats2.HiidoReporter.reportMimiResult(500L, "0");
                }
                // Runs on every response, so a failure in one part is still reported even when the
                // overall result was reported as success.
                reportErrors(data);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("BabyLiveMonitor", "queryBabyLive onError: " + e.toString());
                // A value is still published on error, so the observing page gets a result and can
                // leave its loading state.
                babyLiveData.setValue(new BabyLiveData(null, null, null));
            }

            @Override
            public void onComplete() {
            }

            // Sends one event for each failed part, keyed by that part and carrying that part's
            // error message.
            public void reportErrors(BabyLiveData data) {
                if (!data.adBannerDataSuccess) {
                    Logger.info("BabyLiveMonitor", "report adBannerErrorMsg");
                    Property um = new Property();
                    um.putString("游戏宝贝_banner接口", data.adErrorMsg);
                    HiidoReporter.reportEventWithProperty("yy_pk_main_page_error_event", "游戏宝贝_banner接口", um);
                }
                if (!data.babyLivePupularSuccess) {
                    Logger.info("BabyLiveMonitor", "report popularErrorMsg");
                    Property um = new Property();
                    um.putString("游戏宝贝_数据接口1", data.popularErrorMsg);
                    HiidoReporter.reportEventWithProperty("yy_pk_main_page_error_event", "游戏宝贝_数据接口1", um);
                }
                if (!data.babyLiveTrickSuccess) {
                    Logger.info("BabyLiveMonitor", "report trickErrorMsg");
                    Property um = new Property();
                    um.putString("游戏宝贝_数据接口2", data.trickErrorMsg);
                    HiidoReporter.reportEventWithProperty("yy_pk_main_page_error_event", "游戏宝贝_数据接口2", um);
                }
            }
        });
    }
}
