/*
 * Plain data holder for a finished live session's summary, with a result code and message, anchor
 * identity, counts and a list of per-item entries. Apart from the two result fields, each field
 * has a getter and a setter and no logic. No field carries @SerializedName, so a reflection-based
 * mapper must find JSON keys that match these field names exactly, and @Keep stops those names
 * from being renamed when the code is shrunk.
 */
package com.yy.a.velrilor.basesdk.mobilelive.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MobileLiveFinishBean {

    /**
     * ret and ret_msg have getters but no setters, so outside this class only reflection-based
     * filling can set them.
     */
    private int ret;
    private String ret_msg;
    private String img;
    private String nick;
    private long fans_increments;
    private long anchor_uid;
    private int live_time;
    private long sid;
    private long live_num;
    private long watching;
    private long income;
    private long like;
    private int isLatitudeUp;

    /**
     * The capital letter is part of the field name a reflection mapper matches against, so
     * renaming the field to camel case would leave the list unfilled. The field stays null when
     * nothing sets it.
     */
    private List<LatitudeArrayBean> LatitudeArray;

    public int getRet() {
        return ret;
    }


    public String getRet_msg() {
        return ret_msg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getAnchor_uid() {
        return anchor_uid;
    }

    public void setAnchor_uid(long anchor_uid) {
        this.anchor_uid = anchor_uid;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getLive_num() {
        return live_num;
    }

    public void setLive_num(long live_num) {
        this.live_num = live_num;
    }

    public int getLive_time() {
        return live_time;
    }

    public void setLive_time(int live_time) {
        this.live_time = live_time;
    }

    public long getFans_increments() {
        return fans_increments;
    }

    public void setFans_increments(long fans_increments) {
        this.fans_increments = fans_increments;
    }

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public long getWatching() {
        return watching;
    }

    public void setWatching(long watching) {
        this.watching = watching;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public List<LatitudeArrayBean> getLatitudeArray() {
        return LatitudeArray;
    }

    /**
     * The parameter name differs from the field only by case, so the assignment needs no this
     * qualifier.
     */
    public void setLatitudeArray(List<LatitudeArrayBean> latitudeArray) {
        LatitudeArray = latitudeArray;
    }


    public int getIsLatitudeUp() {
        return isLatitudeUp;
    }

    public void setIsLatitudeUp(int isLatitudeUp) {
        this.isLatitudeUp = isLatitudeUp;
    }


    /**
     * Each entry holds a name, an int level and an int is_up value; like the outer class it is
     * kept from renaming so reflection can fill it.
     */
    @Keep
    public static class LatitudeArrayBean {

        private String name;
        private int level;
        private int is_up;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getIs_up() {
            return is_up;
        }

        public void setIs_up(int is_up) {
            this.is_up = is_up;
        }
    }
}
