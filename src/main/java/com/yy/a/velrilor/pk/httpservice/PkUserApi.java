package com.yy.a.velrilor.pk.httpservice;

import com.yy.a.velrilor.pk.httpservice.bean.AddStartGiftResult;
import com.yy.a.velrilor.pk.httpservice.bean.PkUserLoginInfo;

import okhttp3.ab;

import retrofit2.b.f;
import retrofit2.b.i;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.b_2;

public interface PkUserApi {


    @f(a = "yypk/login/{uid}")
    b_2<PkUserLoginInfo> fetchUserLogin(@s(a = "uid") long uid);

    /**
     * The Content-type line declares JSON, so the body passed in must already be JSON-encoded.
     */
    @k(a = "Content-type: application/json")
    @o(a = "yypk/addmobilestar/")
    b_2<AddStartGiftResult> addStarGift(@i(a = "key") String ticket, @retrofit2.b.a ab body);

}
