/*
 * Fetches hot-live data for a language code, publishes each result to observers through
 * hotLiveData, and then reports the outcome to monitoring and analytics. queryHotLive subscribes
 * to the live component's stream and passes each emitted item to handleResult. handleResult stores
 * the item, sends a success or failure code, and then calls reportErrors for per-part analytics
 * events. On a stream error, a placeholder is published and nothing is reported. liveService is
 * resolved once in the constructor.
 */
package com.yy.a.velrilor.main.hotlive.viewmodel;

import android.app.Application;
import android.support.annotation.NonNull;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.monitor.MonitorReporter;
import com.yy.a.velrilor.pk.live.LiveManager;
import com.yy.a.velrilor.pk.live.httpApi.Response.HotLiveData;
import com.yy.a.velrilor.statistics.Analytics;
import com.yy.a.velrilor.utils.livedata.LiveData2;
import com.yy.hiidostatis.defs.obj.Property;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HotLiveViewModel extends FragmentViewModel {

  private LiveManager liveService;

  /**
   * getHotLiveData returns this same instance, so observers see every value queryHotLive sets.
   */
  LiveData2<HotLiveData> hotLiveData = new LiveData2<>();

  public HotLiveViewModel(@NonNull Application application) {
    super(application);
    initService();
  }

  public LiveData2<HotLiveData> getHotLiveData() {
    return hotLiveData;
  }

  private void initService() {
    // Same fixed component id 100 as the other live view model; the result is used without a null
    // check.
    liveService = ComMgrImpl.getInstance().getComponentById(100, LiveManager.class);
  }

  public void queryHotLive(int languageCode) {
    // languageCode is passed through unchanged, and each call opens a new subscription whose
    // Disposable is not kept.
    liveService.queryHotLive(languageCode).subscribe(new Observer<Object>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(Object o) {
        handleResult((HotLiveData) o);
      }

      @Override
      public void onError(Throwable e) {
        Logger.error("MainLiveMonitor", "queryHotLive error: " + e.toString());
        // Observers still get a value after a failure, built from nulls and a 0, with no monitor
        // or analytics report.
        hotLiveData.setValue(new HotLiveData(null, null, 0));
      }

      @Override
      public void onComplete() {

      }

      public void handleResult(HotLiveData result) {
        hotLiveData.setValue(result);
        // Success depends only on dataSuccess; a banner failure still reaches analytics through
        // reportErrors.
        if (result.dataSuccess) {
          Logger.info("MainLiveMonitor", "success");
          MonitorReporter.reportHotLive(500, "0");
        } else {
          // dataSuccess is false on this branch, so the code is "-12" when the banner also failed,
          // otherwise "-2".
          StringBuilder sb = new StringBuilder();
          sb.append("-");
          if (!result.bannerSuccess) {
            sb.append("1");
          }
          if (!result.dataSuccess) {
            sb.append("2");
          }
          String errorCode = sb.toString();
          Logger.info("MainLiveMonitor", "fail errorCode = %s", errorCode);
          MonitorReporter.reportHotLive(500, errorCode);
        }
        reportErrors(result);
      }
    });
  }

  /**
   * Sends up to two events, one per failed part, each carrying its error message under a key equal
   * to its event label.
   */
  private void reportErrors(HotLiveData result) {
    if (!result.bannerSuccess) {
      Logger.info("MainLiveMonitor", "reportMainLiveError 热门_banner接口");
      Property property = new Property();
      property.putString("热门_banner接口", result.bannerErrorMsg);
      Analytics.reportEvent("yy_pk_main_page_error_event", "热门_banner接口", property);
    }

    if (!result.dataSuccess) {
      Logger.info("MainLiveMonitor", "reportMainLiveError 热门_直播数据接口");
      Property property = new Property();
      property.putString("热门_直播数据接口", result.dataErrorMsg);
      Analytics.reportEvent("yy_pk_main_page_error_event", "热门_直播数据接口", property);
    }
  }
}
