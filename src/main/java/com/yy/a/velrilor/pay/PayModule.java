/*
 * Pay component that other code reaches through PayApi. onHostAttached collects sibling
 * components, chooses the packet command by environment, schedules a poller update and hooks a
 * PayProtocolHandler into the ServiceConnector. Outgoing requests become packets through
 * sendProtocol. Balance queries go over HTTP with RxJava through a lazily built PayHttpService.
 * Parsed protocol replies come back through onResult and are forwarded to the EventListener
 * component.
 */
package com.yy.a.velrilor.pay;

import android.os.Handler;
import android.os.Looper;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pay.PayApi;
import com.yy.a.velrilor.basesdk.pay.bean.BalanceBean;
import com.yy.a.velrilor.basesdk.service.ServiceConfig;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pay.charge.PayInfoRequest;
import com.yy.a.velrilor.pay.charge.PayOrderRequest;
import com.yy.app.velrilor.pay.http.PayHttpService;
import com.yy.a.velrilor.pay.http.resp.MyBalanceResponse;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * 支付模块实现逻辑
 */

public class PayModule extends ComponentRegistry implements ComponentHandler, PayApi, PayCallback {

    /**
     * Command sent with every packet and given to the poller. onHostAttached sets it to 30079 when
     * the environment is 0 and to 60001 otherwise.
     */
    int payCmd = 30079;

    /**
     * Built on first use by getPayApi from token. token is set only when the AppConfig component
     * exists at attach time.
     */
    PayHttpService payApi;
    String token;

    ServiceConnector service;
    ChannelService channel;
    LoginApi accountManager;
    /**
     * Receives the events forwarded by onResult. It stays null until the last step of
     * onHostAttached.
     */
    EventListener eventBus;
    PayProtocolHandler protocolHandler;
    ServiceConfig poller;
    EventBus appConfig;

    public PayModule() {
        registerServices();
    }

    /**
     * Registers the types under which this module can be looked up.
     */
    private void registerServices() {
        registerType(Component.class);
        registerType(ComponentHandler.class);
        registerType(PayApi.class);
        registerType(com.yy.a.velrilor.basesdk.pay.PayCallback.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int runtimeId) {

        // 内部相关内容的初始化
        channel = host.getComponentById(2, ChannelService.class);
        accountManager = host.getComponentById(2, LoginApi.class);
        service = host.getComponentById(2, ServiceConnector.class);
        poller = host.getComponentById(2, ServiceConfig.class);
        appConfig = host.getComponentById(3, EventBus.class);

        AppConfig appConfigComponent = host.getComponentById(0, AppConfig.class);
        if (appConfigComponent != null) {
            payCmd = appConfigComponent.getEnvironment() == 0 ? 30079 : 60001;
            // The poll runs three seconds later on the main thread. It reads payCmd at that point,
            // which the line above has already set.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pollService();
                        }
                    }, 3000);
            token = appConfigComponent.getToken();
        }
        if (service != null) {
            // The handler reports parsed packets back through onResult, so protocol replies only
            // arrive when a ServiceConnector exists.
            protocolHandler = new PayProtocolHandler(this);
            service.addDataListener(protocolHandler);
        }

        eventBus = host.getComponentById(3, EventListener.class);
    }

    private void pollService() {
        if (poller != null) {
            poller.setMode(payCmd);
        }
    }

    /**
     * Sends a PayInfoRequest for the uid and type. It is dropped under the same conditions as any
     * sendProtocol call.
     */
    @Override
    public void onBalanceChanged(long uid, int type) {
        sendProtocol(new PayInfoRequest(uid, type));
    }

    /**
     * Needs the ChannelService for the channel id. Without it the order is dropped and no callback
     * fires.
     */
    @Override
    public void submitOrder(long uid, int payType, String productId, String productName, String productPrice, String serverId, String coinSrc, String remark) {
        if (channel != null) {
            PayOrderRequest req = new PayOrderRequest(uid, channel.getChannelId(), payType,
                    productId, productName, productPrice, serverId, coinSrc, remark);
            sendProtocol(req);
        }
    }

    /**
     * rateType picks one field of the balance response: 0 is yb, 1 is zbs, 2 is bbs, 3 is zbsq,
     * and any other value gives 0.0. For example, rateType 2 returns getBbs(). The request runs on
     * the shared single-thread scheduler, the callback runs on the main thread, and any failure
     * arrives as onError(500, e.toString()).
     */
    @Override
    public void onRateLoaded(int rateType, ErrorAwareCallback<Double> callback) {

        // The value returned by AuthSDK.d is passed straight to getBalance as its argument.
        String j4 = AuthSDK.d("5060");
        PayHttpService payHttpService = this.getPayApi();
        payHttpService.getBalance(j4)
                .map(new Function<HttpResponse<MyBalanceResponse>, Double>() {
                    @Override
                    public Double apply(HttpResponse<MyBalanceResponse> myBalanceResponseHttpResponse) throws Exception {
                        Double balanceCount = 0d;
                        switch (rateType) {
                            case 0:
                                balanceCount = myBalanceResponseHttpResponse.getData().getYb();
                                break;
                            case 1:
                                balanceCount = myBalanceResponseHttpResponse.getData().getZbs();
                                break;
                            case 2:
                                balanceCount = myBalanceResponseHttpResponse.getData().getBbs();
                                break;
                            case 3:
                                balanceCount = myBalanceResponseHttpResponse.getData().getZbsq();
                                break;
                            default:
                                break;
                        }
                        return balanceCount;
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getSingleThreadScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Double>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Double balance) {
                        callback.onSuccess(balance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(this, "queryMyBalance: " + e);
                        callback.onError(500, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    /**
     * Makes the same balance request as onRateLoaded but puts all four values into one
     * BalanceBean, in the order zbs, bbs, zbsq, yb. Threads and error handling are the same.
     */
    @Override
    public void onPayInfoLoaded(ErrorAwareCallback<BalanceBean> callback) {

        String j4 = AuthSDK.d("5060");
        PayHttpService payHttpService = this.getPayApi();
        payHttpService.getBalance(j4)
                .map(new Function<HttpResponse<MyBalanceResponse>, BalanceBean>() {
                    @Override
                    public BalanceBean apply(HttpResponse<MyBalanceResponse> myBalanceResponseHttpResponse) throws Exception {
                        MyBalanceResponse response = myBalanceResponseHttpResponse.getData();
                        BalanceBean bean = new BalanceBean(
                                response.getZbs(),
                                response.getBbs(),
                                response.getZbsq(),
                                response.getYb());
                        return bean;
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getSingleThreadScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BalanceBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BalanceBean balance) {
                        callback.onSuccess(balance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(this, "queryMyBalance: " + e);
                        callback.onError(500, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }


    /**
     * 请求bean的发包具体实现
     */
    private void sendProtocol(PacketWithBody protocol) {
        // Sends only when both the ServiceConnector and the ChannelService are present, addressed
        // by payCmd, the channel id and the sid. Otherwise the request is dropped without notice.
        if (service != null && channel != null) {
            service.sendPacket(payCmd, channel.getChannelId(), channel.getSid(), protocol.toBytes());
        }
    }

    /**
     * PayProtocolHandler calls this with each event it builds. Events are dropped while eventBus
     * is null.
     */
    @Override
    public void onResult(BaseParam baseParam) {
        if (eventBus != null) {
            eventBus.onEvent(baseParam);
        }
    }

    /**
     * Double-checked creation under the module's lock. The first HTTP call builds the service with
     * whatever token was stored at attach time, and later calls reuse it.
     */
    private PayHttpService getPayApi() {
        if (payApi == null) {
            synchronized (this) {
                if (payApi == null) {
                    payApi = HttpManager.createService(token).create(PayHttpService.class);
                }
            }
        }
        return payApi;
    }

}
