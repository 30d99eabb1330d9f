/*
 * Abstract base for one entry in a chat-session list. It holds display fields such as title,
 * avatar, draft, last message and unread count. compareTo hands off to compareByTime, which uses
 * each subclass's getSortTime to put the newest entries first. Subclasses turn extraJson into
 * their own fields in parseExtraJson, which setExtraJson calls right after storing the string.
 */
package com.yy.a.velrilor.basesdk.im.session.bean.info;

import androidx.annotation.NonNull;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;

public abstract class ChatSessionItem  implements Comparable{
    private ChatSessionType type;

    /**
     * 图像，聊天对象的头像url，可为null
     */
    private String avatarUrl;
    private String title;//聊天对象昵称、频道名
    /**
     * 草稿
     */
    private String draft;
    /**
     * 消息概述，最后一条收到的消息
     */
    private String lastMsg;
    /**
     * 最后一条消息的发送时间，用于排序
     */
    private long sessionTime;
    /**
     * 未读消息数量
     */
    private int unreadCount;

    /**
     * 推荐等特殊信息，json格式
     */
    private String extraInfo;
    protected String extraJson = "";
    /**
     * Built with serializeNulls, so JSON written by subclasses keeps null fields as explicit
     * nulls.
     */
    protected Gson gson = new GsonBuilder().serializeNulls().create();


    /**
     * Casts the argument, so comparing with anything that is not a ChatSessionItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        return compareByTime((ChatSessionItem) another);
    }

    /**
     * Returns an empty string when no last message is set. Otherwise MessageUtil checks pick a
     * placeholder, and the image check is tried before the voice check.
     */
    public String getDisplayText() {
        if (lastMsg == null) {
            return "";
        }
        if (MessageUtil.hasImage(lastMsg)) {
            return "[图片]";
        } else if (MessageUtil.hasImageSound(lastMsg)) {
            return "[语音]";
        }
        return lastMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasAvatar() {
        return !CollectionUtils.isEmpty(avatarUrl);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLastMsg(String summary) {
        this.lastMsg = summary;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }


    public int getUnreadCountValue() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
    }


    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }




    /**
     * Any non-null draft wins over the last message, so even an empty-string draft hides it.
     */
    public String getSummary(){
        return draft== null?getDisplayText():draft;
    }

    public ChatSessionType getType() {
        return type;
    }

    public void setType(ChatSessionType type) {
        this.type = type;
    }

    /**
     * 外部尽量调这个，拿到的是json
     *
     * @param extraJson
     */
    public void setExtraJson(String extraJson) {
        // Store first, then parse: parseExtraJson reads this field, so swapping the two lines
        // would parse the previous value.
        this.extraJson = extraJson;
        parseExtraJson();
    }

    public abstract void parseExtraJson();

    public abstract long getSortTime();

    /**
     * Sorts newer first. With this at 200 and another at 100, r is 100 and the result is -1, which
     * places this earlier; equal times give 0.
     */
    public int compareByTime(@NonNull ChatSessionItem another) {
        long r = this.getSortTime() - another.getSortTime();
        if (r < 0) {
            return 1;
        } else if (r > 0) {
            return -1;
        }
        return 0;
    }
}
