/*
 * Fetches payment product lists, creates orders and checks order status. Each endpoint takes its
 * whole address through @Url, so callers build the full URL and query string.
 */
package com.yy.a.velrilor.pk.pay.httpApi;

import com.yy.a.velrilor.basesdk.pk.bean.pay.ProductInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.QueryOrderStatusInfo;
import com.yy.a.velrilor.basesdk.pk.bean.pay.YYPayOrderInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface PayApi {

    /**
     * Returns a Retrofit Call, which runs only when the caller executes or enqueues it.
     */
    @Headers({"Cache-Control: public, max-age=0"})
    @GET
    Call<List<ProductInfo>> getProductList(@Url String url);

    @Headers({"Cache-Control: public, max-age=0"})
    @GET
    Call<YYPayOrderInfo> getYYPayOrder(@Url String url);

    /**
     * Unlike the two calls above, this one returns an Observable.
     */
    @Headers({"Cache-Control: public, max-age=0"})
    @GET
    Observable<QueryOrderStatusInfo> getOrderStatus(@Url String url);
}
