package com.yy.a.velrilor.pk.httpservice;

import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.t;

/**
 * pk api
 */
public interface PkConfigApi {


    /*
        PK配置接口
     */
    @k(a = "Cache-Control: public, max-age=86400")
    @f(a = "yypk/loadAppConfig")
    Observable<HttpResponse<List<MedalInfo>>> fetchAppConfig(@t(a = "m_type") int main,
                                                             @t(a = "s_type") int sub);



}
