/*
 * Persists one system message as a table row, mapped through the DBTable and DBColumn annotations
 * on its public fields. The getters and setters, and the aliases setContent, setTime and
 * setNickName, all read or write those same fields. Rows are keyed by the three columns marked
 * isPrimary: type, uid and uidExt. Types 11 and 12 pack several parts into msgTxt, and getMsgParts
 * splits them apart. The nickname field carries no DBColumn annotation, so it is held in memory
 * only.
 */
package com.yy.a.appmodel.im.helper;

import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DBTable;

/**
 * Each public field with a DBColumn annotation becomes a column. isPrimary on type, uid and uidExt
 * makes those three together identify a row.
 */
@DBTable
public class SystemMessage {

    /**
     * Message type codes compared against the type field. getMsgParts gives TYPE_11 and TYPE_12
     * special handling.
     */
    public static final int TYPE_NEG_1 = -1;

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final int TYPE_5 = 5;

    public static final int TYPE_6 = 6;

    public static final int TYPE_7 = 7;

    public static final int TYPE_8 = 8;

    public static final int TYPE_9 = 9;

    public static final int TYPE_10 = 10;

    public static final int TYPE_11 = 11;

    public static final int TYPE_12 = 12;
    
    public static final int TYPE_13 = 13;
    
    public static final int TYPE_100 = 100;

    /**
     * 系统消息类型
     */
    @DBColumn(indexType = {}, isNotNull = true, isPrimary = true)
    public int type;

    /**
     * 扩展字段
     */
    @DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
    public int extraType = -1;

    /**
     * 时间戳
     */
    @DBColumn(indexType = {}, isNotNull = true, isPrimary = false)
    public long timeStamp;

    @DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
    public String msgTxt;

    /**
     * 用户id
     */
    @DBColumn(indexType = {}, isNotNull = true, isPrimary = true)
    public long uid;

    /**
     * Defaults to 0, so rows that never set it still have a defined value for this key column.
     */
    @DBColumn(indexType = {}, isNotNull = true, isPrimary = true)
    public long uidExt = 0;

    @DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
    public int dataInt;

    @DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
    public String dataTxt;

    @DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
    public boolean isRead = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public int getExtraType() {
        return extraType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUidExt() {
        return uidExt;
    }

    public void setUidExt(long uidExt) {
        this.uidExt = uidExt;
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setDataTxt(String dataTxt) {
        this.dataTxt = dataTxt;
    }

    public String getDataTxt() {
        return dataTxt;
    }

    /**
     * 类型11和12的消息按段落分隔符拆分
     */
    public String[] getMsgParts() {
        if (type == TYPE_11 || type == TYPE_12) {
            return msgTxt.split(String.valueOf('\u2029'));
        }
        // Any other type returns null rather than an empty array, so callers must check.
        return null;
    }

    /** The name of the user the message is about, as the IM service or the user component gave it. */
    public String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Alias of setNickname that writes the same field.
     */
    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Stores content in msgTxt, the same column that setMsgTxt writes.
     */
    public void setContent(String content) {
        this.msgTxt = content;
    }

    public void setTime(long time) {
        this.timeStamp = time;
    }

    /**
     * Equivalent to setIsRead(false).
     */
    public void markUnread() {
        this.isRead = false;
    }
}
