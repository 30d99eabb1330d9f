/*
 * Retrofit service with one GET call that sends media type and sub type as query parameters and
 * emits a wrapped ActButtonCfg list through an RxJava Observable; the header lets HTTP caches
 * reuse a response for an hour.
 */
package com.yy.a.velrilor.mimi.api;

import com.yy.a.velrilor.basesdk.pk.ActButtonCfg;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface AppConfigApi {

    @GET("yypk/loadAppConfig")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<HttpResponse<List<ActButtonCfg>>> loadAppConfig(@Query("m_type") int mediaType,
            @Query("s_type") int subType);
}
