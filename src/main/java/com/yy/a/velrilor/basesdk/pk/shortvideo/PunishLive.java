/*
 * Gson-mapped data holder kept by @Keep for a PK live room with two anchors, holding their names,
 * avatars, uids and PK values, plus room ids.
 */
package com.yy.a.velrilor.basesdk.pk.shortvideo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PunishLive {
    public long sid;
    public long tid;
    public String tidName;
    public String anchor_name1; //主播昵称1
    public String anchor_name2; //主播昵称2
    public String url1;         //主播头像1
    public String url2;         //主播头像2
    public String uid1;         //主播1 UID
    public String uid2;         //主播2 UID
    public int pkId;            //pkId
    public boolean pk;          //是否PK
    public String label;        //标签
    public String expand;       //扩展字段
    public int onlineCount;     //在线人数
    public int pkValue1;        //主播1 pk值
    public int pkValue2;        //主播2 pk值
    /**
     * Gson reads the JSON key asid into this field.
     */
    @SerializedName("asid")
    public long aSid;

    /**
     * Returns the first positive id among aSid, tid and sid. With aSid 0 and tid 123 it returns
     * "123"; if neither is positive, sid is returned as it is.
     */
    public String getDisplaySid() {
        if (aSid > 0) {
            return String.valueOf(aSid);
        } else if (tid > 0) {
            return String.valueOf(tid);
        } else {
            return String.valueOf(sid);
        }
    }
}
