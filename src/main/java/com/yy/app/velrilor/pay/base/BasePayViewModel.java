/*
 * Base view model for pay screens that funnels each pay outcome into one LiveData of PayParams. At
 * construction it looks up its services from ComMgrImpl by numeric id and, when an EventBus is
 * found, subscribes to PayEvent so WeChat app-pay results arrive here; onCleared drops that
 * subscription. Subclasses and the WeChat handler report results through onPayFailed, and
 * observers read them from getPayResult. getUserPreferences gives a SharedPreferences file per
 * user id.
 */
package com.yy.app.velrilor.pay.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayParams;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.event.PayEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pk.pay.PkPayService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BasePayViewModel extends BaseViewModel {
    private LoginApi userAccount;
    private PkPayService payService;
    private SdkContext configManager;
    private EventBus eventBus;
    /**
     * Sized for the single PayEvent subscription; the whole array is handed to unsubscribe in
     * onCleared.
     */
    private Disposable[] subscriptions = new Disposable[1];
    /**
     * Protected so subclasses can post their own results directly, as RedShellViewModel does on
     * request errors.
     */
    protected MutableLiveData<PayParams> payResults = new MutableLiveData<>();

    public BasePayViewModel(Application application) {
        super(application);
        initServices();
    }

    public MutableLiveData<PayParams> getPayResult(){
        return payResults;
    }

    private void initServices() {
        // Any lookup may yield null; only eventBus is checked here, and without it the PayEvent
        // subscription is skipped.
        payService = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        userAccount = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        configManager = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(PayEvent.class, new Consumer<PayEvent>() {
                @Override
                public void accept(PayEvent payEvent) throws Exception {
                    handleWxPayResult(payEvent.resultCode);
                }
            }, true);
        }
    }

    @Override
    public void onCleared() {
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    public SharedPreferences getUserPreferences() {
        // The preferences file is named by the decimal string of getUid. Without a login
        // component the name is "0". configManager must have been found at construction, because
        // it is dereferenced directly.
        long uid = userAccount != null ? userAccount.getUid() : 0;
        return configManager.getApplicationContext().getSharedPreferences(String.valueOf(uid), Context.MODE_PRIVATE);
    }

    // WeChat result codes: 0 success, -1 failure, -2 cancelled by the user
    private void handleWxPayResult(int wxResultCode) {
        Logger.info("PayInfoTag", "BasePayViewModel: onWxPayResult code = %d", wxResultCode);
        // Codes are translated for payResults: 0 becomes result 1 with no message, -2 becomes -4
        // with a cancel message, and -1 stays -1 with a failure message; any other code is only
        // logged.
        switch (wxResultCode) {
            case 0:
                onPayFailed(PayType.WXAppPay, 1, null, null, null);
                break;
            case -2:
                onPayFailed(PayType.WXAppPay, -4, null, null, "用户取消操作");
                break;
            case -1:
                onPayFailed(PayType.WXAppPay, -1, null, null, "支付失败");
                break;
        }
    }

    public void onPayFailed(PayType payType, int resultCode, String productId, String attachString, String result) {
        // LiveData requires setValue to run on the main thread; observers of getPayResult then
        // receive this PayParams.
        payResults.setValue(new PayParams(payType, resultCode, productId, attachString, result));
    }
}
