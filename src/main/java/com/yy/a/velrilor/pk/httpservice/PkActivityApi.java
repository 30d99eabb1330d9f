package com.yy.a.velrilor.pk.httpservice;

import com.yy.a.velrilor.basesdk.pk.ActButtonCfg;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacket;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacketRankInfo;
import com.yy.a.velrilor.basesdk.pk.activity.PkAnnualActivityCfg;
import com.yy.app.velrilor.basesdk.pk.bean.LoginRewardInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkActEffectResponse;
import com.yy.app.velrilor.basesdk.pk.bean.PkFloatGiftConfig;
import com.yy.app.velrilor.basesdk.pk.bean.PkConfigItem;
import com.yy.a.velrilor.frameworks.http.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b.x;
import retrofit2.b_2;

/**
 * The config calls share yypk/loadAppConfig and are told apart only by m_type and s_type.
 */
public interface PkActivityApi {

    @f(a = "yypk/operatingAd/")
    Observable<ActButtonCfg> fetchOperatingAd();

    /**
     * 88600 s is 24 h 36 min 40 s, slightly over one day.
     */
    @k(a = "Cache-Control: public, max-age=88600")
    @f(a = "yypk/loadAppConfig")
    Observable<HttpResponse<List<PkFloatGiftConfig>>> fetchFloatGiftConfig(@t(a = "m_type") int main,
                                                                           @t(a = "s_type") int sub);

    /**
     * The caller passes the whole URL; the 7200 s cache applies separately to each distinct URL.
     */
    @k(a = "Cache-Control: public, max-age=7200")
    @f()
    Observable<HttpResponse<LoginRewardInfo>> fetchLoginReward(@x String url);


    @k(a = "Cache-Control: public, max-age=7200")
    @f(a = "single_live_read/liangSid/{topSid}/")
    b_2<HttpResponse> fetchTopSidInfo(@s(a = "topSid")long topSid);


    @k(a = "Cache-Control: public, max-age=7200")
    @f(a = "yypk/loadAppConfig?m_type=25&s_type=0")
    Observable<HttpResponse<List<PkAnnualActivityCfg>>> fetchAnnualActivityCfg();

    /**
     * 3600 s (1 h), shorter than the 7200 s used by other calls here.
     */
    @k(a = "Cache-Control: public, max-age=3600")
    @f(a = "yypk/loadAppConfig")
    Observable<HttpResponse<List<PkActEffectResponse>>> fetchActEffects(@t(a = "m_type") int mainType, @t(a = "s_type") int subType);


    /**
     * max-age=0 means a stored copy is not reused without checking with the server first.
     */
    @k(a = "Cache-Control: public, max-age=0")
    @f()
    Observable<HttpResponse<LuckyPacket>> fetchLuckyPacket(@x String url);

    @k(a = "Cache-Control: public, max-age=0")
    @f()
    Observable<HttpResponse<List<LuckyPacketRankInfo>>> fetchLuckyPacketRanks(@x String url);

    @k(a = "Cache-Control: public, max-age=88600")
    @f(a = "yypk/loadAppConfig")
    Observable<HttpResponse<List<PkConfigItem>>> fetchPkBeans(@t(a = "m_type") int mainType, @t(a = "s_type") int subType);


}
