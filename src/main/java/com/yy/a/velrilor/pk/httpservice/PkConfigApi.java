package com.yy.a.velrilor.pk.httpservice;

import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * pk api
 */
public interface PkConfigApi {


    /*
        PK配置接口
     */
    @Headers(value = "Cache-Control: public, max-age=86400")
    @GET(value = "yypk/loadAppConfig")
    Observable<HttpResponse<List<MedalInfo>>> fetchAppConfig(@Query(value = "m_type") int main,
                                                             @Query(value = "s_type") int sub);



}
