package com.yy.app.velrilor.main;

import com.yy.a.velrilor.teenagermode.bean.BaseEntity;

import io.reactivex.Observable;

import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.t;

/**
 * Both calls send the same four query values, and the argument named ver goes out under the key
 * market. The header max-age=0 makes any cached response stale at once.
 */
public interface PrivacyAgreementApi {

    /**
     * 检测用户是否同意过了指定的应用协议
     */
    @f(a = "/web/privacy/agreement/internal/check")
    @k(a = "Cache-Control: public, max-age=0")
    Observable<CheckMaintainerNoticeResult> checkAgreement(@t(a = "app") String app,
                                                           @t(a = "y0") String y0,
                                                           @t(a = "market") String ver,
                                                           @t(a = "ticket") String ticket);

    /**
     * 用户同意协议
     */
    @f(a = "/web/privacy/agreement/internal/consent")
    @k(a = "Cache-Control: public, max-age=0")
    Observable<BaseEntity> postConsent(@t(a = "app") String app,
                                       @t(a = "y0") String y0,
                                       @t(a = "market") String ver,
                                       @t(a = "ticket") String ticket);

}
