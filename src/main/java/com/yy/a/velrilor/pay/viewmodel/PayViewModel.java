/*
 * Connects a payment screen to the order flow. startPay and startAlternativePay look up the
 * current uid and pass the order to an OrderManager, which reports back through the PayCallback
 * methods here. requestOrder asks the balance service for order info, and orderInfoCallback passes
 * that reply back into the OrderManager. Results, messages and state changes are published as
 * LiveData set from those callbacks. WeChat results arriving on the event bus feed the same pay
 * result stream, and that bus subscription, made at construction, is released in onCleared.
 */
package com.yy.a.velrilor.pay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayOrderInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayUnit;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.basesdk.pk.event.PaySuccessEvent;
import com.yy.a.velrilor.basesdk.user.UserSession;
import com.yy.a.velrilor.pay.order.OrderManager;
import com.yy.a.velrilor.pay.order.PayCallback;
import com.yy.a.velrilor.pay.order.state.PayState;
import com.yy.a.velrilor.pk.pay.BalanceService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PayViewModel extends ActivityViewModel implements PayCallback {

    private BalanceService pkPayService;
    private SdkContext appContextProvider;
    private EventBus eventBus;
    private UserSession userSession;
    /**
     * Created with this view model as its PayCallback, so each order step it reports lands in the
     * LiveData below.
     */
    private OrderManager orderManager = new OrderManager(this);
    /**
     * A one-slot array so the whole set can be handed to unsubscribe in onCleared.
     */
    private io.reactivex.disposables.Disposable[] paySubscriptions = new io.reactivex.disposables.Disposable[1];
    private MutableLiveData<PayOrderInfo> payResultLiveData = new MutableLiveData<>();
    private MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    private MutableLiveData<PayState> payStateLiveData = new MutableLiveData<>();

    public PayViewModel(Application application) {
        super(application);
        initServices();
    }

    public MutableLiveData<PayOrderInfo> getPayResult() {
        return payResultLiveData;
    }

    public MutableLiveData<String> getMessage() {
        return messageLiveData;
    }

    public MutableLiveData<PayState> getPayState() {
        return payStateLiveData;
    }

    private void initServices() {
        // Each service is looked up by a fixed component id and may come back null; the later null
        // checks cover that.
        pkPayService = ComMgrImpl.getInstance().getComponentById(100, BalanceService.class);
        userSession = ComMgrImpl.getInstance().getComponentById(2, UserSession.class);
        appContextProvider = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            // Keeps the returned disposable in slot 0 for onCleared. With no event bus, WeChat
            // results are never received.
            paySubscriptions[0] = eventBus.subscribe(PaySuccessEvent.class, new Consumer<PaySuccessEvent>() {
                @Override
                public void accept(PaySuccessEvent event) throws Exception {
                    handleWxResult(event.errCode);
                }
            }, true);
        }
    }

    /**
     * Drops the pay success subscription so the bus stops calling into a cleared view model.
     */
    @Override
    public void onCleared() {
        if (eventBus != null) {
            eventBus.unsubscribe(paySubscriptions);
        }
    }

    public void queryProductList(ErrorAwareCallback<List<ProductInfo>> dataCallback) {
        if (pkPayService != null) {
            pkPayService.queryProductList(dataCallback);
        }
    }

    public SharedPreferences getPreferences() {
        // Preferences live in a file named after the uid, so each user gets separate storage. With
        // no session the uid is 0 and the file is named "0".
        long uid = userSession != null ? userSession.getUid() : 0;
        return appContextProvider.getApplicationContext().getSharedPreferences(String.valueOf(uid), Context.MODE_PRIVATE);
    }

    public void startPay(String productName, double unitPrice, PayUnit payUnit, String channel) {
        // Uid falls back to 0 when there is no user session.
        long uid = userSession != null ? userSession.getUid() : 0;
        orderManager.startPay(productName, unitPrice, payUnit, channel, uid);
    }

    public void startAlternativePay(final String productName, double unitPrice, PayUnit payUnit, String channel) {
        long uid = userSession != null ? userSession.getUid() : 0;
        orderManager.startAlternativePay(productName, unitPrice, payUnit, channel, uid);
    }

    @Override
    public void onPayResult(PayType payType, int payResult, String orderId, String productId, String message) {
        // Packs the callback arguments into one PayOrderInfo so observers get a single value per
        // result.
        payResultLiveData.setValue(new PayOrderInfo(payType, payResult, orderId, productId, message));
    }

    //启动下单接口请求
    @Override
    public void requestOrder(String payUrl, PayType payType) {
        if (pkPayService != null) {
            // The reply goes to orderInfoCallback, which forwards a success to the OrderManager
            // and turns an error into a failed pay result.
            pkPayService.requestOrder(payUrl, payType, orderInfoCallback);
        }
    }

    @Override
    public void onMessage(String message) {
        messageLiveData.setValue(message);
    }

    @Override
    public void onPayStateChanged(PayState payState) {
        payStateLiveData.setValue(payState);
    }

    private ErrorAwareCallback<YYPayOrderInfo> orderInfoCallback = new ErrorAwareCallback<YYPayOrderInfo>() {
        @Override
        public void onSuccess(YYPayOrderInfo payOrderInfo) {
            orderManager.onOrderInfoReceived(payOrderInfo);
        }

        @Override
        public void onError(int i, String s) {
            // No pay type, order or product is known on this path, so those fields are null and
            // the result is -1.
            payResultLiveData.setValue(new PayOrderInfo(null, -1, null, null, "获取订单信息失败！"));
        }
    };

    // Maps the WeChat pay result code to a pay result
    private void handleWxResult(int errCode) {
        // Code 0 becomes result 1. Codes -1 and -2 both become result -1, each with its own
        // message. Any other code posts nothing.
        switch (errCode) {
            case 0: {
                onPayResult(PayType.WXAppPay, 1, null, null, null);
            }
            break;
            case -1: {
                onPayResult(PayType.WXAppPay, -1, null, null, "支付失败");
            }
            break;
            case -2: {
                onPayResult(PayType.WXAppPay, -1, null, null, "用户取消操作");
            }
            break;
        }
    }
}
