/*
 * Statistics event for joining a channel from the hot-live list. fillContent sends the channel,
 * sub-channel and sub-template ids given to the constructor, with the template and host ids fixed
 * at 0. buildMoreInfo adds menu labels from string resources plus the channel's user count.
 * SearchResultEvent reuses these fields and fillContent.
 */
package com.yy.a.velrilor.stats.events;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.stats.base.BaseStatEvent;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.hiidostatis.api.StatisContent;

import org.json.JSONException;
import org.json.JSONObject;

public class HotLiveEvent extends BaseStatEvent {

    /**
     * Package-private, which lets SearchResultEvent in this package read sidUsers.
     */
    long sid;
    long subsid;
    long subTempid;
    int sidUsers;

    public HotLiveEvent(String enId, long sid, long subsid, long subTempid, int sidUsers) {
        super(enId);
        this.sid = sid;
        this.subsid = subsid;
        this.subTempid = subTempid;
        this.sidUsers = sidUsers;
    }

    @Override
    public String getEventId() {
        return "20010793";
    }

    @Override
    public void fillContent(StatisContent content) {
        content.a("sid", sid);
        content.a("tempid", 0);
        content.a("subsid", subsid);
        content.a("sub_tempid", subTempid);
        content.a("hostid", 0);
    }

    @Override
    public String buildMoreInfo() {
        String jsonString = "";
        try {
            JSONObject json = new JSONObject();
            json.put("menu_1", ResourceUtil.getString3(R.string.statistic_menu1_join_channel_from_hot_live));
            json.put("menu_2", ResourceUtil.getString3(R.string.statistic_menu2_join_channel_from_hot_live));
            json.put("menu_3", ResourceUtil.getString3(R.string.statistic_menu3_join_channel_from_hot_live));
            json.put("menu_4", ResourceUtil.getString3(R.string.statistic_menu4_join_channel_from_hot_live));
            json.put("hostid_b", 0);
            json.put("sid_users", sidUsers);
            json.put("live_flag", 1);
            json.put("locate_x", 0);
            json.put("locate_y", 0);
            // The string is taken only after every key is put, so a JSON error partway returns the
            // initial value instead of partial JSON.
            jsonString = json.toString();
        } catch (JSONException e) {
            Logger.error(this, e.getMessage());
        }
        return jsonString;
    }
}
