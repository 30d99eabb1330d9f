package com.yy.a.velrilor.basesdk.mobilelive.bean;

/**
 * A followed mobile live, as the server sends it.
 */
public class MobileLiveFollowBean {
    private long sid;
    private String title;
    private long uid;
    private int is_living;
    private long c_time;

    public long getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public long getUid() {
        return uid;
    }

    public int getIs_living() {
        return is_living;
    }

    public long getC_time() {
        return c_time;
    }
}
