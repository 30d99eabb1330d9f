/*
 * Drives the red-shell purchase flow on top of BasePayViewModel. It loads the red-shell config,
 * creates orders for the current channel, queries order status, and forwards pay and recharge
 * requests to RedShellRequester. Results surface through separate LiveData streams for config,
 * order, toast, pay status and the paid flag, while order-creation errors go through the inherited
 * payResult. As a PayActionListener it offers payOrder, postToast and postPayStatus. Network
 * subscriptions collect in requestDisposables, which release clears.
 */
package com.yy.a.velrilor.pay.redshell;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.a.velrilor.app.AppInfoUtils;
import com.yy.a.velrilor.base.Resource;
import com.yy.a.velrilor.basesdk.app.AppStateMonitor;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayResult;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.QueryOrderStatusInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellConfigDataBean;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellOrderInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.common.AppContext;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pay.core.PayActionListener;
import com.yy.a.velrilor.pay.core.PayDataModel;
import com.yy.a.velrilor.pay.core.RedShellRequester;
import com.yy.a.velrilor.pay.base.BasePayViewModel;
import com.yy.a.velrilor.pk.pay.PayApi;
import com.yy.a.velrilor.utils.livedata.LiveData2;
import com.yy.hiidostatis.api.HiidoSDK;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedShellViewModel extends BasePayViewModel implements PayActionListener {

    /**
     * The requester is given this view model, which implements PayActionListener.
     */
    private RedShellRequester requester = new RedShellRequester(this);
    private PayApi payApi;
    private ChannelInfo channelInfo;

    private AppStateMonitor appState;

    private UserService session;
    /**
     * Starts empty and is set only when an order callback carries JSON with an orderId; otherwise
     * it keeps its previous value.
     */
    private String orderId = "";
    public String getOrderId() {
        return orderId;
    }

    private EventBus eventBus2;
    private Disposable[] subscriptions2 = new Disposable[2];
    /**
     * Collects the Disposable of each request on subscribe, so release can cancel requests still
     * in flight when the screen goes away.
     */
    private CompositeDisposable requestDisposables = new CompositeDisposable();

    private LiveData2<RedShellConfigDataBean> configLiveData = new LiveData2<>();
    public LiveData2<RedShellConfigDataBean> getRedShellConfig() {
        return configLiveData;
    }

    private LiveData2<Resource<RedShellOrderInfo>> orderLiveData = new LiveData2<>();
    public LiveData2<Resource<RedShellOrderInfo>> getOrderLiveData() {
        return orderLiveData;
    }

    private MutableLiveData<String> toastLiveData = new MutableLiveData<>();
    public MutableLiveData<String> getToast() {
        return toastLiveData;
    }

    private MutableLiveData<PayDataModel.PayStatus> payStatusLiveData = new MutableLiveData<>();
    public MutableLiveData<PayDataModel.PayStatus> getPayStatus() { return payStatusLiveData; }

    private MutableLiveData<Boolean> orderPaidLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> getOrderPaid() { return orderPaidLiveData; }

    public RedShellViewModel(Application application) {
        super(application);
        initApis();
    }

    private void initApis() {
        payApi = ComMgrImpl.getInstance().getComponentById(100, PayApi.class);
        session = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        channelInfo = ComMgrImpl.getInstance().getComponentById(2, ChannelInfo.class);
        appState = ComMgrImpl.getInstance().getComponentById(0, AppStateMonitor.class);

        eventBus2 = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus2 != null) {
        }
    }

    @Override
    public void release() {
        if (eventBus2 != null) {
            eventBus2.unsubscribe(subscriptions2);
        }
        requestDisposables.clear();
    }

    public void loadRedShellConfig() {
        if (payApi != null) {
            // The config is published only when the result is 0 and data is present; errors and
            // other results change nothing, so the last value stays.
            payApi.getRedShellConfig(1).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    requestDisposables.add(d);
                }

                @Override
                public void onNext(Object value) {
                    handleConfig((MimiHttpResponse<RedShellConfigDataBean>)value);
                }
                public void handleConfig(MimiHttpResponse<RedShellConfigDataBean> response) {
                    if (response.getResult() == 0 && response.getData() != null) {
                        configLiveData.setValue(response.getData());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void queryOrderStatus(String orderNo) {
        if (payApi != null) {
            payApi.queryOrderStatus(orderNo).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    requestDisposables.add(d);
                }

                @Override
                public void onNext(Object value) {
                    handleQueryStatus((QueryOrderStatusInfo)value);
                }
                public void handleQueryStatus(QueryOrderStatusInfo statusInfo) {

                    // Paid only when code is 1 and finish is true; for example, code 1 with finish
                    // false posts false.
                    if (statusInfo.code == 1 && statusInfo.finish){
                        orderPaidLiveData.setValue(Boolean.valueOf(true));
                    } else {
                        orderPaidLiveData.setValue(Boolean.valueOf(false));
                    }
                }
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void createOrder(final PayType payType, double payAmount) {
        if (payApi != null && channelInfo != null) {
            // Maps the pay type to the channel number sent with the order: WXAppPay 2, YBPay 1,
            // AliAppPay 3; any other type sends 0.
            int payChannel = 0;
            switch (payType) {
                case WXAppPay:
                    payChannel = 2;
                    break;
                case YBPay:
                    payChannel = 1;
                    break;
                case AliAppPay:
                    payChannel = 3;
                    break;
                default:
                    break;
            }

            int cointype = 2;
            String cUid = Uri.decode(com.yy.udbauth.b_2.c("5060"));

            long activityId_subcid = channelInfo.getSubChannelId();
            long channelId_topcid = channelInfo.getTopChannelId();

            // The amount is truncated to whole units by the long cast, so 9.99 becomes 9. The
            // subchannel and top channel ids come from the current ChannelInfo.
            payApi.createRedShellOrder(cUid, payChannel, cointype, (long) payAmount, activityId_subcid, channelId_topcid).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    requestDisposables.add(d);
                }

                @Override
                public void onNext(Object value) {
                    handleOrderResponse((MimiHttpResponse<RedShellOrderInfo>)value);
                }

                public void handleOrderResponse(MimiHttpResponse<RedShellOrderInfo> response) {
                    Logger.info("PayInfoTag", "RedShellViewModel: chargeRedShell onSuccess result = %s", response.toString());
                    // A result of 0 posts the order with status 1; any other result posts a null
                    // order with status -1 and a failure message. Network errors go through
                    // payResult instead, so observers must watch both streams.
                    if (response.getResult() == 0) {
                        orderLiveData.setValue(new Resource(response.getData(), 1, ""));
                    } else {
                        orderLiveData.setValue(new Resource(null , -1, "获取订单信息失败！"));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("PayInfoTag", "RedShellViewModel: chargeRedShell onError", e);
                    payResult.setValue(new PayResult( payType, -1, "", "", "获取订单信息失败！"));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void sendPayRequest(String orderType, double payAmount, PayUnit payUnit, String payType) {

        long uid = session != null ? session.getUid() : 0;
        // Passes the uid (0 when there is no session), a value from HiidoSDK and the app info on
        // to the requester.
        requester.sendPayRequest(orderType, payAmount, payUnit, payType, uid, HiidoSDK.a().c(getApplication()), AppInfoUtils.getAppInfo(getApplication()));
    }

    public void sendRechargeRequest(String orderType, double payAmount, PayUnit payUnit, String payType) {

        long uid = session != null ? session.getUid() : 0;
        requester.sendRechargeRequest(orderType, payAmount, payUnit, payType, uid, HiidoSDK.a().c(getApplication()), AppInfoUtils.getAppInfo(getApplication()));
    }

    /**
     * Receives the outcome of payOrder. On success it records orderId from the JSON message before
     * handing the data to the requester, so getOrderId is already current when the requester
     * continues.
     */
    private AppContext<YYPayOrderInfo> orderCallback = new AppContext<YYPayOrderInfo>() {
        @Override
        public void onSuccess(YYPayOrderInfo data) {
            // read the order id from the response JSON
            try {
                if (data != null && !TextUtils.isEmpty(data.jsonMsg)){
                    String dataStr = data.jsonMsg;
                    JSONObject object = new JSONObject(dataStr);
                    // getString throws JSONException when orderId is absent, as does a message
                    // that isn't JSON. The exception is printed, orderId keeps its old value, and
                    // handleOrderInfo still runs.
                    orderId = object.getString("orderId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requester.handleOrderInfo(data);
        }

        @Override
        public void onFailure(int error, String desc) {
            // Failure posts a PayResult with a null pay type and code -1.
            payResult.setValue(new PayResult( null, -1, "", "", "获取订单信息失败！"));
        }
    };

    @Override
    public void payOrder(String data, PayType payType) {
        // Sends the order data through PayApi with orderCallback, which handles both the success
        // and the failure result.
        payApi.payOrder(data, payType, orderCallback);
    }

    @Override
    public void postToast(String toast) {
        toastLiveData.setValue(toast);
    }

    @Override
    public void postPayStatus(PayDataModel.PayStatus status) {
        // Uses setValue, so the requester must call this on the main thread.
        payStatusLiveData.setValue(status);
    }
}
