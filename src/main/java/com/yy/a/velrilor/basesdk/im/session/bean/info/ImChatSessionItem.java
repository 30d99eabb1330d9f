/*
 * Session entry for a one-to-one chat, keyed by the peer's uid and a sequence id. It stores both
 * in extraJson as ImChatSessionExtraInfo and reads them back in parseExtraJson. Attaching a
 * message with setMsgInfo sets peer, sort time and sequence id together, and msgInfo must be
 * non-null.
 */
package com.yy.a.velrilor.basesdk.im.session.bean.info;

import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.app.velrilor.basesdk.im.session.bean.extrainfo.ImChatSessionExtraInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class ImChatSessionItem extends ChatSessionItem {
    private long peerUid; // 1v1聊天的对方uid
    private long seqId;  // 本条消息
    private long sortTime;

    private Im1v1MsgInfo msgInfo;

    public void setMsgInfo(Im1v1MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
        // When isSendByMe(0) is true, the peer is the message's peerUid; otherwise the sender is
        // taken as the peer.
        this.peerUid = msgInfo.isSendByMe(0) ? msgInfo.peerUid : msgInfo.sendUid;
        this.sortTime = msgInfo.getTimeStamp();
        setSeqId(msgInfo.getSeqId());
    }
    public Im1v1MsgInfo getMsgInfo() {
        return msgInfo;
    }
    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }


    public long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    /**
     * Unlike the base version, this ignores any draft and prefixes the title: title "X" with an
     * image message gives "X:[图片]".
     */
    @Override
    public String getSummary() {
        return getTitle() + ":" + getDisplayText();
    }

    @Override
    public long getSortTime() {
        return sortTime;
    }

    /**
     * Stores the JSON in extraJson and returns it; on a serialization error the earlier value is
     * returned.
     */
    public String buildExtraJson() {
        try {
            ImChatSessionExtraInfo
                    extraInfo = new ImChatSessionExtraInfo();
            extraInfo.buddyUid = getPeerUid();
            extraInfo.sedId = getSeqId();
            extraJson =gson.toJson(extraInfo);
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return extraJson;
    }

    @Override
    public void parseExtraJson() {
        try {
            ImChatSessionExtraInfo
                    extraInfo = gson.fromJson(extraJson, ImChatSessionExtraInfo.class);
            if (extraInfo != null) {
                setPeerUid(extraInfo.buddyUid);
                setSeqId(extraInfo.sedId);
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }

    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }
}
