/*
 * Declares the Retrofit endpoints for the noble membership feature: one call to open, renew or
 * upgrade a membership and three read calls for price configuration, the user's noble status and
 * the user's coupon-consume configuration. Each call is a GET with query parameters, and each
 * returns an RxJava Observable of HttpResponse. The three read calls send Cache-Control max-age=0.
 * openNoble marks expand as encoded, so Retrofit inserts it into the URL without escaping it and
 * the caller must pass an already URL-encoded value.
 */
package com.yy.a.velrilor.pk.pay.httpApi;

import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.pk.pay.httpApi.response.NoblePriceInfo;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserCouponConsumeConfig;
import com.yy.a.velrilor.pk.pay.httpApi.response.UserNobleInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit creates the implementation at runtime, and the relative paths resolve against the base
 * URL of the Retrofit instance that creates it. Every call carries a ticket query value.
 */
public interface NobleApi {

    /**
     * 开通/续费/升级贵族
     */
    @GET("noble/openNoble")
    Observable<HttpResponse<String>> openNoble(@Query("liveUid") long liveUid,
                                               @Query("sid") long sid,
                                               @Query("ssid") long ssid,
                                               @Query("nobleId") int nobleId,
                                               @Query("month") int month,
                                               @Query("nobleOperateType") int nobleOperateType,
                                               @Query("renewNobleType") int renewNobleType,
                                               @Query("couponConsumeConfigId") int couponConsumeConfigId,
                                               @Query("ticket") String ticket,
                                               @Query("usedChannel") int usedChannel,
                                               @Query(value = "expand",encoded = true) String expand);

    /**
     * 获取贵族价格配置
     */
    @Headers({"Cache-Control: public, max-age=0"})
    @GET("noble/getNoblePriceConfig")
    Observable<HttpResponse<List<NoblePriceInfo>>> getNoblePriceConfig(@Query("ticket") String ticket);

    /**
     * 获取用户贵族信息
     */
    @Headers({"Cache-Control: public, max-age=0"})
    @GET("noble/getUserNobleInfo")
    Observable<HttpResponse<UserNobleInfo>> getUserNobleInfo(@Query("ticket") String ticket);

    /**
     * 获取用户优惠券消费配置
     */
    @Headers({"Cache-Control: public, max-age=0"})
    @GET("noble/getUserCouponConsumeConfig")
    Observable<HttpResponse<List<UserCouponConsumeConfig>>> getUserCouponConsumeConfig(@Query("ticket") String ticket);
}
