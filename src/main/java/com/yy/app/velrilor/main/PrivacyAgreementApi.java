/*
 * A Retrofit interface with two GET endpoints for the privacy agreement, one to check whether the
 * user has agreed and one to record consent. Both take the same four query parameters and return
 * RxJava Observables.
 */
package com.yy.app.velrilor.main;

import com.yy.a.velrilor.teenagermode.bean.BaseEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * In both calls the Java parameter ver is sent under the query key "market", and the Cache-Control
 * max-age=0 header requires caches to revalidate every response.
 */
public interface PrivacyAgreementApi {

    /**
     * 检测用户是否同意过了指定的应用协议
     */
    @GET(value = "/web/privacy/agreement/internal/check")
    @Headers(value = "Cache-Control: public, max-age=0")
    Observable<CheckMaintainerNoticeResult> checkAgreement(@Query(value = "app") String app,
                                                           @Query(value = "y0") String y0,
                                                           @Query(value = "market") String ver,
                                                           @Query(value = "ticket") String ticket);

    /**
     * 用户同意协议
     */
    @GET(value = "/web/privacy/agreement/internal/consent")
    @Headers(value = "Cache-Control: public, max-age=0")
    Observable<BaseEntity> postConsent(@Query(value = "app") String app,
                                       @Query(value = "y0") String y0,
                                       @Query(value = "market") String ver,
                                       @Query(value = "ticket") String ticket);

}
