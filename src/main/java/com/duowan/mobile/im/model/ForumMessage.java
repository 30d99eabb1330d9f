/*
 * Persisted forum chat message whose table key combines sender uid, forumId and timeStamp, while
 * equals and hashCode use forumId, uid and seqId instead.
 */
package com.duowan.mobile.im.model;

import com.duowan.mobile.db.utils.DBColumn;
import com.duowan.mobile.db.utils.DBTable;

@DBTable
public class ForumMessage {
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public int uid = 0;
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public int forumId = 0;
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public long timeStamp = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String msg = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String nickName = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int serverTime = 0;
    /**
     * Set when the object is created, not when it is stored.
     */
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public long localTime = System.currentTimeMillis();
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int readState = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int seqId = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int retryCount = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String customBubble;

    /**
     * timeStamp plays no part here, so two rows with different keys but the same forum, sender and
     * seqId compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ForumMessage) && this.forumId == ((ForumMessage) obj).forumId && this.uid == ((ForumMessage) obj).uid && this.seqId == ((ForumMessage) obj).seqId;
    }

    @Override
    public int hashCode() {
        // XOR of the three fields that equals compares, so equal objects hash alike. Distinct
        // messages can collide: forumId 5, uid 3, seqId 6 gives 5^3=6, then 6^6=0.
        return (this.forumId ^ this.uid) ^ this.seqId;
    }
}
