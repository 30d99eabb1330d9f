/*
 * Fetches two wallet balances for the UI. queryBalance asks the pay component (id 104) to load
 * balance info through balanceCallback, whose success result goes into balanceData.
 * fetchRedShellBalance subscribes to a red-shell balance request from component 100 and posts the
 * account info only from a successful response. Each method does nothing when its component is
 * missing, and errors on either path leave both holders untouched.
 */
package com.yy.a.velrilor.mine.viewmodel;

import android.app.Application;
import android.net.Uri;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.a.velrilor.basesdk.pay.PayApi;
import com.yy.a.velrilor.basesdk.pay.PayCallback;
import com.yy.a.velrilor.basesdk.pay.bean.BalanceBean;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceCount;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WalletViewModel extends BaseViewModel {
    private SingleLiveEvent<BalanceBean> balanceData = new SingleLiveEvent<>();
    private SingleLiveEvent<RedShellBalanceInfo> redShellBalanceData = new SingleLiveEvent<>();
    private PayCallback payApi;
    /**
     * One callback instance is shared by every queryBalance call. Its onError is empty, so a
     * failed query posts nothing and observers keep their previous state.
     */
    private ErrorAwareCallback<BalanceBean> balanceCallback = new ErrorAwareCallback<BalanceBean>() {
        @Override
        public void onSuccess(BalanceBean balance) {
            balanceData.setValue(balance);
        }

        @Override
        public void onError(int i, String s) {
        }
    };
    private PkPayService payService;

    public WalletViewModel(Application application) {
        super(application);
        bindServices();
    }

    public SingleLiveEvent<BalanceBean> getBalanceData() {
        return balanceData;
    }

    public SingleLiveEvent<RedShellBalanceInfo> getRedShellBalanceData() {
        return redShellBalanceData;
    }

    /**
     * Only lookups are done here and no bus subscriptions, so there is nothing to release when the
     * view model is cleared.
     */
    private void bindServices() {
        payService = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        payApi = ComMgrImpl.getInstance().getComponentById(104, PayApi.class);
    }

    public void queryBalance() {
        if (payApi != null) {
            payApi.onPayInfoLoaded(balanceCallback);
        }
    }

    public void fetchRedShellBalance() {
        if (payService == null) {
            return;
        }

        // The token string is URL-decoded with Uri.decode before it is passed to the request.
        String accessToken = Uri.decode(AuthSDK.d("YOUR_APP_ID"));
        // No scheduler is set here, so onNext runs on whatever thread getRedShellBalance delivers
        // on. redShellBalanceData.setValue needs that to be the main thread.
        payService.getRedShellBalance(accessToken).subscribe(new Observer<MimiHttpResponse<RedShellBalanceCount>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MimiHttpResponse<RedShellBalanceCount> redShellBalanceCountMimiHttpResponse) {
                // A value is posted only when result is 0 and both the data and its account are
                // non-null. For example, result 0 with a null account returns without posting, and
                // so does result 1 with data.
                if (redShellBalanceCountMimiHttpResponse == null
                        || redShellBalanceCountMimiHttpResponse.getResult() != 0
                        || redShellBalanceCountMimiHttpResponse.getData() == null || redShellBalanceCountMimiHttpResponse.getData().getAccount() == null) {
                    return;
                }

                redShellBalanceData.setValue(redShellBalanceCountMimiHttpResponse.getData().getAccount());
            }

            // Request failures are dropped, so redShellBalanceData keeps whatever value it last
            // held.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }
}
