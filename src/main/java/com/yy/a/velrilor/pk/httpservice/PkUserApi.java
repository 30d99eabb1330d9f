/*
 * Retrofit calls for PK user login info and for posting a star gift.
 */
package com.yy.a.velrilor.pk.httpservice;

import com.yy.a.velrilor.pk.httpservice.bean.AddStartGiftResult;
import com.yy.a.velrilor.pk.httpservice.bean.PkUserLoginInfo;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.Call;

public interface PkUserApi {


    @GET(value = "yypk/login/{uid}")
    Call<PkUserLoginInfo> fetchUserLogin(@Path(value = "uid") long uid);

    /**
     * The ticket goes in a header named key, and the JSON Content-type header describes the
     * RequestBody the caller builds.
     */
    @Headers(value = "Content-type: application/json")
    @POST(value = "yypk/addmobilestar/")
    Call<AddStartGiftResult> addStarGift(@Header(value = "key") String ticket, @retrofit2.http.Body RequestBody body);

}
