/*
 * Event carrying a list of SearchRecommend items; the constructor keeps the caller's list as
 * given, without copying or checking it for null.
 */
package com.yy.a.velrilor.pk.live.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.pk.search.bean.SearchRecommend;

import java.util.List;

public class PkSearchRecommendList extends BaseParam {
    public List<SearchRecommend> recommendList;

    public PkSearchRecommendList(List<SearchRecommend> recommendList) {
        this.recommendList = recommendList;
    }
}
