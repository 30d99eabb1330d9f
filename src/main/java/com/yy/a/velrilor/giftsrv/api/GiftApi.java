/*
 * Declares a Retrofit GET endpoint that takes a name and a data string as query parameters and
 * emits one wrapped tendency response as an RxJava Observable.
 */
package com.yy.a.velrilor.giftsrv.api;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftTendencyDataBean;
import com.yy.a.velrilor.frameworks.http.MimiHttpResponse;
import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface GiftApi {

	/**
	 * 获取某人对某人赠送礼物的倾向
	 */
	@GET("transfer/process")
	@Headers("Cache-Control: public, max-age=88600")
	Observable<MimiHttpResponse<GiftTendencyDataBean>> processTransfer(@Query("name") String name, @Query("data") String data);
}
