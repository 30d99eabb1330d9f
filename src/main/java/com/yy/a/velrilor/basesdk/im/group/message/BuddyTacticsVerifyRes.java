package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The verification a user asks of those who add them.
 */
public class BuddyTacticsVerifyRes extends BaseParam {
    public long uid;
    public int strategy;
    public int extra;
    public String question;
    public String key;
    public String imgData;

    public BuddyTacticsVerifyRes(long uid, int strategy, int extra, String question, String key, String imgData) {
        this.uid = uid;
        this.strategy = strategy;
        this.extra = extra;
        this.question = question;
        this.key = key;
        this.imgData = imgData;
    }
}
