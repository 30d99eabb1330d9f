/*
 * Retrofit endpoints for the play tab: tab lists, find-anchor settings and lists, shake-gift data
 * and recommended messages, most cached through Cache-Control headers.
 */
package com.yy.a.velrilor.pk.httpservice;

import com.yy.a.velrilor.basesdk.pk.PlayTabContent;
import com.yy.app.velrilor.basesdk.pk.bean.Anchor;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorConfig;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorPropCfg;
import com.yy.app.velrilor.basesdk.pk.bean.RecommendMsgResponse;
import com.yy.app.velrilor.basesdk.pk.bean.ShakeGift;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.Call;

public interface PlayTabApi {


    /**
     * Tab contents may be reused for 88600 seconds, about 24.6 hours.
     */
    @Headers(value = "Cache-Control: public, max-age=88600")
    @GET(value = "yypk/loadAppConfig")
    Observable<HttpResponse<List<PlayTabContent>>> fetchPlayTabs(@Query(value = "m_type") int main,
                                                                 @Query(value = "s_type") int sub);


    /**
     * uid fills the path; the reply maps straight to FindAnchorPropCfg without an HttpResponse
     * wrapper.
     */
    @Headers(value = "Cache-Control: public, max-age=7200")
    @GET(value = "yypk/findAnchorButton/{uid}/android")
    Observable<FindAnchorPropCfg> fetchFindAnchorButton(@Path(value = "uid") long uid);


    /**
     * 摇一摇环节，请求数据
     */
    @GET
    Observable<HttpResponse<ShakeGift>> fetchShakeGift(@Url String urlShakeChance);


    /**
     * 推荐的Topic
     */
    @Headers(value = "Cache-Control: public, max-age=7200")
    @GET(value = "yypk/newsTap/0/")
    Call<RecommendMsgResponse> fetchRecommendMsgs();


    /**
     * Fixed m_type/s_type query, cached for two hours like fetchFindAnchorButton.
     */
    @Headers(value = "Cache-Control: public, max-age=7200")
    @GET(value = "yypk/loadAppConfig?m_type=9&s_type=0")
    Observable<HttpResponse<List<FindAnchorConfig>>> fetchFindAnchorConfig();


    @GET
    Observable<HttpResponse<List<Anchor>>> fetchAnchorList(@Url String findAnchorUrl);

}
