/*
 * Retrofit interface for the live channel's HTTP calls. Each method returns an RxJava Observable,
 * and every response except the live list is wrapped in HttpResponse.
 */
package com.yy.a.velrilor.ent.live;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.app.velrilor.basesdk.pk.bean.FollwResult;
import com.yy.a.velrilor.ent.live.bean.Follow;
import com.yy.a.velrilor.ent.live.response.EntLiveListResponse;
import com.yy.a.velrilor.ent.live.response.EntMoreLiveData;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 娱乐直播的API
 *
 */

public interface EntLiveApi {
    /**
     * The only call with a fixed relative path; the three ints are sent as the m_type, s_type and
     * config_id query parameters.
     */
    @GET("yypk/loadAppConfig")
    Observable<HttpResponse<List<AdBannerData>>> loadAppConfig(@Query("m_type") int type, @Query("s_type") int sType, @Query("config_id") int adId);
    @GET
    Observable<EntLiveListResponse> loadLiveList(@Url String url);

    @GET
    Observable<HttpResponse<EntMoreLiveData>> loadMoreLive(@Url String url);

    /**
     * Both follow calls send Cache-Control max-age=0, so a cached answer is not reused for follow
     * state without revalidation.
     */
    @GET
    @Headers("Cache-Control: public, max-age=0")
    Observable<HttpResponse<FollwResult>> loadFollowResult(@Url String url);

    @GET
    @Headers("Cache-Control: public, max-age=0")
    Observable<HttpResponse<Follow>> loadFollow(@Url String url);
}
