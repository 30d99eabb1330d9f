/*
 * Retrofit service for the report backend. It offers a form-encoded report submission whose reply
 * is an Integer status, and a multipart screenshot upload whose target URL is supplied per call.
 * ReportComponent builds it against its own base URL and subscribes to both Observables.
 */
package com.yy.a.velrilor.personal.report;

import com.yy.a.velrilor.basesdk.report.bean.ReportScreenBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ReportApi {
    @FormUrlEncoded
    @POST("/reportSubmit.action")
    Observable<Integer> submitReport(@Field(value = "appid") int appid,
                                               @Field(value = "serial") String serial,
                                               @Field(value = "submitUid") String submitUid,
                                               @Field(value = "submitIP") String submitIP,
                                               @Field(value = "reportedUid") String reportedUid,
                                               @Field(value = "reportedNick") String reportedNick,
                                               @Field(value = "reportedIcon") String reportedIcon,
                                               @Field(value = "lianmaiUid") String lianmaiUid,
                                               @Field(value = "lianmaiNick") String lianmaiNick,
                                               @Field(value = "reportedType") String reportedType,
                                               @Field(value = "reportedVideoId") String reportedVideoId,
                                               @Field(value = "reportedSid") String reportedSid,
                                               @Field(value = "reportedSsid") String reportedSsid,
                                               @Field(value = "reportedVideoTitle") String reportedVideoTitle,
                                               @Field(value = "reportedCaptureUrl") String reportedCaptureUrl,
                                               @Field(value = "reportedTimestamp") long reportedTimestamp,
                                               @Field(value = "extraData") String extraData);

    @Multipart
    @POST
    Observable<ReportScreenBean> uploadPhoto(@Url String url,
                               @PartMap Map<String, RequestBody> params,
                               @Part MultipartBody.Part part);
}
