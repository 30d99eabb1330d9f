/*
 * Declares a Retrofit endpoint that posts a map of multipart parts to the user-info path and emits
 * the untyped response as an RxJava Observable.
 */
package com.yy.a.velrilor.push.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface UserInfoApi {
    @Multipart
    @POST(value = "yypk/userinfo/")
    Observable<Object> getUserInfo(@PartMap Map<String, RequestBody> params);
}
