/*
 * Describes a pushed message row that the annotation-driven DB layer stores, with msgid and type
 * both marked as primary key columns.
 */
package com.yy.a.appmodel.ent;

import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DBTable;

/**
 * 快男消息推送对象
 */
@DBTable
public class KuainanMessage {
    public static final int STATE_UNREAD = 0;
    public static final int STATE_READ = 1;
    public final static int MAX_MESSAGES = 100;
    
    /**
     * Sets defaults: type 0, unread, notification style 0, and no auto web login. msgid, sid,
     * subsid and timeStamp stay 0 and msgTxt stays null, so msgTxt, whose column is marked not
     * null, needs a value before a save.
     */
    public KuainanMessage() {
        type = 0;
        isRead = false; // 默认未读
        notification_style = 0;
        isAutoWebLogin = false;
    }
    
    /**
     * 消息序列号
     */
    @DBColumn(indexType = {}, isPrimary = true, isNotNull = true)
    public int msgid;

    /**
     * 消息类型
     */
    @DBColumn(indexType = {}, isPrimary = true, isNotNull = true)
    public int type;

    /**
     * 子频道ID
     */
    @DBColumn(indexType = {}, isPrimary = false, isNotNull = false)
    public int subsid;

    /**
     * 频道ID
     */
    @DBColumn(indexType = {}, isPrimary = false, isNotNull = false)
    public int sid;

    /**
     * 消息内容
     */
    @DBColumn(indexType = {}, isPrimary = false, isNotNull = true)
    public String msgTxt;

    /**
     * 消息是否已经被读取，默认是FALSE
     */
    @DBColumn(indexType = {}, isPrimary = false, isNotNull = false)
    public boolean isRead;

    /**
     * 消息的时间戳
     */
    @DBColumn(indexType = {}, isPrimary = false, isNotNull = true)
    public long timeStamp;

    /**
     *  通知类型，默认为0
     */
    @DBColumn(indexType = {}, isPrimary = false, isNotNull = false)
    public int notification_style;

    /**
     *  是否以自动web登录的方式播放，默认是FALSE
     */
    @DBColumn(indexType = {}, isPrimary = false, isNotNull = false)
    public boolean isAutoWebLogin;
}
