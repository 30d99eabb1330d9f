/*
 * Fetches products, creates recharge orders and publishes the data the store screen needs to
 * launch a payment. Services are looked up from ComMgrImpl at construction; queryProducts, the pay
 * methods and onCleared check for a missing one before use. payWithWeChat and payWithAlipay pass
 * order details and the user uid to a PayService that holds this object as its PayCallback.
 * PayService answers through onAliPayUrl or onWxPayParams, whose values go into LiveData observed
 * by the activity. openPayPage creates an order through the pay service: success feeds
 * PayService.onPayOrderInfo, and failure posts an error PayParams to payResults.
 */
package com.yy.a.velrilor.pay.yycoin;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayParams;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.pay.base.BasePayViewModel;
import com.yy.a.velrilor.pay.recharge.PayCallback;
import com.yy.a.velrilor.pay.recharge.PayService;
import com.yy.a.velrilor.pay.recharge.PayUtils;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.hiidostatis.api.HiidoSDK;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class YYPayViewModel extends BasePayViewModel implements PayCallback {

    private PkPayService payRepository;
    private LoginApi accountInfo;
    private EventBus statsService;
    private SdkContext configRepository;
    /**
     * Built with this as its callback, so onAliPayUrl and onWxPayParams below receive its results.
     */
    private PayService orderHelper = new PayService(this);
    private Disposable[] disposables = new Disposable[1];
    private MutableLiveData<String> aliPayUrlResult = new MutableLiveData<>();
    private MutableLiveData<PayUtils.WxAppPayResult> wxPayResult = new MutableLiveData<>();

    public YYPayViewModel(Application application) {
        super(application);
        initServices();
    }

    public MutableLiveData<String> getAliPayUrlResult() {
        return aliPayUrlResult;
    }

    public MutableLiveData<PayUtils.WxAppPayResult> getWxPayResult() {
        return wxPayResult;
    }

    private void initServices() {
        // Each lookup may return null; the null checks further down depend on that.
        payRepository = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        accountInfo = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        configRepository = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        statsService = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
    }

    @Override
    public void onCleared() {
        // Passes the subscription slots to the event service on teardown so nothing outlives the
        // view model.
        if (statsService != null) {
            statsService.unsubscribe(disposables);
        }
    }

    public void queryProducts(final ErrorAwareCallback<List<ProductInfo>> callback) {
        // With no pay service the callback is never invoked, so the caller gets neither success
        // nor error.
        if (payRepository != null) {
            payRepository.getProductList(callback);
        }
    }

    public void payWithWeChat(String productName, double payAmount, PayUnit payUnit, String extInfo) {
        // Stays 0 when the login service is missing, and the order is still sent with that uid.
        long bindYYow = 0;
        if (accountInfo != null) {
            bindYYow = accountInfo.getUid();
        }
        orderHelper.rechargeByWXApp(productName, payAmount, payUnit, extInfo, bindYYow, HiidoSDK.a().c(getApplication()), AppInfoUtils.getChannel(getApplication()));
    }

    public void payWithAlipay(String productName, double payAmount, PayUnit payUnit, String extInfo) {
        long uid = 0;
        if (accountInfo != null) {
            uid = accountInfo.getUid();
        }
        orderHelper.rechargeByAlipay(productName, payAmount, payUnit, extInfo, uid, HiidoSDK.a().c(getApplication()), AppInfoUtils.getChannel(getApplication()));
    }

    @Override
    public void openPayPage(String productDesc, final PayType payType) {
        payRepository.createPayOrder(productDesc, payType, orderCallback);
    }

    @Override
    public void onAliPayUrl(String url) {
        Logger.info("PayInfoTag", "PayViewModel: aliPayUrlResult setValue");
        // LiveData.setValue must run on the main thread and notifies active observers right away.
        aliPayUrlResult.setValue(url);
    }

    @Override
    public void onWxPayParams(PayUtils.WxAppPayResult payParams) {
        Logger.info("PayInfoTag", "PayViewModel: WXPayOrderInfoResult setValue");
        wxPayResult.setValue(payParams);
    }

    /**
     * Hands a created order back to PayService to continue the payment flow.
     */
    private ErrorAwareCallback<YYPayOrderInfo> orderCallback = new ErrorAwareCallback<YYPayOrderInfo>() {

        @Override
        public void onSuccess(YYPayOrderInfo payOrderInfo) {
            Logger.info("PayInfoTag", "PayViewModel: get YYPayOrderInfo success,");
            orderHelper.onPayOrderInfo(payOrderInfo);
        }

        @Override
        public void onError(int error, String message) {
            // Reports failure as a PayParams carrying -1 and a fixed message; the error code and
            // message from the service are not passed on.
            payResults.setValue(new PayParams(null, -1, null, null, "获取订单信息失败！"));
        }
    };
}
