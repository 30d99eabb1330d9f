/*
 * Listener contracts for IM group forums: forum list and info updates, message loading and pushes
 * by forum and session id, message states, send bans, display mode, unread counts, intro, quitting
 * and message deletion. Each nested interface holds one or two methods with no default bodies.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.im.ForumIntroInfo;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.a.appmodel.sdk.struct.im.ForumMessage;
import com.yy.appmodel.util.KeyValue;

import java.util.List;

public interface ForumCallback {
    public static interface MessageStateUpdate {
        /**
         * A message is picked out by forum id, user id and sequence id, and its new state comes as
         * an int.
         */
        void onForumMessageStateUpdated(long forumId, long userId, long lSeqId, int state);
    }

    public static interface ForumInfoUpdate {
        void onForumInfoUpdate(List<ForumInfo> lForums);
    }

    public static interface ListCallback {
        /**
         * The forum list comes wrapped in a KeyValue with a Long key and the list of ForumInfo as
         * its value.
         */
        void onImForumList(KeyValue<Long, List<ForumInfo>> lForums);
    }

    public static interface BanSendMessage {
        void onBanSendMessage(long lForumId, long lUid);

        /**
         * A ban caused by admin mode is reported apart from an ordinary send ban, with the same
         * forum id and uid.
         */
        void onBannedCauseAdminMode(long lForumId, long lUid);
    }

    public static interface DisplayMode {

        /**
         * Forum sids and boolean flags arrive as two separate lists.
         */
        public void onImForumDisplayMode(List<Integer> lForumSids, List<Boolean> lForumBools);
    }

    public static interface UnreadCount {
        void onUnreadCount();
    }

    public static interface MoreMessagesLoad {
        /**
         * Older messages, latest messages and pushed messages share one shape: forum id, session
         * id and the message list.
         */
        void onMoreMessagesLoaded(long forumId, long lSessionId, List<ForumMessage> messages);
    }

    public static interface LatestMessagesLoad {
        void onLatestMessagesLoaded(long forumId, long lSessionId, List<ForumMessage> message);
    }

    public static interface MessageNotify {
        void onForumMessageNotify(long forumId, long lSessionId, List<ForumMessage> message);
    }

    public static interface ImForumDeletedCallback {
        void onImForumDeleted();
    }

    public static interface Intro {
        void onIntro(ForumIntroInfo forum);
    }

    public static interface Quit {
        /**
         * Success names the forum, session and user; failure only gives a message text.
         */
        void onQuitSuccess(long forumId, long lSessionId, long uid);

        void onQuitFail(String msg);
    }

    public static interface DeleteForumMessage {
        void onDeleted();
    }
}
