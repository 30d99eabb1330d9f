/*
 * Holds one adoptable live item parsed from a JSON object, plus a check that it has enough data to
 * show. fromJson never returns null and fills missing keys with defaults. noEmpty then filters out
 * items lacking an anchor, logo or title.
 */
package com.velrilor.adopt.bean;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import org.json.JSONObject;

public class AdoptBean {
    private long anchor;
    private String logo;
    private String title;
    private long sid;
    private String head_logo;
    private int class_id;
    private String topicType;
    private int online_num;

    public int getOnline_num() {
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }

    public long getAnchor() {
        return anchor;
    }

    public void setAnchor(long anchor) {
        this.anchor = anchor;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getHead_logo() {
        return head_logo;
    }

    public void setHead_logo(String head_logo) {
        this.head_logo = head_logo;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    /**
     * A null object gives a bean with all defaults. Missing keys become 0 or an empty string
     * through org.json's opt methods, never null.
     */
    public static AdoptBean fromJson(JSONObject jsonOb) {
        AdoptBean adoptBean = new AdoptBean();
        if (jsonOb != null) {
            adoptBean.anchor = jsonOb.optLong("anchor");
            adoptBean.logo = jsonOb.optString("logo");
            adoptBean.title = jsonOb.optString("title");
            adoptBean.sid = jsonOb.optLong("sid");
            adoptBean.head_logo = jsonOb.optString("head_logo");
            adoptBean.class_id = jsonOb.optInt("class_id");
            adoptBean.topicType = jsonOb.optString("topicType");
            adoptBean.online_num = jsonOb.optInt("online_num");
        }
        return adoptBean;
    }

    /**
     * True only when anchor is non-zero and both logo and title are non-empty by
     * CollectionUtils.isEmpty; e.g. a bean parsed from an empty object fails.
     */
    public boolean noEmpty() {
        return 0 != anchor && !CollectionUtils.isEmpty(logo) && !CollectionUtils.isEmpty(title);
    }
}
