package com.yy.app.velrilor.pay.http;

import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.pay.http.resp.MyBalanceResponse;

import io.reactivex.Observable;

import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.t;

public interface PayHttpService {

    /**
     * max-age=0 makes caches revalidate, so each balance read reflects the current account.
     */
    @k(a = "Cache-Control: public, max-age=0")
    @f(a = "person/p_account_json?withPeriodAccount=true")
    Observable<HttpResponse<MyBalanceResponse>> getBalance(@t(a = "ticket") String ticket);
}
