/*
 * Component contract for managing chat sessions: adding, updating, removing and clearing them, and
 * tracking drafts and unread counts. Sessions are named either by a single id or, for groups, by a
 * pair of ids mapped to names.
 */
package com.yy.app.velrilor.basesdk.im.session;

import android.util.Pair;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;

import java.util.Map;

public interface ChatSessionManager extends Component {
    void clearSessions();

    void updateSession(long myUid, long peerUid, String content);

    void updateSessionDraft(long peerUid, String content);

    void addSession(ChatSessionItem item);

    void removeSessionByKey(String key);

    long getUnreadCount(long key);

    long getUnreadCountOf(long myUid, long peerUid);

    void removeSession(ChatSessionItem item);

    Map<Long, String> getSessionNames();

    Map<Pair<Long, Long>, String> getGroupSessionNames();

    String getSessionName(long sessionId);

    String getSessionNameOf(long myUid, long peerUid);

}
