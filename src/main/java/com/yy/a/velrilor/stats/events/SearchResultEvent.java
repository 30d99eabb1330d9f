/*
 * Statistics event for joining a channel from search results; it reuses HotLiveEvent's fields and
 * fillContent and changes only the event id and the menu labels.
 */
package com.yy.a.velrilor.stats.events;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultEvent extends HotLiveEvent {

    public SearchResultEvent(String enId, long sid, long subsid, long subTempid, int sidUsers) {
        super(enId, sid, subsid, subTempid, sidUsers);
    }

    @Override
    public String getEventId() {
        return "20010797";
    }

    /**
     * Keys and fixed values match HotLiveEvent's detail JSON, with live_flag 1 and zero hostid_b
     * and locate values, so only the menu_1 to menu_4 resource strings differ.
     */
    @Override
    public String buildMoreInfo() {
        String jsonString = "";
        try {
            JSONObject json = new JSONObject();
            json.put("menu_1", ResourceUtil.getString3(R.string.statistic_menu1_search_result_join_channel));
            json.put("menu_2", ResourceUtil.getString3(R.string.statistic_menu2_search_result_join_channel));
            json.put("menu_3", ResourceUtil.getString3(R.string.statistic_menu3_search_result_join_channel));
            json.put("menu_4", ResourceUtil.getString3(R.string.statistic_menu4_search_result_join_channel));
            json.put("hostid_b", 0);
            json.put("sid_users", sidUsers);
            json.put("live_flag", 1);
            json.put("locate_x", 0);
            json.put("locate_y", 0);
            jsonString = json.toString();
        } catch (JSONException e) {
            Logger.error(this, e.getMessage());
        }
        return jsonString;
    }

}
