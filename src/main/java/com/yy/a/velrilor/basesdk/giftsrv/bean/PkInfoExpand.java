/*
 * Holds the PK part of a gift expand, mapped from JSON by Gson: the PK id, the anchor uid list and
 * the sender details. initData gives a locally built object default values and runs
 * SenderExpand.initData.
 */
package com.yy.a.velrilor.basesdk.giftsrv.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PkInfoExpand {
    //pkid
    @SerializedName("pkid")
    public long pkId;
    //主播ID列表
    @SerializedName("anchors")
    public List<Long> anchors;
    //sender对象
    @SerializedName("sender")
    public SenderExpand sender;

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    /**
     * Returns the stored list, not a copy; it is null until JSON or initData fills it.
     */
    public List<Long> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<Long> anchors) {
        this.anchors = anchors;
    }

    public SenderExpand getSender() {
        return sender;
    }

    public void setSender(SenderExpand sender) {
        this.sender = sender;
    }

    @Override
    public String toString() {
        return "PkInfoExpand{" +
                "pkId='" + pkId + '\'' +
                ", anchors=" + anchors +
                ", sender=" + sender +
                '}';
    }

    /**
     * Sets pkId to 1, a new empty anchor list and a freshly initialized sender, replacing any
     * parsed values.
     */
    public void initData() {
        setPkId(1);
        anchors = new ArrayList<>();
        sender = new SenderExpand();
        sender.initData();
    }
}
