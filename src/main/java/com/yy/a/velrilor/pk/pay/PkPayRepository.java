/*
 * Serves the pay component's requests: it registers itself under three component interfaces, reads
 * AppConfig when attached to its host, and uses that config to pick each server's base URL. Noble
 * requests go through a lazily built NobleApi, store their results in the NoblePageManager
 * singleton and answer an ErrorAwareCallback on the Android main thread. Recharge, order-status
 * and red shell requests use PayApi and RechargeApi, and several return Observables for the caller
 * to subscribe to. onHostAttached should run first: before it, the noble server defaults to
 * production, the recharge API stays null and the red shell API gets an empty base URL.
 */
package com.yy.a.velrilor.pk.pay;

import androidx.annotation.NonNull;

import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.pk.bean.pay.PayType;
import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.QueryOrderStatusInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellBalanceCount;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellConfigDataBean;
import com.yy.a.velrilor.basesdk.pk.bean.pay.RedShellOrderInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;
import com.yy.a.velrilor.basesdk.pay.PayCallback;
import com.yy.a.velrilor.basesdk.pay.bean.BalanceBean;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.LazyValue;
import com.yy.a.velrilor.pk.pay.httpApi.RechargeApi;
import com.yy.a.velrilor.pk.pay.httpApi.NobleApi;
import com.yy.a.velrilor.pk.pay.httpApi.PayApi;
import com.yy.a.velrilor.pk.pay.httpApi.response.NoblePriceInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserCouponConsumeConfig;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;
import com.yy.a.velrilor.pk.pay.manager.NoblePageManager;
import com.yy.udbauth.AuthSDK;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Component manager that builds its HTTP services on demand from the AppConfig found at attach
 * time.
 */
public class PkPayRepository extends ComponentManager implements ComponentHandler, PkPayService {

    /**
     * getNobleApi picks this base URL when envType is not 0, and productionBaseUrl when it is 0.
     */
    private static String testBaseUrl = "http://test-pay-api.example/";
    private static String productionBaseUrl = "https://pay-api.example/";
    /**
     * Volatile so that the double-checked locking in getRechargeApi never hands another thread a
     * half-built instance.
     */
    private volatile PayApi rechargeApi;
    private NobleApi nobleApi;
    private ComponentHost serviceProvider;
    /**
     * Stays 0, meaning the production noble server, until onHostAttached reads a non-null
     * AppConfig.
     */
    private int envType = 0;
    private AppConfig appConfig;
    /**
     * Built on the first get() from the red shell base URL; if appConfig is still null at that
     * moment, an empty base URL is used instead.
     */
    LazyValue<RechargeApi> redShellApi = new LazyValue<RechargeApi>() {
        @Override
        protected RechargeApi create() {
            return HttpManager.createService(appConfig != null ? appConfig.getRedShellBaseUrl() : "")
                    .create(RechargeApi.class);
        }
    };

    /**
     * Passes impl to ComponentManager, then registers this object's service classes, so both
     * constructors register the same three classes.
     */
    public PkPayRepository(Component impl) {
        super(impl);
        registerServices();
    }

    public PkPayRepository() {
        this(null);
    }

    /**
     * Registers the Component, PkPayService and ComponentHandler class keys for this manager.
     */
    public void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(PkPayService.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int flags) {
        this.serviceProvider = host;
        NoblePageManager.INSTANCE.init();
        appConfig = this.serviceProvider.getComponentById(0, AppConfig.class);
        if (appConfig != null) {
            envType = appConfig.getEnvType();
        }

    }

    @Override
    public void getPayStatus(ErrorAwareCallback<Boolean> callback) {
        nobleApi = getNobleApi();
        String priceTicket = AuthSDK.d("YOUR_AUTH_APP_ID");
        Observable<HttpResponse<HashMap<Integer, NoblePriceInfo>>> priceObservable = nobleApi.getNoblePriceConfig(priceTicket)
                .map(new Function<HttpResponse<List<NoblePriceInfo>>, HttpResponse<HashMap<Integer, NoblePriceInfo>>>() {
                    @Override
                    public HttpResponse<HashMap<Integer, NoblePriceInfo>> apply(HttpResponse<List<NoblePriceInfo>> response)
                            throws Exception {
                        // index the price list by noble id
                        HashMap<Integer, NoblePriceInfo> map = new HashMap<>();
                        // Later entries overwrite earlier ones with the same noble id, so two
                        // prices for id 3 leave only the last one in the map; the code, data and
                        // message are copied into a new response so zip can take the map form.
                        for (NoblePriceInfo info : response.getData()) {
                            map.put(info.getNobleId(), info);
                        }
                        HttpResponse<HashMap<Integer, NoblePriceInfo>> result = new HttpResponse<>();
                        result.setCode(response.getCode());
                        result.setData(map);
                        result.setMsg(response.getMsg());
                        return result;
                    }
                });
        String nobleTicket = AuthSDK.d("YOUR_AUTH_APP_ID");
        // Both requests and the combine step run on the work scheduler, and only the Boolean
        // result is delivered on the main thread.
        Observable.zip(priceObservable, nobleApi.getUserNobleInfo(nobleTicket),
                new BiFunction<HttpResponse<HashMap<Integer, NoblePriceInfo>>, HttpResponse<UserNobleInfo>, Boolean>() {
                    @Override
                    public Boolean apply(HttpResponse<HashMap<Integer, NoblePriceInfo>> priceResponse,
                            HttpResponse<UserNobleInfo> nobleResponse) throws Exception {
                        // both requests have to succeed before the page data is stored
                        if (priceResponse.getCode() == 1 && nobleResponse.getCode() == 1) {
                            NoblePageManager.INSTANCE.setUserNobleInfo(nobleResponse.getData());
                            NoblePageManager.INSTANCE.setNoblePriceInfoMap(priceResponse.getData());
                            return true;
                        }
                        return false;
                    }
                }).subscribeOn(SchedulerProvider.getInstance().getWorkScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            callback.onSuccess(Boolean.valueOf(true));
                        } else {
                            callback.onSuccess(Boolean.valueOf(false));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(404, "");
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(Disposable disposable) {}
                });
    }

    @Override
    public void getPayResult(ErrorAwareCallback<Boolean> callback) {
        String ticket = AuthSDK.d("YOUR_AUTH_APP_ID");
        nobleApi = getNobleApi();
        nobleApi.getUserNobleInfo(ticket).subscribeOn(SchedulerProvider.getInstance().getWorkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<UserNobleInfo>>() {
                    @Override
                    public void onNext(HttpResponse<UserNobleInfo> response) {
                        if (response.getCode() == 1) {
                            NoblePageManager.INSTANCE.setUserNobleInfo(response.getData());
                            if (callback != null) {
                                callback.onSuccess(Boolean.valueOf(true));
                            }
                        } else if (callback != null) {
                            callback.onError(response.getCode(), response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(Disposable disposable) {}
                });
    }

    /**
     * Reads the balances from the pay component; without it the callback is not answered.
     */
    @Override
    public void queryPayMap(ErrorAwareCallback<Map<String, Double>> callback) {
        // Looks the pay component up through ComMgrImpl with id 104, not through the host kept by
        // onHostAttached.
        PayCallback payService = ComMgrImpl.getInstance().getComponentById(104, PayCallback.class);
        if (payService == null) {
            return;
        }
        payService.onPayInfoLoaded(new ErrorAwareCallback<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean balance) {
                // Each balance type goes under its own fixed key, which callers must use to read
                // it back.
                Map<String, Double> balances = new HashMap<>();
                balances.put("balance_yb", balance.getYbBalance());
                balances.put("balance_zbs", balance.getZbsBalance());
                balances.put("balance_zbsq", balance.getZbsqBalance());
                balances.put("balance_bbs", balance.getBbsBalance());
                callback.onSuccess(balances);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    @Override
    public void getCouponConsumeConfig(ErrorAwareCallback<HashMap<Integer, UserCouponConsumeConfig>> callback) {
        String ticket = AuthSDK.d("YOUR_AUTH_APP_ID");
        nobleApi = getNobleApi();
        nobleApi.getUserCouponConsumeConfig(ticket).subscribeOn(SchedulerProvider.getInstance().getWorkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<HttpResponse<List<UserCouponConsumeConfig>>, HttpResponse<HashMap<Integer, UserCouponConsumeConfig>>>() {
                    @Override
                    public HttpResponse<HashMap<Integer, UserCouponConsumeConfig>> apply(
                            HttpResponse<List<UserCouponConsumeConfig>> response) throws Exception {
                        // index the coupon configs by coupon number
                        HashMap<Integer, UserCouponConsumeConfig> map = new HashMap<>();
                        for (UserCouponConsumeConfig config : response.getData()) {
                            map.put(config.getCouponNum(), config);
                        }
                        HttpResponse<HashMap<Integer, UserCouponConsumeConfig>> result = new HttpResponse<>();
                        result.setCode(response.getCode());
                        result.setData(map);
                        result.setMsg(response.getMsg());
                        return result;
                    }
                }).subscribe(new Observer<HttpResponse<HashMap<Integer, UserCouponConsumeConfig>>>() {
                    @Override
                    public void onNext(HttpResponse<HashMap<Integer, UserCouponConsumeConfig>> response) {
                        if (response.getCode() == 1) {
                            NoblePageManager.INSTANCE.setNobleCouponConfigMap(response.getData());
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onError(response.getCode(), "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(500, "");
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(Disposable disposable) {}
                });
    }

    @Override
    public void submitPkVote(int opType, int nobleId, ErrorAwareCallback<HttpResponse<String>> callback, String hdid,
            String appFrom) {
        long selectUid = NoblePageManager.INSTANCE.getSelectUid();
        long sid = NoblePageManager.INSTANCE.sid;
        long ssid = NoblePageManager.INSTANCE.ssid;
        String ticket = AuthSDK.d("YOUR_AUTH_APP_ID");
        nobleApi = getNobleApi();
        // The extra parameter is the URL-encoded JSON built by buildExtraParam.
        nobleApi.openNoble(selectUid, sid, ssid, nobleId, 1, opType, -1, -1, ticket, 11, buildExtraParam(hdid, appFrom))
                .subscribeOn(SchedulerProvider.getInstance().getWorkScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<String>>() {
                    @Override
                    public void onNext(HttpResponse<String> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(500, "");
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(Disposable disposable) {}
                });
    }

    @Override
    public void submitPkVoteWithSource(int nobleId, int count, int couponNum, int couponType,
            ErrorAwareCallback<HttpResponse<String>> callback, String hdid, String appFrom) {
        long selectUid = NoblePageManager.INSTANCE.getSelectUid();
        long sid = NoblePageManager.INSTANCE.sid;
        long ssid = NoblePageManager.INSTANCE.ssid;
        String ticket = AuthSDK.d("YOUR_AUTH_APP_ID");
        nobleApi = getNobleApi();
        nobleApi.openNoble(selectUid, sid, ssid, nobleId, count, 2, couponType, couponNum, ticket, 11,
                buildExtraParam(hdid, appFrom))
                .subscribeOn(SchedulerProvider.getInstance().getWorkScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<String>>() {
                    @Override
                    public void onNext(HttpResponse<String> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(500, "");
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(Disposable disposable) {}
                });
    }

    @Override
    public void getProductList(ErrorAwareCallback<List<ProductInfo>> callback) {
        // The request uses a full URL, so the PayApi base URL does not decide the host here;
        // getRechargeApi still needs a non-null appConfig to build the service.
        getRechargeApi().getProductList("https://products.example/iap_list.php?app_id=YOUR_APP_ID&v=1.0.0")
                .enqueue(new Callback<List<ProductInfo>>() {
                    @Override
                    public void onResponse(Call<List<ProductInfo>> call, Response<List<ProductInfo>> response) {
                        // The body goes to onSuccess unchecked; Retrofit gives a null body for a
                        // non-2xx response, so callers can get null on this path.
                        callback.onSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<ProductInfo>> call, Throwable e) {
                        callback.onError(500, "");
                    }
                });
    }

    @Override
    public void createPayOrder(String url, PayType payType, ErrorAwareCallback<YYPayOrderInfo> callback) {
        getRechargeApi().getYYPayOrder(url).enqueue(new Callback<YYPayOrderInfo>() {
            @Override
            public void onResponse(@NonNull Call<YYPayOrderInfo> call, @NonNull Response<YYPayOrderInfo> response) {
                YYPayOrderInfo info = response.body();
                if (info != null) {
                    info.payType = payType;
                    callback.onSuccess(info);
                } else {
                    callback.onError(500, "getOrderInfo fail, payType = " + payType.name());
                }
            }

            @Override
            public void onFailure(@NonNull Call<YYPayOrderInfo> call, Throwable e) {
                callback.onError(500, "getOrderInfo fail, payType = " + payType.name());
            }
        });
    }

    @Override
    public Observable<QueryOrderStatusInfo> queryOrderStatus(String orderId) {
        AppConfig config = appConfig;
        String baseUrl = config != null ? config.getChargeBaseUrl() : "";
        StringBuilder builder = new StringBuilder(baseUrl);
        String ticket = AuthSDK.d("YOUR_AUTH_APP_ID");
        String url = builder.append("charge/q_order_status?orderId=").append(orderId).append("&ticket=").append(ticket)
                .toString();
        return getRechargeApi().getOrderStatus(url).subscribeOn(SchedulerProvider.getInstance().getWorkScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MimiHttpResponse<RedShellConfigDataBean>> getRedShellConfig(int configId) {
        // Sends the configId with a fixed second argument of 2.
        return redShellApi.get().getCommodityConfig(configId, 2)
                .subscribeOn(SchedulerProvider.getInstance().getWorkScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MimiHttpResponse<RedShellOrderInfo>> createRedShellOrder(String ticket, int productId, int count,
            long uid, long sid, long ssid) {
        // Passes the caller's values along with fixed values for the auth app id, the argument
        // after uid (1) and the platform string.
        return redShellApi.get().payOrder(ticket, "YOUR_AUTH_APP_ID", productId, count, uid, 1, sid, ssid,
                "android")
                .subscribeOn(SchedulerProvider.getInstance().getWorkScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<MimiHttpResponse<RedShellBalanceCount>> getRedShellBalance(String ticket) {
        // Like the other red shell calls, this returns the Observable unsubscribed and delivers
        // the result on the main thread.
        return redShellApi.get().getAccountInfo(ticket)
                .subscribeOn(SchedulerProvider.getInstance().getWorkScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Double-checked lazy creation. It returns null while appConfig is null, because creation is
     * skipped and nothing is cached. The lock is on the class, so it is shared with getNobleApi
     * and with every instance.
     */
    private PayApi getRechargeApi() {
        if (rechargeApi == null && appConfig != null) {
            synchronized (PkPayRepository.class) {
                if (rechargeApi == null) {
                    rechargeApi = HttpManager.createService(appConfig.getRechargeBaseUrl()).create(PayApi.class);
                }
            }
        }
        return rechargeApi;
    }

    /**
     * envType is read only when the service is first built; a value set by a later onHostAttached
     * has no effect once nobleApi exists.
     */
    private NobleApi getNobleApi() {
        if (nobleApi == null) {
            synchronized (PkPayRepository.class) {
                if (nobleApi == null) {
                    // env type 0 selects the production server
                    nobleApi = HttpManager.createService(envType == 0 ? productionBaseUrl : testBaseUrl)
                            .create(NobleApi.class);
                }
            }
        }
        return nobleApi;
    }

    /**
     * Packs hdid and appFrom into a JSON object and then URL-encodes the text, so quotes become
     * %22 and spaces become +. With org.json, a null value removes the key, so a null hdid leaves
     * it out of the object.
     */
    private String buildExtraParam(String hdid, String appFrom) {
        JSONObject object = new JSONObject();
        try {
            object.put("hdid", hdid);
            object.put("appFrom", appFrom);
        } catch (JSONException e) {
            // A JSON failure is only logged, and the object is still encoded with whatever keys
            // were added before it.
            Logger.error(this, e);
        }
        String json = object.toString();
        try {
            return URLEncoder.encode(json, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(this, e);
            // UTF-8 is a charset every Java platform must support, so this empty-string fallback
            // is reached only if the encoder rejects that name.
            return "";
        }
    }
}
