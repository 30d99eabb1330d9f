package com.im.protocol.packet.chat.res;

import com.im.protocol.model.data.ChatMessage;

/**
 * Told to the app (event 80003) after a peer's chat changed: the peer, its unread count and the
 * last message read.
 */
public class ChatUnreadEvent {
    public final long peerUid;
    public final int unreadCount;
    public final ChatMessage lastRead;

    public ChatUnreadEvent(long peerUid, int unreadCount, ChatMessage lastRead) {
        this.peerUid = peerUid;
        this.unreadCount = unreadCount;
        this.lastRead = lastRead;
    }
}
