package com.yy.a.velrilor.pk.shortvideo;

import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoComment;
import com.yy.a.velrilor.basesdk.pk.bean.punishvideo.ShortVideoDetail;
import com.yy.a.velrilor.basesdk.pk.shortvideo.PunishVideo;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The short videos' paths on the app's server (code 0 is success). */
public interface ShortVideoHttpApi {
    @GET("yypk/shortVideo/punishList")
    Observable<HttpResponse<List<PunishVideo>>> getPunishVideos();

    @GET("yypk/shortVideo/detail")
    Observable<HttpResponse<ShortVideoDetail>> getDetail(@Query("videoId") long videoId);

    @GET("yypk/shortVideo/comments")
    Observable<HttpResponse<List<ShortVideoComment>>> getComments(@Query("videoId") long videoId);

    @FormUrlEncoded
    @POST("yypk/shortVideo/addComment")
    Observable<HttpResponse<ShortVideoComment>> addComment(@Field("videoId") long videoId,
                                                            @Field("content") String content,
                                                            @Field("account") String account);
}
