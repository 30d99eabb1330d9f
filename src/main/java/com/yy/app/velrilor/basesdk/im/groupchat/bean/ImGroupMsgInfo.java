/*
 * Group chat message model extending ImMsgInfo, carrying group, folder, sender, timing and
 * delivery fields. Identity for equals and hashCode rests on folder id, sender uid and timeStamp,
 * while compareTo orders messages by timeStamp ascending. update copies every field from another
 * instance onto this one. getTimeStamp derives its value by multiplying sendTime by 1000.
 */
package com.yy.app.velrilor.basesdk.im.groupchat.bean;

import com.yy.a.velrilor.basesdk.im.chat.bean.ImMsgInfo;

import java.io.Serializable;

public class ImGroupMsgInfo extends ImMsgInfo<ImGroupMsgInfo> implements Serializable, Comparable {
    /**
     * Column-name constants matching the field names id, groupId, folderId and sendTime.
     */
    public static final String ID_COLUMN_NAME = "id";
    public static final String GID_COLUMN_NAME = "groupId";
    public static final String FID_COLUMN_NAME = "folderId";
    public static final String SEND_TIME_COLUMN_NAME = "sendTime";
    public String id;
    public long seqId;
    public long groupId;
    public long folderId;
    public int mParam;
    public long sendTime;
    public long timeStamp;
    public long sendUid;
    public int sendingFailReason;
    public int bubbleType;
    public String path;


    public ImGroupMsgInfo() {
    }

    public ImGroupMsgInfo(long sendUid, long gid, long fid, long seqId, long sendTime, long timeStamp, String msgText, String nickName) {
        this.groupId = gid;
        this.folderId = fid;
        this.msgText = msgText;
        this.nickName = nickName;
        this.sendTime = sendTime;
        this.sendUid = sendUid;
        this.timeStamp = timeStamp;
        // A seqId of zero or less is ignored, leaving the default 0.
        if (seqId > 0) {
            this.seqId = seqId;
        }
        // The id is the decimal sendUid followed directly by the decimal timeStamp; for example,
        // 12 and 345 give "12345".
        this.id = getId(sendUid, timeStamp);
    }

    public static String getId(long sendUid, long timeStamp) {
        return "" + sendUid + timeStamp;
    }

    @Override
    public String toString() {
        return "ImGroupMsgInfo{id=" + id + "groupId=" + this.groupId + ", folderId=" + this.folderId + ", seqId=" + this.seqId
                + ", msgText=" + this.msgText + ", readType=" + this.readType + ", sendUid='" + sendUid
                + "', nickName='" + nickName + "', sendTime=" + sendTime + ", timeStamp='" + timeStamp + "', mParam=" + mParam
				+ "}";
    }

    @Override
    public boolean isSendByMe(long uid) {
        return this.sendUid == uid;
    }

    @Override
    public long getSeqId() {
        return this.seqId;
    }

    @Override
    public long getSendUid() {
        return this.sendUid;
    }

    @Override
    public long getTimeStamp() {
        // Derived from sendTime rather than the timeStamp field: a sendTime of 1,600 returns
        // 1,600,000.
        return this.sendTime * 1000;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        // Divides by a million: a timeStamp of 3,000,000,000 sets sendTime to 3,000, so
        // getTimeStamp then returns 3,000,000.
        this.sendTime = timeStamp / 1000 / 1000;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImGroupMsgInfo that = (ImGroupMsgInfo) o;

        if (folderId != that.folderId) return false;
        if (sendUid != that.sendUid) return false;
        if (timeStamp != that.timeStamp) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, folding each long's high and low halves, so equal
        // messages hash equally.
        int result = (int) (sendUid ^ (sendUid >>> 32));
        result = 31 * result + (int) (folderId ^ (folderId >>> 32));
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    public interface MsgMarker {

    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof ImGroupMsgInfo) {
            return Long.compare(this.timeStamp, ((ImGroupMsgInfo) another).timeStamp);

        }
        return 0;
    }

    @Override
    public void update(ImGroupMsgInfo groupMsgInfo) {
        if (groupMsgInfo == null) {
            return;
        }
        super.update(groupMsgInfo);
        this.id = groupMsgInfo.id;
        this.sendUid = groupMsgInfo.sendUid;
        this.seqId = groupMsgInfo.seqId;
        this.groupId = groupMsgInfo.groupId;
        this.folderId = groupMsgInfo.folderId;
        this.timeStamp = groupMsgInfo.timeStamp;
        this.mParam = groupMsgInfo.mParam;
        this.sendTime = groupMsgInfo.sendTime;
        this.sendingFailReason = groupMsgInfo.sendingFailReason;
        this.bubbleType = groupMsgInfo.bubbleType;
        this.path = groupMsgInfo.path;
	}
}
