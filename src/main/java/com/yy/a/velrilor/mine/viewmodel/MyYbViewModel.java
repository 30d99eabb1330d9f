/*
 * Loads two kinds of balance for an activity and exposes them as LiveData2 holders.
 * fetchBalanceMap asks the pay service for a map of named amounts through a callback.
 * queryRedShellBalance makes an Rx request with a session token from UdbAuthClient and stores the
 * returned account. Both calls do nothing when the pay service was not found. On an error neither
 * path posts anything, so observers keep the last value. release cancels any requests still
 * pending.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;
import android.net.Uri;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceCount;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.a.velrilor.utils.livedata.LiveData2;
import com.yy.udbauth.UdbAuthClient;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class MyYbViewModel extends ActivityViewModel {

    private EventBus eventBus;
    private UserService userService;
    private PkPayService payService;

    private Disposable[] subscriptions = new Disposable[2];

    /**
     * Collects the Disposable of each in-flight request; clear in release disposes them and leaves
     * the container reusable.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    private LiveData2<Map<String, Double>> balanceMap = new LiveData2<Map<String, Double>>();

    private LiveData2<RedShellBalanceInfo> balanceInfo = new LiveData2<RedShellBalanceInfo>();

    /**
     * One callback instance serves every fetchBalanceMap call, and each success replaces the whole
     * map.
     */
    private ErrorAwareCallback<Map<String, Double>> balanceCallback = new ErrorAwareCallback<Map<String, Double>>() {
        @Override
        public void onSuccess(Map<String, Double> data) {
            balanceMap.setValue(data);
        }

        @Override
        public void onError(int err, String message) {
        }
    };

    public MyYbViewModel(Application application) {
        super(application);
        initServices();
    }

    public LiveData2<Map<String, Double>> getBalanceMap() {
        return balanceMap;
    }

    public LiveData2<RedShellBalanceInfo> getBalanceInfo(){
        return balanceInfo;
    }

    private void initServices() {
        payService = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
    }

    public void fetchBalanceMap() {
        if (payService != null) {
            payService.queryPayMap(balanceCallback);
        }
    }

    public void queryRedShellBalance() {
        if (payService != null) {
            // The token is fetched again on each call and URL-decoded before it is sent as the
            // ssid.
            String ssid = UdbAuthClient.getToken("5060");
            ssid = Uri.decode(ssid);
            payService.getRedShellBalance(ssid).subscribe(new Observer<MimiHttpResponse<RedShellBalanceCount>>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Registered as soon as the request subscribes, so release can cancel it
                    // before it finishes.
                    requestDisposables.add(disposable);
                }

                @Override
                public void onNext(MimiHttpResponse<RedShellBalanceCount> response) {
                    // A result code of 0 counts as success; any other code, a null body or a null
                    // account leaves balanceInfo unchanged.
                    if (response != null && response.getResult() == 0) {
                        if (response.getData() != null && response.getData().getAccount() != null) {
                            balanceInfo.setValue(response.getData().getAccount());
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    @Override
    public void release() {
        // Runs before the bus check, so pending requests are cancelled even when there is no bus.
        requestDisposables.clear();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }
}
