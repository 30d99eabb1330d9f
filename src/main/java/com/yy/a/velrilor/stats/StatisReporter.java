/*
 * Sends page-entry statistics events and chains them: each report carries the entrance id left by
 * the previous report, then stores its own event id for the next one.
 */
package com.yy.a.velrilor.stats;

import com.yy.a.velrilor.stats.events.FindAnchorEvent;
import com.yy.a.velrilor.stats.events.HotLiveEvent;
import com.yy.a.velrilor.stats.events.SearchResultEvent;

public class StatisReporter {

    //区分入口统计，由相对近的打开页面/对应入口 ID 更新之
    private static String entranceId = "";

    public static void reportHotLive(long sid, long subsid, long subTempid, int sidUsers) {
        //eventid:20010793单独用来统计“热门直播”，同时入口信息使用上一次页面的入口
        HotLiveEvent entranceEvent = new HotLiveEvent(entranceId, sid, subsid, subTempid, sidUsers);
        entranceEvent.report();
        entranceId = "20010793";
    }

    public static void reportSearchResult(long sid, long subsid, long subTempid, int sidUsers) {
        //eventid:20010797单独用来统计“搜索”，同时入口信息使用上一次页面的入口
        SearchResultEvent entranceEvent = new SearchResultEvent(entranceId, sid, subsid, subTempid, sidUsers);
        entranceEvent.report();
        entranceId = "20010797";
    }

    public static void reportFindAnchor(long hostId, long focusUsers, boolean focusHost) {
        //eventid:20010869单独用来统计“找主播”，同时入口信息使用上一次页面的入口
        FindAnchorEvent entranceEvent = new FindAnchorEvent(entranceId);
        entranceEvent.configure(hostId, focusUsers, focusHost);
        entranceEvent.report();
        entranceId = "20010869";
    }
}
