/*
 * Mutable record for one conversation entry: a type, title, last message with its time, unread
 * count, sequence, pin flag and several integer fields. Every field is public and the accessors
 * only assign or return them with no checks, so callers may bypass them freely.
 */
package com.yy.a.velrilor.basesdk.im.conversation.info;

public class ConversationInfo {
    public int type;
    public String title;
    public String lastMessage;
    public long lastMessageTime = 0;
    /**
     * Starts at -1 rather than 0, so an instance whose count was never set differs from one set to
     * zero; setUnreadCount accepts any value, negatives included.
     */
    public int unreadCount = -1;
    public long sequence = 0;
    public boolean pinned = false;
    public long timestamp;
    public int flags;
    public int level;
    public int rank;
    public int order;
    public int priority;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUnreadCount(int num) {
        this.unreadCount = num;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getLastMessageTime(){
        return this.lastMessageTime;
    }
    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * pinned, rank and order have setters but no getters here, so code reading them uses the
     * public fields directly.
     */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessage() {
        return lastMessage;
    }


    /**
     * Does exactly what setTitle does: a plain assignment with no comparison against the old
     * title.
     */
    public void resetTitle(String newTitle) {
        this.title = newTitle;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
