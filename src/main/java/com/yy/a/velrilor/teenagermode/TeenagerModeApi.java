/*
 * Declares HTTP endpoints for a mode switch as Retrofit calls: two form-encoded POSTs that turn it
 * on or off, and a GET that reads its state. Each call returns an RxJava Observable that emits the
 * parsed response body, and BaseEntity gives the shared result code.
 */
package com.yy.a.velrilor.teenagermode;

import com.yy.a.velrilor.teenagermode.bean.BaseEntity;
import com.yy.a.velrilor.teenagermode.bean.QueryTeenagerModeResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TeenagerModeApi {

    /**
     * Form-encoded, so app, hdid, ticket and password are sent as POST body fields; the off call
     * below takes the same four fields.
     */
    @FormUrlEncoded
    @POST("/web/youthmode/public/setModeSwitchOn")
    Observable<BaseEntity> setModeSwitchOn(
            @Field("app") String app,
            @Field("hdid") String hdid,
            @Field("ticket") String ticket,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("/web/youthmode/public/setModeSwitchOff")
    Observable<BaseEntity> setModeSwitchOff(
            @Field("app") String app,
            @Field("hdid") String hdid,
            @Field("ticket") String ticket,
            @Field("password") String password);

    /**
     * Unlike the switch calls, the query sends no ticket or password, and its three parameters go
     * in the URL query string.
     */
    @GET("/web/youthmode/public/queryModeSwitch")
    Observable<QueryTeenagerModeResult> queryModeSwitch(
            @Query("app") String app,
            @Query("hdid") String hdid,
            @Query("uid") String uid);
}
