/*
 * Retrofit endpoints for share data, each returning an RxJava Observable; getPkImgInfo resolves a
 * relative path against the service's base URL, while the other two take a complete request URL
 * through @Url.
 */
package com.yy.a.velrilor.share;

import com.yy.a.velrilor.basesdk.share.bean.ShareOtherAppImgInfo;
import com.yy.a.velrilor.basesdk.share.bean.ShareOtherAppInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ShareApi {
    @GET("getPkImgInfo")
    Observable<ShareOtherAppImgInfo> getPkImgInfo(@Query("uid") long uid);

    @GET
    Observable<ShareOtherAppInfo> getStShareInfo(@Url String img_url);

    @GET
    Observable<String> getLiveShareInfo(@Url String livershareUrl);
}
