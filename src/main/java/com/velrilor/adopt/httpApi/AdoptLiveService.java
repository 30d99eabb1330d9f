/*
 * Declares the adopt feature's HTTP endpoints as Retrofit interface methods, from whose
 * annotations Retrofit builds each request. Every method returns an rx Observable of an
 * HttpResponse wrapping the payload type in its signature. The POST methods send a JSON
 * RequestBody built by the caller to a niannian or mms_monitor path. The GET methods all hit
 * yypk/loadAppConfig and differ only in the m_type/s_type pair passed, the Cache-Control max-age
 * and the type the answer is parsed into. The interface holds no state between calls.
 */
package com.velrilor.adopt.httpApi;

import com.google.gson.JsonArray;
import com.velrilor.adopt.bean.AdoptBean;
import com.velrilor.adopt.httpApi.response.AdoptAnchorChannelResponse;
import com.velrilor.adopt.httpApi.response.AdoptAnchorInfoResponse;
import com.velrilor.adopt.httpApi.response.AdoptAnchorsLogoResponse;
import com.velrilor.adopt.httpApi.response.AdoptAttendListResponse;
import com.velrilor.adopt.httpApi.response.AdoptFinishCourseResponse;
import com.velrilor.adopt.httpApi.response.AdoptShowTimeResponse;
import com.velrilor.adopt.httpApi.response.AdoptTopicResponse;
import com.velrilor.adopt.pojo.AdoptMedalInfo;
import com.velrilor.adopt.pojo.AdoptRoomInfoRes;
import com.yy.a.appmodel.pojo.medal.Medalist;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.app.appmodel.pk.viewobject.PkFloatGiftConfig;
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public interface AdoptLiveService {
    @Headers("Content-Type: application/json")
    @POST("niannian/{api}/")
    Observable<HttpResponse<List<AdoptBean>>> queryLiveList(@Body RequestBody params, @Path("api") String api);

    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root, dropping
     * any path the base URL has, while niannian paths without it resolve relative to the base URL;
     * both reach the same place only when the base URL has no path.
     */
    @Headers("Content-Type: application/json")
    @POST("/niannian/get_anchor_info_card")
    Observable<HttpResponse<AdoptAnchorInfoResponse>> getAnchorInfo(@Body RequestBody params);

    @Headers("Content-Type: application/json")
    @POST("niannian/get_anchor_pk/")
    Observable<HttpResponse<AdoptAnchorChannelResponse>> queryAnchorChannelId(@Body RequestBody params);

    /**
     * Only the status in HttpResponse is meaningful here because the data type is Void.
     */
    @Headers("Content-Type: application/json")
    @POST("mms_monitor/isInBlackList/")
    Observable<HttpResponse<Void>> isAnchorInBlackList(@Body RequestBody params);


    /**
     * Resolves from the host root for the same leading-slash reason as getAnchorInfo.
     */
    @Headers("Content-Type: application/json")
    @POST("/niannian/get_end_page")
    Observable<HttpResponse<AdoptFinishCourseResponse>> getEndPage(@Body RequestBody params);

    /**
     * Parsed into a plain array rather than a List, so callers index it and read its length.
     */
    @Headers("Content-Type: application/json")
    @POST("niannian/get_anchors_logo")
    Observable<HttpResponse<AdoptAnchorsLogoResponse[]>> getAnchorsLogo(@Body RequestBody params);


    @Headers("Content-Type: application/json")
    @POST("niannian/get_attend_list")
    Observable<HttpResponse<List<AdoptAttendListResponse>>> getAttendList(@Body RequestBody params);

    /**
     * In a request, Cache-Control max-age lets an HTTP cache on the way answer from a stored
     * response up to that many seconds old, here 88600 (just over 24 hours). The other
     * loadAppConfig calls use 3600 or 0, and 0 forces a fresh or revalidated answer.
     */
    @GET("yypk/loadAppConfig")
    @Headers("Cache-Control: public, max-age=88600")
    Observable<HttpResponse<List<PkFloatGiftConfig>>> queryFloatGiftConfig(@Query("m_type") int mType, @Query("s_type") int sType);


    @GET("yypk/loadAppConfig")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<HttpResponse<List<AdoptTopicResponse>>> queryAdoptTopic(@Query("m_type") int mType, @Query("s_type") int sType);


    /**
     * The answer stays an untyped Gson JsonArray, so callers must walk and convert its elements
     * themselves.
     */
    @GET("yypk/loadAppConfig")
    @Headers("Cache-Control: public, max-age=0")
    Observable<HttpResponse<JsonArray>> queryAdoptActiveInfo(@Query("m_type") int mType, @Query("s_type") int sType);

    @GET("yypk/loadAppConfig")
    @Headers("Cache-Control: public, max-age=0")
    Observable<HttpResponse<List<AdBannerData>>> queryAdList(@Query("m_type") int mType, @Query("s_type") int sType);


    @GET("yypk/loadAppConfig")
    @Headers("Cache-Control: public, max-age=0")
    Observable<HttpResponse<List<AdoptMedalInfo>>> queryAdoptMedalList(@Query("m_type") int mType, @Query("s_type") int sType);


    @GET("yypk/loadAppConfig")
    @Headers("Cache-Control: public, max-age=0")
    Observable<HttpResponse<List<AdoptShowTimeResponse>>> queryShowTime(@Query("m_type") int mType, @Query("s_type") int sType);

    /**
     * The adopt room's requests (entering, its state, a seat, adopting an anchor); each body names
     * the user (uid) and the room's top channel (sid). The room's requests answer its state.
     */
    @Headers("Content-Type: application/json")
    @POST("niannian/enter_room")
    Observable<HttpResponse<AdoptRoomInfoRes>> enterRoom(@Body RequestBody params);

    @Headers("Content-Type: application/json")
    @POST("niannian/get_room_info")
    Observable<HttpResponse<AdoptRoomInfoRes>> getRoomInfo(@Body RequestBody params);

    @Headers("Content-Type: application/json")
    @POST("niannian/take_seat")
    Observable<HttpResponse<AdoptRoomInfoRes>> takeSeat(@Body RequestBody params);

    /** Answers the user's attend list after the anchor was adopted. */
    @Headers("Content-Type: application/json")
    @POST("niannian/attend")
    Observable<HttpResponse<List<AdoptAttendListResponse>>> attend(@Body RequestBody params);

    /** The user's medals. */
    @Headers("Content-Type: application/json")
    @POST("niannian/get_my_medal")
    Observable<HttpResponse<List<Medalist>>> getMyMedal(@Body RequestBody params);

    /** The user's course activity (booking) by entry, each entry's state as JSON text; class 0 asks, 1 with book=1 books. */
    @Headers("Content-Type: application/json")
    @POST("niannian/act_info")
    Observable<HttpResponse<Map<Integer, String>>> actInfo(@Body RequestBody params);
}
