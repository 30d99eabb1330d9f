/*
 * Keeps a process-wide list of MedalInfo entries fetched from a remote config service and finds an
 * entry by two ints. getInstance lazily builds the single instance. loadPkList fetches on a
 * background scheduler, unwraps the response data and stores the list on the main thread.
 * findPkInfo reads that list, so it returns null until a load has succeeded. setTestEnv only
 * changes the host if it is called before the first load, because getApiService caches the client.
 */
package com.yy.velrilor.pk;

import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pk.httpservice.PkConfigApi;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class PkInfoManager {

    private static volatile PkInfoManager instance;
    private PkConfigApi apiService;
    /**
     * Null until the first successful load; each later load replaces the whole list, and onNext
     * writes it on the main thread.
     */
    List<MedalInfo> pkList;
    private boolean testEnv = false;

    private PkInfoManager() {
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public static PkInfoManager getInstance() {
        // The volatile field plus the second null check inside the lock ensure that only one
        // instance is created when threads race here.
        if (instance == null) {
            synchronized (PkInfoManager.class) {
                if (instance == null) {
                    instance = new PkInfoManager();
                }
            }
        }
        return instance;
    }

    public void loadPkList() {
        getApiService()
                .fetchAppConfig(21, 0)
                .map(new Function<HttpResponse<List<MedalInfo>>, List<MedalInfo>>() {
                    @Override
                    public List<MedalInfo> apply(HttpResponse<List<MedalInfo>> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MedalInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MedalInfo> list) {
                        // A null data payload is stored as-is; findPkInfo treats a null list the
                        // same as an empty one.
                        PkInfoManager.this.pkList = list;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so pkList keeps whatever the previous load
                        // stored.
                        Logger.error(PkInfoManager.this, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private PkConfigApi getApiService() {
        if (apiService == null) {
            synchronized (PkConfigApi.class) {
                if (apiService == null) {
                    // testEnv is read only here, when the client is first built; later changes to
                    // it have no effect.
                    String baseUrl = testEnv ? "https://config-test.example/" : "https://config.example/";
                    apiService = HttpManager.createService(baseUrl).create(PkConfigApi.class);
                }
            }
        }
        return apiService;
    }

    /**
     * 返回两项都匹配的配置，没有则返回 null
     */
    public MedalInfo findPkInfo(int win, int score) {
        // Covers both a list that has not loaded yet and an empty response.
        if (CollectionUtils.isEmpty(pkList)) {
            return null;
        }
        MedalInfo targetMedalInfo = null;
        for (MedalInfo medalInfo : pkList) {
            // Compares win with the medal id and score with the medal type, so findPkInfo(3, 1)
            // matches an entry whose id is 3 and whose type is 1; the first match in list order is
            // returned.
            if (medalInfo.getMedalType() == score && medalInfo.getMedalId() == win) {
                targetMedalInfo = medalInfo;
                break;
            }
        }
        return targetMedalInfo;
    }
}
