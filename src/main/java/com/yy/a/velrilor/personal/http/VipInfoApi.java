/*
 * Retrofit service that fetches VIP info for a uid through a GET whose path embeds that uid;
 * max-age=0 makes any cached copy stale at once.
 */
package com.yy.a.velrilor.personal.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * 获取VIP信息
 */
public interface VipInfoApi {

    @Headers("Cache-Control: public, max-age=0")
    @GET("single_live_read/getVipInfo/{uid}/")
    Call<VipResponse> getVipInfo(@Path("uid") long uid);
}
