/*
 * Fetches baby-live data from the live component, publishes each result to observers through
 * babyLiveData, and then reports the outcome to monitoring and analytics. queryBabyLive subscribes
 * to the component's stream and passes each emitted item to handleResult. handleResult stores the
 * item, sends a success or failure code built from the per-part flags, and then calls
 * reportErrors, which sends one analytics event per failed part. On a stream error, a placeholder
 * built from nulls is published and nothing is reported. liveService is resolved once in the
 * constructor, and queryBabyLive depends on that lookup.
 */
package com.yy.a.velrilor.main.babylive.viewmodel;

import android.app.Application;
import android.support.annotation.NonNull;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.monitor.MonitorReporter;
import com.yy.a.velrilor.pk.live.LiveManager;
import com.yy.a.velrilor.pk.live.httpApi.Response.BabyLiveData;
import com.yy.a.velrilor.statistics.Analytics;
import com.yy.a.velrilor.utils.livedata.LiveData2;
import com.yy.hiidostatis.defs.obj.Property;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BabyLiveViewModel extends FragmentViewModel {

  private LiveManager liveService;

  /**
   * getBabyLiveData returns this same instance, so observers see every value queryBabyLive sets.
   */
  LiveData2<BabyLiveData> babyLiveData = new LiveData2<>();

  public BabyLiveViewModel(@NonNull Application application) {
    super(application);
    initService();
  }

  public LiveData2<BabyLiveData> getBabyLiveData() {
    return babyLiveData;
  }

  private void initService() {
    // Looks up the component by the fixed id 100; queryBabyLive uses the result without a null
    // check.
    liveService = ComMgrImpl.getInstance().getComponentById(100, LiveManager.class);
  }

  public void queryBabyLive() {
    // Each call opens a new subscription, and the Disposable is not kept here.
    liveService.queryBabyLive().subscribe(new Observer<Object>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(Object o) {
        handleResult((BabyLiveData) o);
      }

      @Override
      public void onError(Throwable e) {
        Logger.error("BabyLiveMonitor", "queryBabyLive onError: " + e.toString());
        // Observers still receive a value after a failed request, but no monitor or analytics
        // report is sent on this path.
        babyLiveData.setValue(new BabyLiveData(null, null, null));
      }

      @Override
      public void onComplete() {

      }

      public void handleResult(BabyLiveData result) {
        babyLiveData.setValue(result);
        // Counts as success when either data part succeeded, even if the banner failed; a banner
        // failure is still sent to analytics by reportErrors below.
        if (result.babyLivePupularSuccess || result.babyLiveTrickSuccess) {
          Logger.info("BabyLiveMonitor", "success");
          MonitorReporter.reportBabyLive(500, "0");
        } else {
          // The code is "-" followed by a digit for each failed part, in the order 1 banner, 2
          // popular, 3 trick. Both data parts have failed on this branch, so the code is "-123"
          // when the banner also failed, otherwise "-23".
          StringBuilder sb = new StringBuilder();
          sb.append("-");
          if (!result.adBannerDataSuccess) {
            sb.append("1");
          }
          if (!result.babyLivePupularSuccess) {
            sb.append("2");
          }
          if (!result.babyLiveTrickSuccess) {
            sb.append("3");
          }
          String errorCode = sb.toString();
          Logger.info("BabyLiveMonitor", "fail errorCode = %s", errorCode);
          MonitorReporter.reportBabyLive(500, errorCode);
        }
        reportErrors(result);
      }
    });
  }

  /**
   * Runs after either monitor branch, so one result can produce up to three events, each carrying
   * its own error message under a key equal to its event label.
   */
  private void reportErrors(BabyLiveData result) {
    if (!result.adBannerDataSuccess) {
      Logger.info("BabyLiveMonitor", "report adBannerErrorMsg");
      Property property = new Property();
      property.putString("游戏宝贝_banner接口", result.adErrorMsg);
      Analytics.reportEvent("yy_pk_main_page_error_event", "游戏宝贝_banner接口", property);
    }
    if (!result.babyLivePupularSuccess) {
      Logger.info("BabyLiveMonitor", "report popularErrorMsg");
      Property property = new Property();
      property.putString("游戏宝贝_数据接口1", result.popularErrorMsg);
      Analytics.reportEvent("yy_pk_main_page_error_event", "游戏宝贝_数据接口1", property);
    }
    if (!result.babyLiveTrickSuccess) {
      Logger.info("BabyLiveMonitor", "report trickErrorMsg");
      Property property = new Property();
      property.putString("游戏宝贝_数据接口2", result.trickErrorMsg);
      Analytics.reportEvent("yy_pk_main_page_error_event", "游戏宝贝_数据接口2", property);
    }
  }
}
