/*
 * Retrofit endpoint returning activity status as an RxJava Observable, cacheable for two hours.
 */
package com.yy.a.velrilor.pk.httpservice;

import com.yy.a.velrilor.basesdk.business.act.ActivityPack01;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 各大活动获取的api
 */
public interface ActivityStatusApi {


    /**
     * encoded = true puts the ticket into the query as given, without URL-encoding it.
     */
    @Headers(value = "Cache-Control: public,max-age=7200")
    @GET(value = "service/act/1803App/getActivityStatus")
    Observable<HttpResponse<ActivityPack01>> fetchActivityStatus(@Query(value = "ticket", encoded = true) String ticket);

}
