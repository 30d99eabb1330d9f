package com.velrilor.adopt.httpApi.response;

/**
 * One anchor of the user's attend list ("niannian/get_attend_list"): the anchor, its nick and logo.
 * Field names double as JSON keys.
 */
public class AdoptAttendListResponse {
    private long anchor_id;
    private String nick;
    private String logo;

    public long getAnchor_id() {
        return anchor_id;
    }

    public String getNick() {
        return nick;
    }

    public String getLogo() {
        return logo;
    }
}
