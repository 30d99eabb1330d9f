/*
 * Contract for the live-service component. The void query methods take no callback and return
 * nothing, so their results have to reach callers some other way. queryAnchorStatus reports
 * through a SimpleCallback, and queryHotLive and queryBabyLive hand back Observables for the
 * caller to subscribe to.
 */
package com.yy.app.velrilor.pk.live;

import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.a.velrilor.pk.live.httpApi.Response.AnchorStatusData;
import com.yy.a.velrilor.pk.live.httpApi.Response.BabyLiveData;
import com.yy.a.velrilor.pk.live.httpApi.Response.HotLiveData;

import io.reactivex.Observable;

import java.util.List;

/**
 * 直播分拆相关服务
 */
public interface PkLiveService extends Component {

    void setDebugMode(boolean debugMode);

    // 主页直播数据
    void queryMainLiveData();

    // 搜索推荐列表数据
    void querySearchRecommend();

    // 搜索结果列表数据
    void querySearchResult(String key);

    // 查询主播状态
    void queryAnchorStatus(String ssids, SimpleCallback<List<AnchorStatusData>> callback);

    // 获取顶部直播
    LiveBean getFirstLive();

    // 热门直播
    Observable<HotLiveData> queryHotLive(int page);

    Observable<BabyLiveData> queryBabyLive();

}
