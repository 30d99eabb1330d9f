package com.yy.a.velrilor.pk.gift;

import com.yy.a.velrilor.basesdk.pk.gift.PkGiftBannerData;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ad;

import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.t;
import retrofit2.b.x;
import retrofit2.b_2;

/**
 * Both config calls share yypk/loadAppConfig and differ only in m_type and s_type; a stored reply
 * up to 7200 s (2 h) old may be reused.
 */
interface GiftApi {

    @f(a = "yypk/loadAppConfig?m_type=4&s_type=2")
    @k(a = "Cache-Control: public, max-age=7200")
    Observable<HttpResponse<List<PkGiftBannerData>>> fetchAppBanners();

    @f(a = "yypk/loadAppConfig?m_type=20&s_type=0")
    @k(a = "Cache-Control: public, max-age=7200")
    Observable<HttpResponse<List<FastGiftCfg>>> fetchFastGiftConfig();


    @f(a = "service/act/1602xhzy/appDrawGift")
    b_2<ad> fetchDrawGift(@t(a = "auid") long uid, @t(a = "ticket") String ticket);


    @f()
    b_2<ad> fetchByUrl(@x String url);
}
