/*
 * Retrofit endpoints for gift data: two cached config lists returned as RxJava Observables, and
 * two raw-body calls that GiftManager enqueues itself.
 */
package com.yy.a.velrilor.pk.gift;

import com.yy.a.velrilor.basesdk.pk.gift.PkGiftBannerData;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.Call;

interface GiftApi {

    /**
     * Fixed m_type/s_type query; the header lets responses be reused for 7200 seconds, two hours.
     */
    @GET(value = "yypk/loadAppConfig?m_type=4&s_type=2")
    @Headers(value = "Cache-Control: public, max-age=7200")
    Observable<HttpResponse<List<PkGiftBannerData>>> fetchAppBanners();

    @GET(value = "yypk/loadAppConfig?m_type=20&s_type=0")
    @Headers(value = "Cache-Control: public, max-age=7200")
    Observable<HttpResponse<List<FastGiftCfg>>> fetchFastGiftConfig();


    /**
     * A raw Call whose body stays a ResponseBody; auid and ticket become query values.
     */
    @GET(value = "service/act/1602xhzy/appDrawGift")
    Call<ResponseBody> fetchDrawGift(@Query(value = "auid") long uid, @Query(value = "ticket") String ticket);


    @GET()
    Call<ResponseBody> fetchByUrl(@Url String url);
}
