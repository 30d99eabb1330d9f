/*
 * Statistics event for entering an anchor's channel from the find-anchor page. It reports the host
 * id, a focus flag and a focus user count. The channel and template ids are always sent as 0.
 */
package com.yy.a.velrilor.stats.events;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.stats.base.BaseStatEvent;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.hiidostatis.api.StatisContent;

import org.json.JSONException;
import org.json.JSONObject;

public class FindAnchorEvent extends BaseStatEvent {

    private long hostId;
    private long focusUsers;
    private boolean focusHost;

    public FindAnchorEvent(String entranceId) {
        super(entranceId);
    }

    @Override
    public String getEventId() {
        return "20010869";
    }

    @Override
    public void fillContent(StatisContent content) {
        // hostId, focusUsers and focusHost are read here and in buildMoreInfo, so configure must
        // run before report or they go out as 0 and false.
        content.a("sid", 0);
        content.a("tempid", 0);
        content.a("subsid", 0);
        content.a("sub_tempid", 0);
        content.a("hostid", hostId);
    }

    @Override
    public String buildMoreInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("menu_1", ResourceUtil.getString3(R.string.statistic_menu1_to_anchor_channel_in_find_anchor_page));
            json.put("menu_2", ResourceUtil.getString3(R.string.statistic_menu2_to_anchor_channel_in_find_anchor_page));
            json.put("menu_3", ResourceUtil.getString3(R.string.statistic_menu3_to_anchor_channel_in_find_anchor_page));
            json.put("menu_4", ResourceUtil.getString3(R.string.statistic_menu4_to_anchor_channel_in_find_anchor_page));
            // The boolean is sent as 1 or 0.
            json.put("focus_hostid", (focusHost ? 1 : 0));
            json.put("focus_users", focusUsers);
        } catch (JSONException e) {
            Logger.error(this, e);
        }

        return json.toString();
    }

    public void configure(long hostId, long focusUsers, boolean focusHost) {
        this.hostId = hostId;
        this.focusUsers = focusUsers;
        this.focusHost = focusHost;
    }
}
