/*
 * Declares Retrofit calls for two loadAppConfig tables that differ only in their m_type and s_type
 * query values. Each response may be cached for 7200 seconds, which is two hours.
 */
package com.yy.a.velrilor.pk.channelshow;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ChannelShowApi {

    @GET("yypk/loadAppConfig?m_type=3&s_type=2")
    @Headers("Cache-Control: public, max-age=7200")
    Call<ResponseBody> loadChannelShow();

    @GET("yypk/loadAppConfig?m_type=22&s_type=0")
    @Headers("Cache-Control: public, max-age=7200")
    Call<ResponseBody> loadActChannelShow();
}
