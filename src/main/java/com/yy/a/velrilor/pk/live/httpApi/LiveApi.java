/*
 * Declares Retrofit HTTP GET endpoints for the live and PK screens, each returning an RxJava
 * Observable of a response envelope parsed into typed beans. Relative paths resolve against the
 * base URL of the Retrofit instance that builds this interface, while the two @Url methods take a
 * full address from the caller. With Retrofit's RxJava adapter, a request is sent only when its
 * Observable is subscribed.
 */
package com.yy.a.velrilor.pk.live.httpApi;

import com.google.gson.JsonObject;
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.frameworks.http.BabyHttpResponse;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.pk.live.httpApi.Response.BaseLiveBean;
import com.yy.a.velrilor.pk.live.httpApi.Response.LiveListBean;
import com.yy.a.velrilor.pk.search.bean.HotSearchResult;
import com.yy.a.velrilor.pk.search.bean.PopularSearchResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LiveApi {

    @Headers({"Content-Type: application/json"})
    @GET("getAnchorStatus")
    Observable<HttpResponse<JsonObject>> getAnchorStatus(@Query("uid") String uid);

    @Headers({"Content-Type: application/json"})
    @GET("belleMatchList")
    Observable<HttpResponse<List<LiveBean>>> getPkLiveData();

    /**
     * Cache-Control max-age=0 tells HTTP caches to revalidate instead of serving a stored copy;
     * mType and sType are sent as the m_type and s_type query parameters.
     */
    @Headers({"Cache-Control: public, max-age=0"})
    @GET("yypk/loadAppConfig")
    Observable<HttpResponse<List<AdBannerData>>> getPkLiveAdData(@Query("m_type") int mType, @Query("s_type") int sType);

    @Headers({"Content-Type: application/json"})
    @GET("hotSearchList")
    Observable<HttpResponse<List<HotSearchResult>>> getHotSearchList();

    /**
     * Unlike the other calls, this result is wrapped in BabyHttpResponse, and the caller passes
     * the full URL, which replaces the base URL.
     */
    @Headers({"Content-Type: application/json", "Cache-Control: public, max-age=0"})
    @GET
    Observable<BabyHttpResponse<BaseLiveBean>> getHotLive(@Url String url);

    @Headers({"Content-Type: application/json"})
    @GET
    Observable<HttpResponse<LiveListBean>> getSearchResult(@Url String url);

    /**
     * The subTab=2 query is fixed in the path, so this calls the same recommendList endpoint as
     * getRecommendList but parses the items as LiveBean.
     */
    @Headers({"Content-Type: application/json"})
    @GET("recommendList?subTab=2")
    Observable<HttpResponse<List<LiveBean>>> getPkNewAnchorData();

    @Headers({"Content-Type: application/json"})
    @GET("recommendList")
    Observable<HttpResponse<List<PopularSearchResult>>> getRecommendList();
}
