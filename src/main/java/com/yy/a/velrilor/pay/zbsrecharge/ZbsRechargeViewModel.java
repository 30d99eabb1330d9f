/*
 * Holds the purple-gem recharge state. It looks up the pay, login, channel, SDK-context and
 * event-bus components by id and relays ChargeCurrencyEvent and PayOrderEvent from the bus into
 * single-event streams for the activity. Balance and order requests go through the pay component.
 * It passes itself to PayService as its PayCallback, and the onAliPayUrl and onWxPayParams
 * callbacks store their values in two LiveData fields the activity observes. Subscriptions made in
 * the constructor are released in onCleared.
 */
package com.yy.a.velrilor.pay.zbsrecharge;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pay.event.ChargeCurrencyEvent;
import com.yy.a.velrilor.basesdk.pay.event.PayOrderEvent;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.pay.base.BasePayViewModel;
import com.yy.a.velrilor.pay.recharge.PayCallback;
import com.yy.a.velrilor.pay.recharge.PayService;
import com.yy.a.velrilor.pay.recharge.PayUtils;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;
import com.yy.hiidostatis.api.HiidoSDK;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ZbsRechargeViewModel extends BasePayViewModel implements PayCallback {
    private PayService payService;

    private EventBus eventBus;
    private LoginApi loginApi;
    /**
     * Pay component from basesdk, a different type from the PayCallback this class implements; it
     * carries the balance and order requests.
     */
    private com.yy.a.velrilor.basesdk.pay.PayCallback payCallback;
    private SdkContext sdkContext;
    /**
     * Index 0 holds the ChargeCurrencyEvent subscription and index 1 the PayOrderEvent one; both
     * stay null when no EventBus was found.
     */
    private Disposable[] subscriptions = new Disposable[2];

    /** 商品信息 */
    private SingleLiveEvent<ChargeCurrencyEvent> chargeCurrencyEvent = new SingleLiveEvent<>();

    /** 订单信息 */
    private SingleLiveEvent<PayOrderEvent> payOrderEvent = new SingleLiveEvent<>();

    /** 支付宝支付结果 */
    private MutableLiveData<String> aliPayUrlData;

    /** 微信支付结果 */
    private MutableLiveData<PayUtils.WxAppPayResult> wxPayResult;

    private ChannelService channelService;

    /**
     * Lookups and subscriptions happen once here, so a component missing at construction stays
     * null for this view model's lifetime.
     */
    public ZbsRechargeViewModel(Application app) {
        super(app);
        payService = new PayService(this);
        aliPayUrlData = new MutableLiveData<>();
        wxPayResult = new MutableLiveData<>();

        subscribeEvents();
    }

    public SingleLiveEvent<ChargeCurrencyEvent> getChargeCurrencyEvent() {
        return chargeCurrencyEvent;
    }

    public SingleLiveEvent<PayOrderEvent> getPayOrderEvent() {
        return payOrderEvent;
    }

    public MutableLiveData<String> getAliPayUrlLiveData() {
        return aliPayUrlData;
    }

    public MutableLiveData<PayUtils.WxAppPayResult> getWxPayLiveData() {
        return wxPayResult;
    }


    private void subscribeEvents() {
        payCallback = ComMgrImpl.getInstance().getComponentById(104, com.yy.a.velrilor.basesdk.pay.PayCallback.class);
        loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        sdkContext = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        if (eventBus != null) {

            // LiveData.setValue must run on the main thread, so these consumers need the bus to
            // deliver there. Each event is passed on unchanged.
            subscriptions[0] = eventBus.subscribe(ChargeCurrencyEvent.class, new Consumer() {
                @Override
                public void accept(Object value) throws Exception {
                    dispatchChargeCurrency((ChargeCurrencyEvent) value);
                }
                public void dispatchChargeCurrency(ChargeCurrencyEvent event) throws Exception {
                    chargeCurrencyEvent.setValue(event);
                }
            }, true);

            subscriptions[1] = eventBus.subscribe(PayOrderEvent.class, new Consumer() {
                @Override
                public void accept(Object value) throws Exception {
                    dispatchPayOrder((PayOrderEvent) value);
                }
                public void dispatchPayOrder(PayOrderEvent event) throws Exception {
                    payOrderEvent.setValue(event);
                }
            }, true);
        }
    }

    @Override
    public void onCleared() {
        // Releases both subscriptions in one call; without an event bus nothing was subscribed.
        if(eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    /**
     * Needs both the login and the pay component; if either is missing, no balance request is
     * made.
     */
    public void loadBalance() {
        if (loginApi == null) {
            return;
        }

        if (payCallback != null) {
            payCallback.onBalanceChanged(loginApi.getUid(), 1);
        }

    }

    /**
     * AliAppPay maps to payment "Zfb" and WXAppPay to "Weixin". The amount is sent as its double
     * string, so 6.0 becomes "6.0", with configId and two values read for this application, the
     * last being its channel.
     */
    public void requestRecharge(PayType payType, double amount, String configId) {
        if (loginApi == null) {
            return;
        }

        String payment = null;

        switch (payType) {
            case AliAppPay:
                payment = "Zfb";
                break;
            case WXAppPay:
                payment = "Weixin";
                break;
        }

        Logger.info("PayInfoTag", "ZbsRechargeViewModel: send recharge request");

        payCallback.submitOrder(loginApi.getUid(), 1, payment, "WapApp",
                String.valueOf(amount), configId, HiidoSDK.a().c(getApplication()), AppInfoUtils.getChannel(getApplication()));
    }


    /**
     * The stored URL is what the activity's observer uses to start the Ali payment; onWxPayParams
     * does the same for WX parameters.
     */
    @Override
    public void onAliPayUrl(String orderInfo) {
        Logger.info("PayInfoTag", "ZbsRechargeViewModel: aliPayUrlResult setValue");
        aliPayUrlData.setValue(orderInfo);
    }

    @Override
    public void onWxPayParams(PayUtils.WxAppPayResult wxPayResultResp) {
        Logger.info("PayInfoTag", "ZbsRechargeViewModel: WXPayOrderInfoResult setValue");
        wxPayResult.setValue(wxPayResultResp);
    }

    @Override
    public void openPayPage(String payPageUrl, PayType payType) {

    }

    /**
     * Receives the order after the activity has set its pay type, and hands it to the PayService
     * built with this view model as callback.
     */
    public void sendPayOrderInfo(YYPayOrderInfo orderInfo) {
        payService.onPayOrderInfo(orderInfo);
    }
}
