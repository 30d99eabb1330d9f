package com.yy.a.velrilor.basesdk.mobilelive.bean;

/**
 * A mobile live in the list.
 */
public class MobileLiveBean {
    private long sid;

    public long getSid() {
        return sid;
    }
}
