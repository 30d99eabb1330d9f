/*
 * Retrofit interface for the config service; each method returns a cold Observable that sends one
 * HTTP request per subscription, against the base URL given when the service is built. Several
 * methods reach the same loadAppConfig path with fixed m_type and s_type query values. The
 * Cache-Control headers decide how long a cached response may be reused.
 */
package com.yy.a.velrilor.config;

import com.google.gson.JsonObject;
import com.yy.a.velrilor.basesdk.config.bean.Ad4Splash;
import com.yy.a.velrilor.basesdk.config.bean.AppTheme;
import com.yy.a.velrilor.basesdk.config.bean.AutoDialogInfo;
import com.yy.a.velrilor.basesdk.config.bean.LoginInfoCfg;
import com.yy.a.velrilor.basesdk.personal.bean.PersonalDetail;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApplicationConfigApi {

    @GET("yypk/fullScreenAd/android")
    @Headers("Cache-Control: public, max-age=0")
    Observable<Ad4Splash> fetchSplashAd();

    @GET("yypk/loadAppConfig")
    @Headers("Cache-Control: public, max-age=0")
    Observable<HttpResponse<List<LoginInfoCfg>>> loadAppConfig(@Query("m_type") int mType, @Query("s_type") int sType);

    @GET
    @Headers("Cache-Control: public, max-age=0")
    Observable<JsonObject> fetchJson(@Url String jifen);

    /**
     * Multipart POST to a caller-supplied URL; the map adds named form parts beside the single
     * file part. The raw Response is returned so the caller can inspect the status code.
     */
    @Multipart
    @POST
    Observable<Response<ResponseBody>> uploadFeedback(@Url String uploadUrl,
                                                         @PartMap Map<String, RequestBody> map,
                                                         @Part MultipartBody.Part body);

    /**
     * The three theme lists may be reused from cache for 3600 seconds (one hour), unlike the
     * max-age=0 calls.
     */
    @GET("yypk/loadAppConfig?m_type=11&s_type=0")
    @Headers("Cache-Control:public,max-age=3600")
    Observable<HttpResponse<List<AppTheme.FunctionTabItem>>> getFunctionTabs();

    @GET
    @Headers("Cache-Control: public, max-age=0")
    Observable<HttpResponse<PersonalDetail>> fetchPersonalDetail(@Url String channelInfoOfLiveUid);

    @GET("yypk/loadAppConfig?m_type=12&s_type=0")
    @Headers("Cache-Control:public,max-age=3600")
    Observable<HttpResponse<List<AppTheme.TopBarItem>>> getTopAndBottomItems();

    @GET("yypk/loadAppConfig?m_type=27&s_type=0")
    @Headers("Cache-Control:public,max-age=3600")
    Observable<HttpResponse<List<AppTheme.LiveNotifyItem>>> getLiveNotifyItems();

    /**
     * Auto dialogs may be cached for 18000 seconds, which is five hours.
     */
    @GET("yypk/loadAppConfig?m_type=33&s_type=0")
    @Headers("Cache-Control: public,max-age=18000")
    Observable<HttpResponse<List<AutoDialogInfo>>> getAutoDialogs();

}
