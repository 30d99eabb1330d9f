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

import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b.x;
import retrofit2.b_2;

public interface PlayTabApi {


    /**
     * 88600 s is 24 h 36 min 40 s, slightly over one day.
     */
    @k(a = "Cache-Control: public, max-age=88600")
    @f(a = "yypk/loadAppConfig")
    Observable<HttpResponse<List<PlayTabContent>>> fetchPlayTabs(@t(a = "m_type") int main,
                                                                 @t(a = "s_type") int sub);


    @k(a = "Cache-Control: public, max-age=7200")
    @f(a = "yypk/findAnchorButton/{uid}/android")
    Observable<FindAnchorPropCfg> fetchFindAnchorButton(@s(a = "uid") long uid);


    /**
     * 摇一摇环节，请求数据
     */
    @f
    Observable<HttpResponse<ShakeGift>> fetchShakeGift(@x String urlShakeChance);


    /**
     * 推荐的Topic
     */
    @k(a = "Cache-Control: public, max-age=7200")
    @f(a = "yypk/newsTap/0/")
    b_2<RecommendMsgResponse> fetchRecommendMsgs();


    /**
     * Fixed m_type=9 and s_type=0 on the shared config endpoint; a stored reply up to 7200 s old
     * may be reused.
     */
    @k(a = "Cache-Control: public, max-age=7200")
    @f(a = "yypk/loadAppConfig?m_type=9&s_type=0")
    Observable<HttpResponse<List<FindAnchorConfig>>> fetchFindAnchorConfig();


    /**
     * Unlike most calls here, no Cache-Control value is set; the caller supplies the full URL.
     */
    @f
    Observable<HttpResponse<List<Anchor>>> fetchAnchorList(@x String findAnchorUrl);

}
