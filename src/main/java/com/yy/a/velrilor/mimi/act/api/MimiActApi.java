/*
 * Declares one Retrofit call that fetches the activity status for a ticket, emitted as an RxJava
 * Observable of MimiActGiftPack.
 */
package com.yy.a.velrilor.mimi.act.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface MimiActApi {

    /**
     * Responses may be cached for 7200 seconds (two hours), and encoded = true sends the ticket as
     * given, without Retrofit URL-encoding it.
     */
    @GET("battleapp/getActivityStatus")
    @Headers("Cache-Control: public, max-age=7200")
    Observable<MimiActGiftPack> getActivityStatus(
            @Query(value = "ticket", encoded = true) final String ticket);
}
