/*
 * Serializable record of read progress for one group and folder under a login uid. It holds a
 * message total and an update time, with column-name constants for the uid, group and folder
 * fields.
 */
package com.yy.app.velrilor.basesdk.im.groupchat.bean;

import java.io.Serializable;

public class ImGroupMsgReadInfo implements Serializable {

    public static final String LOINID_COLUMN_NAME = "login_uid";
    public static final String GID_COLUMN_NAME = "mgid";
    public static final String FID_COLUMN_NAME = "mfId";
    public long loginUid;
    public long mgId;
    public long mfId;
    public int mSumMsgNum;
    public int mUpdateTime;

    public ImGroupMsgReadInfo() {
    }

    public ImGroupMsgReadInfo(long loginUid, int mSumMsgNum, int mUpdateTime, long mgId, long mfId) {
        this.loginUid = loginUid;
        this.mSumMsgNum = mSumMsgNum;
        this.mUpdateTime = mUpdateTime;
        this.mgId = mgId;
        this.mfId = mfId;
    }

    @Override
    public String toString() {
        // Labels loginUid as "uid" in the text output.
        return "ImGroupMsgReadInfo{" +
                "uid=" + loginUid +
                ", mgId=" + mgId +
                ", mfId=" + mfId +
                ", mSumMsgNum=" + mSumMsgNum +
                ", mUpdateTime=" + mUpdateTime +
                '}';
    }
}
