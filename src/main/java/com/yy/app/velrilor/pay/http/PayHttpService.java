/*
 * Retrofit balance request: a GET with the ticket as a query parameter and withPeriodAccount=true,
 * a max-age=0 cache header forcing revalidation, and MyBalanceResponse emitted through an RxJava
 * Observable.
 */
package com.yy.app.velrilor.pay.http;

import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.a.velrilor.pay.http.resp.MyBalanceResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface PayHttpService {

    @Headers(value = "Cache-Control: public, max-age=0")
    @GET(value = "person/p_account_json?withPeriodAccount=true")
    Observable<HttpResponse<MyBalanceResponse>> getBalance(@Query(value = "ticket") String ticket);
}
