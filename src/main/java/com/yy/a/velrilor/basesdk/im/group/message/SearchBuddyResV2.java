package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of a user search.
 */
public class SearchBuddyResV2 extends BaseParam {
    public int resCode;
    public long uid;
    public int familyGroup;
    public String key;
    public String imgData;
    public int stat;
    public int size;

    public SearchBuddyResV2(int resCode, long uid, int familyGroup, String key, String imgData, int stat) {
        this.resCode = resCode;
        this.uid = uid;
        this.familyGroup = familyGroup;
        this.key = key;
        this.imgData = imgData;
        this.stat = stat;
    }
}
