/*
 * Runs recharge orders for the UI. prepareOrder starts an Alipay recharge and
 * prepareOrderWithBalance starts a WeChat app recharge, both through orderHelper. orderHelper
 * calls back into this object as its PayCallback. openPayPage asks the PkPayService to create the
 * pay order, and the reply goes to payOrderCallback. That callback hands order info back to
 * orderHelper or posts a failed PayResult. Alipay URLs and WeChat parameters are published to
 * LiveData for observers, and other failures go to the base class's postPayResult. All services
 * come from the ComMgrImpl registry when the object is constructed.
 */
package com.yy.a.velrilor.pay.yycoin;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.ILoginService;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayResult;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pay.base.BasePayViewModel;
import com.yy.a.velrilor.pay.recharge.PayCallback;
import com.yy.a.velrilor.pay.recharge.PayService;
import com.yy.a.velrilor.pay.recharge.PayUtils;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.hiidostatis.api.HiidoSDK;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Acts as the PayCallback of its own orderHelper, so order results come back through
 * openPayPage, onAliPayUrl and onWxPayParams and are then exposed as LiveData.
 */
public class PayViewModel extends BasePayViewModel implements PayCallback {
    private ILoginService loginService;

    private PkPayService payService;

    private SdkContext baseService;

    private EventBus eventService;

    /**
     * Built in a field initializer, so it already holds this callback before the constructor body
     * runs initServices.
     */
    private PayService orderHelper = new PayService(this);

    private Disposable[] disposables = new Disposable[1];

    private MutableLiveData<String> aliPayUrlResult = new MutableLiveData<>();

    private MutableLiveData<PayUtils.WxAppPayResult> wxPayOrderResult = new MutableLiveData<>();

    /**
     * Receives the reply to createPayOrder issued from openPayPage.
     */
    private ErrorAwareCallback<YYPayOrderInfo> payOrderCallback = new ErrorAwareCallback<YYPayOrderInfo>() {
        @Override
        public void onSuccess(YYPayOrderInfo data) {
            // 获取订单信息成功
            Logger.info("PayInfoTag", "PayViewModel: get YYPayOrderInfo success,");
            // Passes the order info back to orderHelper so it can continue the recharge flow.
            orderHelper.onPayOrderInfo(data);
        }

        // errCode and errMsg are dropped: every failure becomes a PayResult with code -1 and one
        // fixed message, set with setValue, which LiveData requires on the main thread.
        @Override
        public void onError(int errCode, String errMsg) {
            // 获取订单信息失败
            payResult.setValue(new PayResult(null, -1, null, null, "获取订单信息失败！"));
        }
    };

    public PayViewModel(Application application) {
        super(application);
        initServices();
    }


    public MutableLiveData<String> getAliPayUrlResult() {

        return aliPayUrlResult;
    }

    public MutableLiveData<PayUtils.WxAppPayResult> getWxPayOrderResult() {

        return wxPayOrderResult;
    }

    /**
     * Looks up each service by component id and type. loginService, payService (in queryProducts)
     * and eventService are null-checked where they are used.
     */
    private void initServices() {
        // 充值订单服务
        payService = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        loginService = ComMgrImpl.getInstance().getComponentById(2, ILoginService.class);
        baseService = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        eventService = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
    }

    @Override
    public void release() {
        // Unsubscribes only when the event service was found in the registry.
        if (eventService != null) {
            eventService.unsubscribe(disposables);
        }
    }

    /**
     * If payService is null the callback is never invoked, so the caller receives neither data nor
     * an error.
     */
    public void queryProducts(ErrorAwareCallback<List<ProductInfo>> callback) {
        if (payService != null)
            payService.getProductList(callback);
    }


    /**
     * Places a WeChat app recharge order; the result later arrives through onWxPayParams or
     * onPayFailed.
     */
    public void prepareOrderWithBalance(String productId, double originAmount,
                                        PayUnit originUnit, String extendInfo) {

        //下订单
        long userId = 0;
        // Without a login service the order is sent with uid 0.
        if (loginService != null) {
            userId = loginService.getUid();
        }
        // Also sends a value read from HiidoSDK and the app's channel from AppInfoUtils.
        orderHelper.rechargeByWXApp(productId, originAmount, originUnit, extendInfo, userId,
                HiidoSDK.a().c(getApplication()), AppInfoUtils.getChannel(getApplication()));
    }

    /**
     * Places an Alipay recharge order; the URL later arrives through onAliPayUrl.
     */
    public void prepareOrder(String productId, double originAmount,
                             PayUnit originUnit, String extendInfo) {

        //下订单
        long userId = 0;
        if (loginService != null) {
            userId = loginService.getUid();
        }
        orderHelper.rechargeByAlipay(productId, originAmount, originUnit, extendInfo, userId,
                HiidoSDK.a().c(getApplication()), AppInfoUtils.getChannel(getApplication()));
    }


    /**
     * Reached through PayCallback once an order id exists; the reply arrives in
     * payOrderCallback.
     */
    @Override
    public void openPayPage(String orderId, PayType payType) {
        payService.createPayOrder(orderId, payType, payOrderCallback);
    }

    @Override
    public void onAliPayUrl(String aliPayUrl) {
        Logger.info("PayInfoTag", "PayViewModel: aliPayUrlResult setValue");
        // setValue delivers only to active observers and must run on the main thread.
        aliPayUrlResult.setValue(aliPayUrl);
    }

    @Override
    public void onWxPayParams(PayUtils.WxAppPayResult result) {
        Logger.info("PayInfoTag", "PayViewModel: WXPayOrderInfoResult setValue");
        wxPayOrderResult.setValue(result);
    }

    @Override
    public void onPayFailed(PayType payType, int errorCode, String errorMsg, String originMessage, String message) {
        // Forwards the failure details unchanged to the base class, which publishes the pay
        // result.
        postPayResult(payType, errorCode, errorMsg, originMessage, message);
    }
}
