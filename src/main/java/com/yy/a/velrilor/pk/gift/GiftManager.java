/*
 * Loads gift banners and the fast-gift setting over HTTP, keeping each in a field after its first
 * non-empty reply so later calls skip the request. The two cached loaders run on the provider's
 * scheduled scheduler and deliver on the Android main thread, where the field is written before
 * the callback runs. Drawing a gift and checking a prompt tip are one-shot Retrofit enqueue calls
 * that read the body as a string. Errors in the cached loaders are only logged, so their callbacks
 * hear nothing on failure.
 */
package com.yy.a.velrilor.pk.gift;

import android.util.Pair;

import com.yy.a.velrilor.basesdk.pk.gift.PkGiftBannerData;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftManager {

    /**
     * Service key given to HttpManager.createService for the two cached config requests.
     */
    private String requestKey;
    /**
     * Service address used by drawGift and checkPromptTips; checkPromptTips overrides it with its
     * own absolute URL.
     */
    private String baseUrl = "https://activity.example";

    /**
     * Banner cache; while empty each call requests again, and the first non-empty reply fills it.
     */
    private List<PkGiftBannerData> giftBanners = new ArrayList<>();
    /**
     * Null until the first fast-gift reply arrives; afterwards loadFastGiftCfg answers from it
     * without a request.
     */
    private FastGiftCfg giftCfg;

    public GiftManager(String requestKey) {
        this.requestKey = requestKey;
    }

    public void loadGiftBanners(SimpleCallback<List<PkGiftBannerData>> callback) {
        // A filled cache answers at once on the caller's thread; until then each call, even
        // overlapping ones, starts its own request.
        if (!CollectionUtils.isEmpty(giftBanners)) {
            callback.onSuccess(giftBanners);
            return;
        }
        HttpManager.createService(requestKey).create(GiftApi.class)
                .fetchAppBanners()
                .filter(new Predicate<HttpResponse<List<PkGiftBannerData>>>() {
                    @Override
                    public boolean test(HttpResponse<List<PkGiftBannerData>> listHttpResponse) throws Exception {
                        // An empty data list is dropped here, so the stream completes without
                        // calling the callback or caching anything.
                        return !CollectionUtils.isEmpty(listHttpResponse.getData());
                    }
                }).map(new Function<HttpResponse<List<PkGiftBannerData>>, List<PkGiftBannerData>>() {
            @Override
            public List<PkGiftBannerData> apply(HttpResponse<List<PkGiftBannerData>> listHttpResponse) throws Exception {
                return listHttpResponse.getData();
            }
        }).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PkGiftBannerData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<PkGiftBannerData> pkGiftBannerData) {
                        // Cached before notifying, so a call made from inside the callback is
                        // served from the cache.
                        giftBanners = pkGiftBannerData;
                        callback.onSuccess(pkGiftBannerData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the callback gets neither onSuccess nor
                        // onFailure.
                        Logger.error("GiftMgr", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Delivers the setting as Pair(remainTime, giftId); e.g. a reply entry with giftID 7 and
     * remainTime 30 yields first = 30L, second = 7.
     */
    public void loadFastGiftCfg(SimpleCallback<Pair<Long, Integer>> callback) {
        if (giftCfg != null) {
            callback.onSuccess(new Pair<Long, Integer>(giftCfg.remainTime, giftCfg.giftId));
            return;
        }
        HttpManager.createService(requestKey).create(GiftApi.class)
                .fetchFastGiftConfig()
                .filter(new Predicate<HttpResponse<List<FastGiftCfg>>>() {
                    @Override
                    public boolean test(HttpResponse<List<FastGiftCfg>> listHttpResponse) throws Exception {
                        return !CollectionUtils.isEmpty(listHttpResponse.getData());
                    }
                }).map(new Function<HttpResponse<List<FastGiftCfg>>, FastGiftCfg>() {
            @Override
            public FastGiftCfg apply(HttpResponse<List<FastGiftCfg>> listHttpResponse) throws Exception {
                // Only the first entry is used; the filter above has already dropped empty lists,
                // so index 0 exists.
                return listHttpResponse.getData().get(0);
            }
        }).subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FastGiftCfg>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FastGiftCfg fastGiftCfg) {
                        // On error nothing is stored, so the next call tries the request again.
                        giftCfg = fastGiftCfg;
                        callback.onSuccess(new Pair<Long, Integer>(fastGiftCfg.remainTime, fastGiftCfg.giftId));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("GiftMgr", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * One-shot, uncached request; success passes the raw body text, while non-2xx replies,
     * unreadable bodies and network errors each call onFailure.
     */
    public void drawGift(long auid, String ticket, final SimpleCallback<String> callback) {
        HttpManager.createService(baseUrl).create(GiftApi.class)
                .fetchDrawGift(auid, ticket)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // string() reads the whole body into memory and can throw
                                // IOException mid-read, handled below.
                                callback.onSuccess(response.body().string());
                            } catch (IOException e) {
                                // If reading fails, the log records it and onFailure is called.
                                Logger.error(this, e);
                                callback.onFailure("http error");
                            }
                        } else {
                            callback.onFailure("http error");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // The message is appended with no separator, e.g. a message of timeout
                        // gives "http errortimeout", and a null message gives "http errornull".
                        callback.onFailure("http error" + t.getMessage());
                    }
                });
    }


    /**
     * Asks a separate tips service whether to prompt the user; the callback gets the gift id only
     * when the reply's result is true.
     */
    public void checkPromptTips(long uid, final SimpleCallback<Integer> callback) {
        // The absolute URL passed through @Url replaces baseUrl, with uid appended as a query
        // value, e.g. uid 42 ends the query in uid=42.
        HttpManager.createService(baseUrl).create(GiftApi.class).fetchByUrl(
                "https://vip.example/tips/shouldPromptTips?uid=" + uid)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@org.jetbrains.annotations.NotNull Call<ResponseBody> call, @org.jetbrains.annotations.NotNull Response<ResponseBody> response) {
                        // A non-2xx reply or a null body ends here with no callback at all.
                        if (response.isSuccessful() && response.body() != null) {
                            try {
                                String s = response.body().string();
                                JSONObject jsonObject = new JSONObject(s);
                                // optBoolean treats a missing result as false, and optInt returns
                                // 0 when giftId is absent, so a true result without giftId reports
                                // 0.
                                if (jsonObject.optBoolean("result")) {
                                    callback.onSuccess(jsonObject.optInt("giftId"));
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a read error is only logged; the callback is
                                // not told.
                                Logger.error(this, e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@org.jetbrains.annotations.NotNull Call<ResponseBody> call, @org.jetbrains.annotations.NotNull Throwable t) {
                        // Only transport failures reach onFailure, with the throwable's toString
                        // as the message.
                        callback.onFailure(t.toString());
                    }
                });
    }
}
