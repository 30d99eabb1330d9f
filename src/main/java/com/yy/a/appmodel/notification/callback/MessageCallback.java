/*
 * Listener contracts for the message list: live notifications and their start, unread location,
 * per-tab message notices and counts, message list updates, system message updates and reads, and
 * the start and end of chats.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.message.ImMessage;
import com.yy.a.appmodel.im.helper.ImSysHelper;

import java.util.List;

public interface MessageCallback {

    public static interface LiveNotifyCallback {
        /**
         * type is an int; sid, image url and extra info come as strings.
         */
        public void onLiveNotify(int type, String sid, String imgUrl, String extInfo);
    }

    public static interface LiveNotifyStartCallback {
        public void onLiveNotifyStart(int type);
    }

    public static interface UnreadLocation{
        void onUnreadLocation();
    }

    public static interface MessageNotifyCallback {
        /**
         * A new message comes with the int tab it belongs to; count updates below name only the
         * tab.
         */
        void onMessageNotify(int tab, ImMessage dMsg);
    }

    public static interface MessageCountUpdate {
        void onMessageCountUpdate(int tab);
    }

    public static interface MessageUpdate {
        void onMessageUpdate(List<ImMessage> list);
    }

    /**
     * 系统消息更新
     */
    public static interface SysMessageUpdate {
        /**
         * System messages arrive as ImSysHelper.SysMessageEntry items.
         */
        public void onSysMessageUpdate(List<ImSysHelper.SysMessageEntry> list);
    }

    public static interface SysMessageChangeNotify {
        public void onSysMessageChangeNotify();
    }

    public static interface SysNotifyMsgRead {
        public void onSysNotifyMsgRead();
    }

    public static interface SysRecommendMessageRead {
        public void onRecommendMessageRead();
    }

    public static interface ChatStateNotifyCallback {
        /**
         * A start names the user and session ids; the finish passes no arguments.
         */
        public void onImChatStarted(long userId, long sessionId);

        public void onImChatFinished();
    }
    
    public static interface NotifyMessageUpdateCallback {
        public void onNotifyMessageUpdate();
    }
}
