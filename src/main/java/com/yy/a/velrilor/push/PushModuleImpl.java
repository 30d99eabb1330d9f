/*
 * Push component that, once attached to a host, looks up its config and event bus and subscribes
 * to two events. A PushTextEvent binds the new account with the push SDK, unbinding the previous
 * one on a switch, and then uploads the uid and device id through a lazily built HTTP service; a
 * PushIdEvent unbinds the given account. Construction registers the component types and starts the
 * shared worker thread, and onHostAttached must run before any event arrives.
 */
package com.yy.a.velrilor.push;

import android.os.HandlerThread;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentRegistry;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.push.event.PushIdEvent;
import com.yy.a.velrilor.basesdk.push.event.PushTextEvent;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.push.api.UserInfoApi;
import com.yy.pushsvc.YYPush;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 推送组件：监听登录相关事件，绑定/解绑推送账号，并上报pushId
 */
public class PushModuleImpl extends ComponentRegistry implements ComponentHandler, PushServiceApi {

    private ComponentHost componentHost;

    SdkContext appConfig;
    EventListener dataStore;
    EventBus eventBus;

    UserInfoApi pushApi;

    /**
     * Shared by all instances and started by the first init(), which the constructor calls.
     */
    private static HandlerThread workThread = new HandlerThread("PUSH_SERVICE_WORK_THREAD");

    public PushModuleImpl() {
        init();
    }

    public void init() {
        registerType(Component.class);
        registerType(ComponentHandler.class);

        synchronized (PushModuleImpl.class) {
            // A Thread can be started only once; checking for NEW under the class lock keeps a
            // later instance from calling start again, which would throw
            // IllegalThreadStateException.
            if (workThread.getState() == Thread.State.NEW) {
                workThread.start();
            }
        }
    }


    @Override
    public void onHostAttached(ComponentHost host, int hostId) {
        this.componentHost = host;

        appConfig = componentHost.getComponentById(0, SdkContext.class);
        dataStore = host.getComponentById(3, EventListener.class);
        eventBus = host.getComponentById(3, EventBus.class);
        // bindPushId and getPushApi dereference componentHost, so they rely on the assignment
        // above; subscribing last means no handler can run before these lookups are stored.
        subscribeEvents();
    }


    /**
     * 绑定pushId到上层
     */
    private void bindPushId() {
        // The uid field is filled from loginInfo.getUid(), or 0 when no LoginApi is
        // registered.
        LoginApi loginInfo = componentHost.getComponentById(2, LoginApi.class);
        long mUid = loginInfo != null ? loginInfo.getUid() : 0L;
        String device_id = getDeviceId();
        String push_id = device_id;

        // Each value is sent as its own form-data part keyed by name; push_id reuses the device id
        // value and stay_time is fixed at "0".
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody uid = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(mUid));
        RequestBody deviceId = RequestBody.create(MediaType.parse("multipart/form-data"), device_id);
        RequestBody pushidObj = RequestBody.create(MediaType.parse("multipart/form-data"), push_id);
        RequestBody stayTime = RequestBody.create(MediaType.parse("multipart/form-data"), "0");

        map.put("uid", uid);
        map.put("device_id", deviceId);
        map.put("push_id", pushidObj);
        map.put("stay_time", stayTime);

        UserInfoApi api = getPushApi();
        // The upload is dropped, not queued; the next bind event tries again, since getPushApi
        // retries only while pushApi is still null.
        if (api == null) {
            Logger.error("bindPushId", "push api unavailable");
            return;
        }
        // The request runs on the shared scheduled scheduler and its result is delivered on the
        // main thread, where it is only logged; nothing is stored and the Disposable is not kept.
        api.getUserInfo(map)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object msg) {
                        Logger.info("bindPushId", "success msg = %s", msg.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("bindPushId", "fail", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private String getDeviceId() {
        return "";
    }

    private void subscribeEvents() {
        // Without an EventBus from the host nothing is subscribed, so this module never binds or
        // unbinds accounts.
        if (eventBus != null) {
            eventBus.subscribe(PushTextEvent.class, new Consumer() {
                @Override
                public void accept(final Object obj) throws Exception {
                    onBindEvent((PushTextEvent) obj);
                }

                public void onBindEvent(PushTextEvent event) throws Exception {
                    if (event != null) {
                        // The account is bound with the push SDK before the pushId upload starts;
                        // the upload itself runs asynchronously.
                        bindAccount2(event);
                        bindPushId();
                    }
                }
            });

            eventBus.subscribe(PushIdEvent.class, new Consumer() {
                @Override
                public void accept(final Object obj) throws Exception {
                    onUnbindEvent((PushIdEvent) obj);
                }

                public void onUnbindEvent(PushIdEvent event) throws Exception {
                    unbindAccount(event);
                }
            });
        }
    }

    private void unbindAccount(PushIdEvent event) {
        if (event != null) {
            Logger.info(this, "unbindCount=> uid:%s", event.id);
            YYPush.getInstace().unBindAccount(event.id);
        }
    }

    private void bindAccount2(PushTextEvent event) {
        // key is the previous login uid and value the new one: key "100", value "200" unbinds 100
        // then binds 200, while key "0" or a key equal to value only binds value.
        Logger.info(this, "bindAccount => lastLoginUid:%s, loginUid%s", event.key, event.value);
        // 切换账号时先解绑上一个登录的账号
        if (!event.key.equals(event.value) && !event.key.equals("0")) {
            YYPush.getInstace().unBindAccount(event.key);
        }
        YYPush.getInstace().bindAccount(event.value);
    }

    /**
     * 懒加载推送接口，基础地址为空时返回null
     */
    public UserInfoApi getPushApi() {
        if (pushApi == null) {
            // The class monitor is the same one init uses; the inner null check keeps two callers
            // that both saw null from each building a service.
            synchronized (PushModuleImpl.class) {
                String baseUrl = null;

                // The base URL is read each time pushApi is still null, so a URL that becomes
                // available later is picked up on the next call.
                AppConfig appConfig = componentHost.getComponentById(0, AppConfig.class);
                if (appConfig != null) {
                    baseUrl = appConfig.getBaseUrl();
                }

                if (pushApi == null) {
                    if (!CollectionUtils.isEmpty((CharSequence) baseUrl)) {
                        pushApi = HttpManager.createService(baseUrl).create(UserInfoApi.class);
                    }
                }

            }
        }
        return pushApi;
    }

}
