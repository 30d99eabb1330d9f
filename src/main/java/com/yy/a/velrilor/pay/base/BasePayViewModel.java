/*
 * Provides a base view model for payment screens that publishes payment outcomes through a
 * LiveData of PayResult. On construction it fetches its components and subscribes to WeChat pay
 * result events, mapping each result code to a PayResult. Subclasses post their own outcomes
 * through postPayResult or the protected payResult field. release drops the bus subscription, and
 * getPrefs returns a preferences file named after the current uid.
 */
package com.yy.a.velrilor.pay.base;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.a.velrilor.basesdk.app.AppStateMonitor;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.pk.event.WxPayResultEvent;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayResult;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pk.pay.PkPayService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BasePayViewModel extends ActivityViewModel {

    /**
     * Protected so that subclasses can set results directly, as RedShellViewModel does on request
     * errors.
     */
    protected MutableLiveData<PayResult> payResult = new MutableLiveData<>();
    public MutableLiveData<PayResult> getPayResult() {
        return payResult;
    }

    private PkPayService payApi;

    private UserService session;
    private AppStateMonitor appState;

    private EventBus eventBus;
    /**
     * One slot, for the WeChat result subscription; it stays null when the bus is missing.
     */
    private Disposable[] subscriptions = new Disposable[1];

    public BasePayViewModel(Application application) {
        super(application);
        initServices();
    }

    private void initServices() {

        payApi = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);

        session = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        appState = ComMgrImpl.getInstance().getComponentById(0, AppStateMonitor.class);
        
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(WxPayResultEvent.class, new Consumer<WxPayResultEvent>() {
                @Override
                public void accept(WxPayResultEvent event) throws Exception {
                    handleWxPayResultEvent(event);
                }
                public void handleWxPayResultEvent(WxPayResultEvent event) throws Exception {
                    onWxPayResult(event.code);
                }
            }, true);
        }
    }

    @Override
    public void release() {
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    /**
     * The file name is the uid as text, so each user gets a separate preferences store; without a
     * UserService, all users share the file named "0".
     */
    public SharedPreferences getPrefs() {
        long uid = session != null ? session.getUid() : 0;
        return appState.getApplicationContext().getSharedPreferences(String.valueOf(uid), Context.MODE_PRIVATE);
    }

    private void onWxPayResult(int errCode) {
        Logger.info("PayInfoTag", "BasePayViewModel: onWxPayResult code = %d", errCode);

        // Maps WeChat codes: 0 becomes success code 1, -2 becomes -4 with a cancel message, and -1
        // stays -1 with a failure message. Any other code posts nothing.
        switch (errCode) {
            case 0:
                postPayResult(PayType.WXAppPay, 1, null, null, null);
                break;
            case -2:
                postPayResult(PayType.WXAppPay, -4, null, null, "用户取消操作");
                break;
            case -1:
                postPayResult(PayType.WXAppPay, -1, null, null, "支付失败");
                break;
            default:
                break;
        }
    }

    public void postPayResult(PayType type, int code, String orderId, String price, String message) {
        // LiveData.setValue must be called on the main thread, so callers of this method must post
        // from it.
        payResult.setValue(new PayResult( type, code, orderId, price, message));
    }
}
