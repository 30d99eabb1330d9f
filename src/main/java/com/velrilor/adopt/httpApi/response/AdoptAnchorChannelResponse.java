/*
 * Holds the payload that AdoptLiveService.queryAnchorChannelId parses: an anchor id with its sid,
 * class_id, uid, title, topicType and two logo strings. These are read and written through getters
 * and setters that do no checks, and unset longs read 0 and unset strings null.
 */
package com.velrilor.adopt.httpApi.response;

public class AdoptAnchorChannelResponse {

    private long anchor;
    private long sid;
    /**
     * class_id is a long here but an int in AdoptTopicResponse.TopicBean, so comparing the two
     * widens the int, and copying this one into that one needs a narrowing cast.
     */
    private long class_id;
    private String title;
    private String topicType;
    private String logo;
    private long uid;
    private String head_logo;

    public long getAnchor() {
        return anchor;
    }

    public void setAnchor(long anchor) {
        this.anchor = anchor;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getClass_id() {
        return class_id;
    }

    public void setClass_id(long class_id) {
        this.class_id = class_id;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getUid(){
        return uid;
    }

    public void setUid(long uid){
        this.uid = uid;
    }

    public String getHead_logo() {
        return head_logo;
    }

    public void setHead_logo(String head_logo) {
        this.head_logo = head_logo;
    }

    @Override
    public String toString() {
        return "AdoptAnchorChannelResponse{" +
                "anchor=" + anchor +
                ", sid=" + sid +
                ", class_id=" + class_id +
                ", title='" + title + '\'' +
                ", topicType='" + topicType + '\'' +
                ", logo='" + logo + '\'' +
                ", uid=" + uid +
                ", head_logo='" + head_logo + '\'' +
                '}';
    }
}
