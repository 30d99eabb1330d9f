/*
 * Performs the requests behind the red-shell recharge page and exposes each outcome as its own
 * LiveData for RedShellChargeActivity. payWithWeChat or payWithAlipay hands the money order to
 * PayService, built with this object as its PayCallback. openPayPage, one of those callback
 * methods, asks PkPayService for a pay order; orderCallback stores its orderId and passes the
 * reply back to PayService, and the other overrides publish the Alipay string or WeChat
 * parameters. Later, queryOrderStatus checks that order and chargeRedShell creates the red-shell
 * order. Each of the three Rx requests adds its Disposable to requestDisposables, which onCleared
 * clears.
 */
package com.yy.app.velrilor.pay.redshell;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.a.velrilor.base.TypedResult;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayParams;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.QueryOrderStatusInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellConfigDataBean;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellOrderInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.pay.base.BasePayViewModel;
import com.yy.a.velrilor.pay.recharge.PayCallback;
import com.yy.a.velrilor.pay.recharge.PayService;
import com.yy.a.velrilor.pay.recharge.PayUtils;
import com.yy.a.velrilor.pk.pay.PkPayService;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedShellViewModel extends BasePayViewModel implements PayCallback {

    /**
     * Built with this view model as its PayCallback, so its results come back through the
     * overrides below.
     */
    private PayService payOrderHelper = new PayService(this);
    /**
     * Empty until orderCallback parses one; it persists across purchases and is overwritten by
     * each parsed reply.
     */
    private String orderId = "";
    private EventBus eventBus4;
    /**
     * The base class's fields of the same names are private, so this class keeps its own copies
     * from the same lookups.
     */
    private PkPayService payService;
    private LoginApi userAccount;
    private ChannelService channelInfo;
    private SdkContext configManager;
    private Disposable[] subscriptions4 = new Disposable[2];
    /**
     * clear in onCleared disposes every collected request, so replies arriving afterwards are not
     * delivered.
     */
    private CompositeDisposable requestDisposables = new CompositeDisposable();
    private SingleLiveEvent<RedShellConfigDataBean> configData = new SingleLiveEvent<>();
    private SingleLiveEvent<TypedResult<RedShellOrderInfo>> orderData = new SingleLiveEvent<>();
    private MutableLiveData<String> messageData = new SingleLiveEvent<>();
    private MutableLiveData<PayUtils.WxAppPayResult> payStatusData = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> queryResultData = new SingleLiveEvent<>();

    public String getOrderId() {
        return orderId;
    }

    public MutableLiveData<Boolean> getQueryResult() {
        return queryResultData;
    }

    public SingleLiveEvent<RedShellConfigDataBean> getRedShellConfig() {
        return configData;
    }

    public SingleLiveEvent<TypedResult<RedShellOrderInfo>> getOrderInfo() {
        return orderData;
    }

    public MutableLiveData<String> getMessage() {
        return messageData;
    }

    public MutableLiveData<PayUtils.WxAppPayResult> getPayStatus() {
        return payStatusData;
    }

    public RedShellViewModel(Application application) {
        super(application);
        initServices7();
    }

    private void initServices7() {
        payService = ComMgrImpl.getInstance().getComponentById(100, PkPayService.class);
        userAccount = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        channelInfo = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        configManager = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        eventBus4 = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
    }

    @Override
    public void onCleared() {
        // The base call first drops the PayEvent subscription made in BasePayViewModel.
        super.onCleared();
        if (eventBus4 != null) {
            eventBus4.unsubscribe(subscriptions4);
        }
        requestDisposables.clear();
    }

    public void loadRedShellConfig() {
        if (payService != null) {
            payService.getRedShellConfig(1).subscribe(new Observer<MimiHttpResponse<RedShellConfigDataBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    requestDisposables.add(d);
                }

                @Override
                public void onNext(MimiHttpResponse<RedShellConfigDataBean> redShellConfigDataBean) {
                    handleConfigResponse(redShellConfigDataBean);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                public void handleConfigResponse(MimiHttpResponse<RedShellConfigDataBean> redShellConfigDataBean) {
                    // Only result 0 with data is posted; any other result and any error are
                    // dropped, so the page keeps its default ratio and products.
                    if (redShellConfigDataBean.getResult() == 0 && redShellConfigDataBean.getData() != null) {
                        configData.setValue(redShellConfigDataBean.getData());
                    }
                }
            });
        }
    }

    public void queryOrderStatus(String orderId) {
        Logger.info(this, "queryOrderStatus => orderId: %s", orderId);
        if (payService != null) {
            payService.queryOrderStatus(orderId).subscribe(new Observer<QueryOrderStatusInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    requestDisposables.add(d);
                }

                @Override
                public void onNext(QueryOrderStatusInfo queryOrderStatusInfo) {
                    handleQueryStatus(queryOrderStatusInfo);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }

                public void handleQueryStatus(QueryOrderStatusInfo queryOrderStatusInfo) {
                    Logger.info(this, "queryOrderStatus result=> queryOrderStatusInfo.code: %d, queryOrderStatusInfo.finish: %b",
                            queryOrderStatusInfo.code, queryOrderStatusInfo.finish);
                    // Only code 1 with finish set counts as confirmed; every other reply posts
                    // false, which makes the page query again, and an error posts nothing.
                    if (queryOrderStatusInfo.code == 1 && queryOrderStatusInfo.finish) {
                        queryResultData.setValue(true);
                    } else {
                        queryResultData.setValue(false);
                    }
                }
            });
        }
    }

    public void chargeRedShell(final PayType payType, double price) {
        // Without both services nothing is requested and no result is posted.
        if (payService != null && channelInfo != null) {
            // payWay codes: YBPay 1, WXAppPay 2, AliAppPay 3; any other type keeps 0.
            int payWay = 0;
            switch (payType) {
                case YBPay:
                    payWay = 1;
                    break;
                case WXAppPay:
                    payWay = 2;
                    break;
                case AliAppPay:
                    payWay = 3;
                    break;
            }

            // The amount is cast to long, dropping any fraction: price 5999.9 becomes 5999, while
            // 6000.0 stays 6000. The decoded AuthSDK value, the 2, and the channel id and sid are
            // passed unchanged.
            payService.createRedShellOrder(
                    Uri.decode(AuthSDK.d("5060")),
                    payWay,
                    2,
                    (long) price,
                    channelInfo.getChannelId(),
                    channelInfo.getSid()
            ).subscribe(new Observer<MimiHttpResponse<RedShellOrderInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    requestDisposables.add(d);
                }

                @Override
                public void onNext(MimiHttpResponse<RedShellOrderInfo> redShellOrderInfoFlBaseRedShellResponse) {
                    handleChargeResponse(redShellOrderInfoFlBaseRedShellResponse);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("PayInfoTag", "RedShellViewModel: chargeRedShell onError", e);
                    // A request error goes to payResults with the caller's pay type, not to
                    // orderData, so the page's order observer never sees it.
                    payResults.setValue(new PayParams(payType, -1, "", "", "获取订单信息失败！"));
                }

                @Override
                public void onComplete() {

                }

                // Result 6209 is passed on with code -603, which the page treats like a success
                public void handleChargeResponse(MimiHttpResponse<RedShellOrderInfo> redShellOrderInfoFlBaseRedShellResponse) {
                    Logger.info("PayInfoTag", "RedShellViewModel: chargeRedShell onSuccess result = %s",
                            redShellOrderInfoFlBaseRedShellResponse.toString());
                    // Result 0 carries the data with code 1; any result other than 0 and 6209
                    // posts null data with code -1 and a failure message.
                    if (redShellOrderInfoFlBaseRedShellResponse.getResult() == 0) {
                        orderData.setValue(new TypedResult<>(redShellOrderInfoFlBaseRedShellResponse.getData(), 1, ""));
                    } else if (redShellOrderInfoFlBaseRedShellResponse.getResult() == 6209) {
                        orderData.setValue(new TypedResult<>(redShellOrderInfoFlBaseRedShellResponse.getData(), -603, ""));
                    } else {
                        orderData.setValue(new TypedResult<>(null, -1, "获取订单信息失败！"));
                    }
                }
            });
        }
    }

    @Override
    public void openPayPage(String orderId, PayType payType) {
        // payService must have been found at construction, because it is dereferenced directly;
        // the reply goes to orderCallback.
        payService.createPayOrder(orderId, payType, orderCallback);
    }

    @Override
    public void onAliPayUrl(String aliPayOrderString) {
        // Forwarded to the page, which starts Alipay only for a non-blank string.
        messageData.setValue(aliPayOrderString);
    }

    @Override
    public void onWxPayParams(PayUtils.WxAppPayResult wxAppPayResult) {
        // Forwarded to the page, which starts WeChat pay only for non-null parameters.
        payStatusData.setValue(wxAppPayResult);
    }

    public void payWithWeChat(String productName, double payAmount, PayUnit payUnit, String appName) {
        // The value passed as uid is getUid, or 0 without a login component.
        long uid = userAccount != null ? userAccount.getUid() : 0;
        String hiidoId = HiidoSDK.a().c(getApplication());
        // The value passed as version is the app channel returned by AppInfoUtils.getChannel.
        String version = AppInfoUtils.getChannel(getApplication());
        payOrderHelper.rechargeByWXApp(productName, payAmount, payUnit, appName, uid, hiidoId, version);
    }

    public void payWithAlipay(String productName, double payAmount, PayUnit payUnit, String appName) {
        // Same inputs as payWithWeChat, sent to the Alipay recharge instead.
        long uid = userAccount != null ? userAccount.getUid() : 0;
        String hiidoId = HiidoSDK.a().c(getApplication());
        String version = AppInfoUtils.getChannel(getApplication());
        payOrderHelper.rechargeByAlipay(productName, payAmount, payUnit, appName, uid, hiidoId, version);
    }

    private ErrorAwareCallback<YYPayOrderInfo> orderCallback = new ErrorAwareCallback<YYPayOrderInfo>() {
        @Override
        public void onSuccess(YYPayOrderInfo payOrderInfo) {
            try {
                // The orderId is read from the JSON in jsonMsg; a null reply or an empty jsonMsg
                // leaves the previous orderId in place.
                if (payOrderInfo != null && !TextUtils.isEmpty(payOrderInfo.jsonMsg)) {
                    String json = payOrderInfo.jsonMsg;
                    JSONObject jsonObject = new JSONObject(json);
                    orderId = jsonObject.getString("orderId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached in every case, even with a null reply or a parse failure, so PayService
            // receives each order reply.
            payOrderHelper.onPayOrderInfo(payOrderInfo);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            // No pay type is known here, so the result carries null as payType with code -1.
            payResults.setValue(new PayParams(null, -1, "", "", "获取订单信息失败！"));
        }
    };
}
