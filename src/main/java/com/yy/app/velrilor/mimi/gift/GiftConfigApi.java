/*
 * Declares a Retrofit GET that loads the fast-gift configuration list for a pair of type codes,
 * asking caches to keep responses for up to an hour.
 */
package com.yy.app.velrilor.mimi.gift;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiFastGiftCfg;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface GiftConfigApi {
    @GET("yypk/loadAppConfig")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<HttpResponse<List<MimiFastGiftCfg>>> loadGiftConfig(@Query("m_type") int mType, @Query("s_type") int sType);
}
