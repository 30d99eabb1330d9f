/*
 * Read-only bean for one live entry, with private fields, getters only and no setters or
 * constructor, so the fields can be filled only by reflection. @Keep preserves the field names.
 */
package com.yy.a.velrilor.pk.live.httpApi.Response;

import androidx.annotation.Keep;

@Keep
public class BaseLiveBean {
    private long uid;
    private String nick;
    private long sid;
    private long ssid;
    private long asid;
    private long online;
    private String logo;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public long getSid() {
        return sid;
    }

    public long getSsid() {
        return ssid;
    }

    public long getAsid() {
        return asid;
    }

    public long getOnline() {
        return online;
    }

    public String getLogo() {
        return logo;
    }
}
