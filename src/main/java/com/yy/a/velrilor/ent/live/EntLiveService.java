/*
 * Implements EntLiveRepository over HTTP. Each load builds a URL with ApiUrlBuilder and calls the
 * lazily created EntLiveApi on the scheduler from SchedulerProvider, then hands results to callers
 * on the Android main thread. The host must attach before any load, because onHostAttached fills
 * the app config, event and login components that getLiveApi, setFollow and loadFollowedLives
 * read. The two list loads report failures to callbacks as code 500 with an empty message. The
 * follow calls handle errors on their own.
 */
package com.yy.a.velrilor.ent.live;

import android.util.Log;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.app.velrilor.basesdk.pk.bean.FollwResult;
import com.yy.a.velrilor.basesdk.pk.event.MyFollowEvent;
import com.yy.a.velrilor.ent.live.bean.EntertainmentLiveData;
import com.yy.a.velrilor.ent.live.bean.Follow;
import com.yy.a.velrilor.ent.live.response.EntLiveListResponse;
import com.yy.a.velrilor.ent.live.response.EntMoreLiveData;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.ApiUrlBuilder;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 娱乐直播服务类
 *
 */

public class EntLiveService extends ComponentManager implements ComponentHandler, EntLiveRepository {
    private ComponentHost componentHost;
    private AppConfig userInfoComponent;
    private EventListener eventComponent;
    private LoginApi accountComponent;
    public EntLiveService(Component host) {
        super(host);
        registerComponents();
    }
    private void registerComponents() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(EntLiveRepository.class);
    }
    @Override
    public void onHostAttached(ComponentHost host, int id) {
        componentHost = host;
        // Until this runs all three component fields are null, so getLiveApi and setFollow would
        // throw a NullPointerException.
        userInfoComponent = host.getComponentById(0, AppConfig.class);
        eventComponent = host.getComponentById(3, EventListener.class);
        accountComponent = host.getComponentById(2, LoginApi.class);

    }

    @Override
    public void loadEntertainmentLive(ErrorAwareCallback<EntertainmentLiveData> callback) {
        // Builds the main-page list URL with tabId 1001; the trailing empty key and 0 are passed
        // as given.
        String url = ApiUrlBuilder.buildUrl("liveListOnMainPage", "tabId", 1001, "", 0);

        // zip emits one EntertainmentLiveData only after both requests have produced a value. An
        // error from either side ends the stream with onError, unless it was handled first as the
        // ad request's error is.
        Observable.zip(getLiveApi().loadAppConfig(18, 0, 1).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HttpResponse<List<AdBannerData>>>>() {
                    @Override
                    public ObservableSource<? extends HttpResponse<List<AdBannerData>>> apply(Throwable throwable) throws Exception {
                        // An ad config failure becomes a normal response with code -1001, the
                        // error text as its message and an empty banner list. The live list still
                        // reaches the caller, just without banners.
                        HttpResponse<List<AdBannerData>> adBannerDataHttpResponse = new HttpResponse<>();
                        adBannerDataHttpResponse.setCode(-1001);
                        adBannerDataHttpResponse.setMsg(throwable.toString());
                        adBannerDataHttpResponse.setData(new ArrayList<AdBannerData>());
                        return Observable.just(adBannerDataHttpResponse);
                    }
                }), getLiveApi().loadLiveList(url),
                new BiFunction<HttpResponse<List<AdBannerData>>, EntLiveListResponse, EntertainmentLiveData>() {
                    @Override
                    public EntertainmentLiveData apply(HttpResponse<List<AdBannerData>> listHttpResponse, EntLiveListResponse entLiveListResponse) throws Exception {
                        // If entLiveListResponse.data is null this throws a NullPointerException,
                        // which RxJava delivers to onError, so the caller sees 500.
                        return new EntertainmentLiveData(listHttpResponse.getData(), entLiveListResponse.data.getLiveList());
                    }
                })
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EntertainmentLiveData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EntertainmentLiveData value) {
                        callback.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whether from the live list request or the zip function,
                        // reaches the caller as code 500 with an empty message; the throwable
                        // itself is not passed on.
                        callback.onError(500, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadMoreLive(int tabId, int lastLivingTime, int size, ErrorAwareCallback<EntMoreLiveData> callback) {
        // index is fixed at 0, and lastLivingTime goes under an empty key.
        String url = ApiUrlBuilder.buildUrl("liveList",
                "", lastLivingTime, "tabId", tabId, "index", 0, "size", size);


        getLiveApi().loadMoreLive(url)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<EntMoreLiveData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResponse<EntMoreLiveData> entMoreLiveDataHttpResponse) {
                        // The unwrapped data is passed on as is, without checking the HttpResponse
                        // code.
                        callback.onSuccess(entMoreLiveDataHttpResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(500, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setFollow(long liveUid, boolean followType, ErrorAwareCallback<Follow> callback) {
        // Requires onHostAttached to have run, since accountComponent is dereferenced here.
        long myUid = accountComponent.getUid();
        String ticket = AuthSDK.d("YOUR_APP_ID");
        // followType true is sent as 1 and false as 0, with the ticket as the last parameter.
        String signedUrl = ApiUrlBuilder.buildUrl("followLive", "liveUid" , liveUid, "myUid", myUid, "followType", followType?1:0,"ticket",ticket);

        getLiveApi().loadFollow(signedUrl)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<Follow>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<Follow> value) {
                        callback.onSuccess(value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the callback gets no onError call, so a caller
                        // waiting for one sees nothing.
                        Log.e("erro",e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadFollowedLives(long myUid) {
        // The result is broadcast as a MyFollowEvent rather than returned to the caller, and
        // failures are ignored.
        String url = ApiUrlBuilder.buildUrl("followLiveList", "myUid", myUid);

        getLiveApi().loadFollowResult(url)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<FollwResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResponse<FollwResult> value) {
                        if (eventComponent != null) {
                            // Skipped when no event component was attached. The list is unwrapped
                            // twice, first from HttpResponse and then from FollwResult.
                            eventComponent.onEvent(new MyFollowEvent(value.getData().getData()));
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

    /**
     * Created on first use from the base URL in userInfoComponent and reused afterwards, so later
     * base URL changes are not picked up.
     */
    private volatile EntLiveApi liveApi;
    private EntLiveApi getLiveApi() {
        if (liveApi == null) {
            // Double-checked locking: volatile makes the published instance visible to other
            // threads. The lock is the EntLiveServiceFactory class object, which is shared with
            // any other code that synchronizes on it.
            synchronized (EntLiveServiceFactory.class) {
                if (liveApi == null) {
                    liveApi = HttpManager.createService(userInfoComponent.getBaseUrl()).create(EntLiveApi.class);
                }
            }
        }
        return liveApi;
    }
}
