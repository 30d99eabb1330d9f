/*
 * Models one group chat message stored in its own table, keyed by forumId, uid and timeStamp,
 * while in-memory equality uses forumId, uid and seqId instead. Text set through setMsg is
 * rewritten so that each embedded at-mention link becomes "@" plus the nickname parsed by
 * AtMentionTarget, and getMsg returns that rewritten form.
 */
package com.yy.a.appmodel.sdk.struct.im;

import com.yy.a.appmodel.pojo.chat.AtMentionTarget;
import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DBTable;

@DBTable
public class ForumMessage {
    @DBColumn(isPrimary = true, indexType = {
            1, 2}, isNotNull = true)
    public long forumId = 0;

    @DBColumn(isPrimary = true, indexType = {
            1}, isNotNull = true)
    public long uid = 0;

    @DBColumn(isPrimary = true, indexType = {
            1, 2}, isNotNull = true)
    public long timeStamp = 0;

    public long localId = 0;

    @DBColumn
    private String msg = ""; // 消息内容

    @DBColumn
    public String nickName = "";

    @DBColumn
    public int serverTime = 0; // 服务器时间

    @DBColumn
    public long localTime = System.currentTimeMillis();

    @DBColumn
    public int readState = 0;

    @DBColumn
    public long seqId = 0; // 消息序列号

    @DBColumn
    public int retryCount = 0; // 消息发送重试次数

    @DBColumn
    public String customBubble;

    public boolean isSelf;

    /**
     * The copy leaves customBubble null and isSelf false, and it assigns msg directly so the text
     * is not rewritten a second time.
     */
    public ForumMessage copy() {
        ForumMessage message = new ForumMessage();
        message.forumId = forumId;
        message.localTime = localTime;
        message.msg = msg;
        message.nickName = nickName;
        message.readState = readState;
        message.retryCount = retryCount;
        message.seqId = seqId;
        message.serverTime = serverTime;
        message.timeStamp = timeStamp;
        message.uid = uid;
        message.localId = localId;
        return message;
    }

    public void setMsg(String text) {
        this.msg = replaceAtMentions(text);
    }

    /*
     * 将消息中的@标记替换为"@昵称"形式
     * */
    public String replaceAtMentions(String msg){
        if(msg.contains("yy://at/")){
            String[] _at = msg.split("yy://at/");
            String replaceMsg = "";
            for(int i=0;i<_at.length;i++){
                String newMsg = "";
                if(i==0){
                    newMsg = _at[i];
                    replaceMsg = newMsg;
                    continue;
                }
                newMsg = this.formatAtMention(_at[i]);
                replaceMsg = replaceMsg + newMsg;
            }
            return replaceMsg;
        }else{
            return msg;
        }
    }

    /**
     将单个@片段转换为"@昵称"加方括号后的文本
     */
    public String formatAtMention(String at){
        // The text between the first '[' and the first ']' goes to AtMentionTarget.parse, and
        // anything after ']' is appended; a missing ']', or a '[' after it, makes substring throw
        // StringIndexOutOfBoundsException.
        int a = at.indexOf("[");
        int b = at.indexOf("]");
        String atDetail = at.substring(a+1,b);

        AtMentionTarget amt = new AtMentionTarget();
        amt.parse(atDetail);

        String atMenNickName = "@"+amt.nickName;
        if(b<(at.length()-1)){
            String body = at.substring(b+1,at.length());
            atMenNickName = atMenNickName + body;
        }

        return atMenNickName;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ForumMessage)) {
            return false;
        }
        ForumMessage rhs = (ForumMessage) o;
        return forumId == rhs.forumId && uid == rhs.uid
                && seqId == rhs.seqId;
    }

    @Override
    public int hashCode() {
        // XOR of the three key fields, each truncated to int; this stays consistent with equals
        // because equal messages share all three.
        return (int) forumId ^ (int) uid ^ (int) seqId;
    }

    /**
     * The int arguments widen to long for the comparison, so only ids within int range can match.
     */
    public boolean matchesKey(int forumId, int uid, int seqId) {
        return (this.forumId == forumId && this.uid == uid && this.seqId == seqId);
    }

    public boolean matchesTimeStamp(int forumId, long timeStamp) {
        return (this.forumId == forumId && this.timeStamp == timeStamp);
    }
}
