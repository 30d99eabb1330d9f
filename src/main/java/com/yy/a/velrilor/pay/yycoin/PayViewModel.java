package com.yy.a.velrilor.pay.yycoin;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.yy.a.velrilor.app.AppUtils;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.ILoginService;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayResult;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.DataCallback;
import com.yy.a.velrilor.frameworks.utils.LogUtil;
import com.yy.a.velrilor.pay.base.BasePayViewModel;
import com.yy.a.velrilor.pay.order.PayOrderHelper;
import com.yy.a.velrilor.pay.order.PayOrderListener;
import com.yy.a.velrilor.pay.order.PayProtocol;
import com.yy.a.velrilor.pk.pay.IPkCurrencyService;
import com.yy.hiidostatis.api.HiidoSDK;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Acts as the PayOrderListener of its own orderHelper, so order results come back through
 * startPay, onAliPayUrlResult and onWxPayOrderResult and are then exposed as LiveData.
 */
public class PayViewModel extends BasePayViewModel implements PayOrderListener {
    private ILoginService loginService;

    private IPkCurrencyService payService;

    private SdkContext baseService;

    private EventBus eventService;

    /**
     * This runs before the constructor body and passes this early, so orderHelper must not call
     * back while it is being built; the services are still null until initServices runs.
     */
    private PayOrderHelper orderHelper = new PayOrderHelper(this);

    private Disposable[] disposables = new Disposable[1];

    private MutableLiveData<String> aliPayUrlResult = new MutableLiveData<>();

    private MutableLiveData<PayProtocol.WxPayOrder> wxPayOrderResult = new MutableLiveData<>();

    /**
     * On success the order info goes back to orderHelper rather than straight to the UI.
     */
    private DataCallback<YYPayOrderInfo> payOrderCallback = new DataCallback<YYPayOrderInfo>() {
        @Override
        public void onSuccess(YYPayOrderInfo data) {
            // 获取订单信息成功
            LogUtil.info("PayInfoTag", "PayViewModel: get YYPayOrderInfo success,");
            orderHelper.handleOrderInfo(data);
        }

        // On failure a PayResult with code -1 and a fixed message is reported; the service's
        // errCode and errMsg are not passed on.
        @Override
        public void onFail(int errCode, String errMsg) {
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

    public MutableLiveData<PayProtocol.WxPayOrder> getWxPayOrderResult() {

        return wxPayOrderResult;
    }

    private void initServices() {
        // 充值订单服务
        payService = ComMgrImpl.getInstance().getComponentById(100, IPkCurrencyService.class);
        loginService = ComMgrImpl.getInstance().getComponentById(2, ILoginService.class);
        baseService = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        eventService = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
    }

    @Override
    public void release() {
        if (eventService != null) {
            eventService.unsubscribe(disposables);
        }
    }

    public void queryProducts(DataCallback<List<ProductInfo>> callback) {
        if (payService != null)
            payService.queryProducts(callback);
    }


    /**
     * If there is no login service, userId stays 0 and the order is still placed.
     */
    public void prepareOrderWithBalance(String productId, double originAmount,
                                        PayUnit originUnit, String extendInfo) {

        //下订单
        long userId = 0;
        if (loginService != null) {
            userId = loginService.getUid();
        }
        orderHelper.prepareOrderWithBalance(productId, originAmount, originUnit, extendInfo, userId,
                HiidoSDK.a().c(getApplication()), AppUtils.getAppInfo(getApplication()));
    }

    /**
     * Same inputs as prepareOrderWithBalance; the only difference is which orderHelper method is
     * called.
     */
    public void prepareOrder(String productId, double originAmount,
                             PayUnit originUnit, String extendInfo) {

        //下订单
        long userId = 0;
        if (loginService != null) {
            userId = loginService.getUid();
        }
        orderHelper.prepareOrder(productId, originAmount, originUnit, extendInfo, userId,
                HiidoSDK.a().c(getApplication()), AppUtils.getAppInfo(getApplication()));
    }


    /**
     * Reached through PayOrderListener once an order id exists; the reply arrives in
     * payOrderCallback.
     */
    @Override
    public void startPay(String orderId, PayType payType) {
        payService.requestPayOrder(orderId, payType, payOrderCallback);
    }

    @Override
    public void onAliPayUrlResult(String aliPayUrl) {
        LogUtil.info("PayInfoTag", "PayViewModel: aliPayUrlResult setValue");
        aliPayUrlResult.setValue(aliPayUrl);
    }

    @Override
    public void onWxPayOrderResult(PayProtocol.WxPayOrder result) {
        LogUtil.info("PayInfoTag", "PayViewModel: WXPayOrderInfoResult setValue");
        wxPayOrderResult.setValue(result);
    }
}
