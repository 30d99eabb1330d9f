/*
 * Retrofit endpoints for PK activity data: config lists, login rewards, lucky packets and rank
 * lists, mostly as RxJava Observables whose Cache-Control headers set how long replies may be
 * reused.
 */
package com.yy.a.velrilor.pk.httpservice;

import com.yy.a.velrilor.basesdk.pk.ActButtonCfg;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacket;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacketRankInfo;
import com.yy.a.velrilor.basesdk.pk.activity.PkAnnualActivityCfg;
import com.yy.app.velrilor.basesdk.pk.bean.LoginRewardInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse;
import com.yy.app.velrilor.basesdk.pk.bean.PkFloatGiftConfig;
import com.yy.app.velrilor.basesdk.pk.bean.PkConfigItem;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.Call;

public interface PkActivityApi {

    /**
     * No cache header and no HttpResponse wrapper; the body maps straight to ActButtonCfg.
     */
    @GET(value = "yypk/operatingAd/")
    Observable<ActButtonCfg> fetchOperatingAd();

    /**
     * max-age=88600 seconds is about 24.6 hours; m_type and s_type come from the caller.
     */
    @Headers(value = "Cache-Control: public, max-age=88600")
    @GET(value = "yypk/loadAppConfig")
    Observable<HttpResponse<List<PkFloatGiftConfig>>> fetchFloatGiftConfig(@Query(value = "m_type") int main,
                                                                           @Query(value = "s_type") int sub);

    /**
     * The caller supplies the whole address, so for an absolute url the base URL is not used.
     */
    @Headers(value = "Cache-Control: public, max-age=7200")
    @GET()
    Observable<HttpResponse<LoginRewardInfo>> fetchLoginReward(@Url String url);


    /**
     * A Call rather than an Observable, so the caller enqueues or executes it; topSid fills the
     * path segment.
     */
    @Headers(value = "Cache-Control: public, max-age=7200")
    @GET(value = "single_live_read/liangSid/{topSid}/")
    Call<HttpResponse> fetchTopSidInfo(@Path(value = "topSid")long topSid);


    /**
     * Fixed m_type/s_type query, reusable for two hours.
     */
    @Headers(value = "Cache-Control: public, max-age=7200")
    @GET(value = "yypk/loadAppConfig?m_type=25&s_type=0")
    Observable<HttpResponse<List<PkAnnualActivityCfg>>> fetchAnnualActivityCfg();

    /**
     * Replies may be reused for 3600 seconds, one hour.
     */
    @Headers(value = "Cache-Control: public, max-age=3600")
    @GET(value = "yypk/loadAppConfig")
    Observable<HttpResponse<List<PkActEffectResponse>>> fetchActEffects(@Query(value = "m_type") int mainType, @Query(value = "s_type") int subType);


    /**
     * max-age=0 makes any cached copy stale at once, so it must be revalidated before reuse.
     */
    @Headers(value = "Cache-Control: public, max-age=0")
    @GET()
    Observable<HttpResponse<LuckyPacket>> fetchLuckyPacket(@Url String url);

    /**
     * Same zero max-age as fetchLuckyPacket, so rank lists are not reused unrevalidated.
     */
    @Headers(value = "Cache-Control: public, max-age=0")
    @GET()
    Observable<HttpResponse<List<LuckyPacketRankInfo>>> fetchLuckyPacketRanks(@Url String url);

    /**
     * Caller-chosen m_type and s_type, cacheable for about 24.6 hours.
     */
    @Headers(value = "Cache-Control: public, max-age=88600")
    @GET(value = "yypk/loadAppConfig")
    Observable<HttpResponse<List<PkConfigItem>>> fetchPkBeans(@Query(value = "m_type") int mainType, @Query(value = "s_type") int subType);


}
