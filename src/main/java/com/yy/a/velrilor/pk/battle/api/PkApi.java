/*
 * Retrofit interface with one GET to yypk/loadAppConfig, passing m_type and s_type as query
 * parameters and emitting the parsed item list through an RxJava Observable.
 */
package com.yy.a.velrilor.pk.battle.api;

import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PkApi {
    @GET(value = "yypk/loadAppConfig")
    Observable<HttpResponse<List<WebGameItemBean>>> fetchConfigs(@Query(value = "m_type") int mType, @Query(value = "s_type") int sType);
}
