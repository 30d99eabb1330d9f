/*
 * Retrofit interface with two endpoints. Each takes its full target URL per call through @Url. One
 * is a streamed GET download that returns the raw body. The other is a multipart POST upload that
 * returns an Observable.
 */
package com.yy.a.velrilor.frameworks.utils.network;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(
            @Url String fileUrl);

    @Multipart
    @POST
    Observable<ResponseBody> uploadScreenshot(
            @Url String url,
            @Part("uid") RequestBody value,
            @Part("cookie") RequestBody cookie,
            @Part MultipartBody.Part image
    );

}
