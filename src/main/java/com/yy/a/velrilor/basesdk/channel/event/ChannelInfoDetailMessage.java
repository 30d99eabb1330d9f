/*
 * Describes one channel entry. uid, sid, ssid, type and name are public and set by the
 * constructor, while title, subtitle, desc and extra are private and stay null until their setters
 * run. Only title and subtitle have getters in this class.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelInfoDetailMessage extends BaseParam {
    public long uid;
    public long sid;
    public long ssid;
    public int type;
    public String name;
    private String title;
    private String subtitle;
    private String desc;
    private String extra;
    public ChannelInfoDetailMessage(long uid, long sid, long ssid, int type, String name) {
        this.uid = uid;
        this.sid = sid;
        this.ssid = ssid;
        this.type = type;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }



    public void setExtra(String extra) {
        this.extra = extra;
    }
}
