package com.yy.a.velrilor.push.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ab;

import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.r;

/**
 * Path is relative to the Retrofit base URL; the response is untyped.
 */
public interface UserInfoApi {
    @l
    @o(a = "yypk/userinfo/")
    Observable<Object> getUserInfo(@r Map<String, ab> params);
}
