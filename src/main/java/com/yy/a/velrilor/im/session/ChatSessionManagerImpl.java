/*
 * Component that keeps in-memory drafts for one-to-one and group chat sessions and forwards
 * session changes to a SessionManager store. One-to-one drafts are keyed by a single long, and
 * group drafts by a (folderId, groupId) pair. Each update stores the text with the current time,
 * or removes both when the text is empty, then calls clearSessions to reload from the store.
 * onHostAttached must run before the other methods, since it creates sessionDao and subscribes to
 * the event bus. start and stop register and unregister the store, and an OpenEvent also triggers
 * a reload.
 */
package com.yy.a.velrilor.im.session;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.conversation.event.ConversationRefreshEvent;
import com.yy.a.velrilor.basesdk.im.event.OpenEvent;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.im.SessionController;
import com.yy.a.velrilor.im.session.convert.SessionConverter;
import com.yy.a.velrilor.im.session.db.entity.ImSessionDbInfo;
import com.yy.a.velrilor.im.session.db.presenter.SessionManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话管理实现
 */

public class ChatSessionManagerImpl extends ComponentManager
        implements ComponentHandler, ChatSessionManager, SessionController {

    // IM服务数据层接口
    private SessionManager sessionDao;
    /**
     * Taken from the host as component id 3 in onHostAttached.
     */
    private EventBus dispatcher;
    /**
     * Index 0 holds the ConversationRefreshEvent subscription and index 1 the OpenEvent
     * subscription.
     */
    Disposable[] subscriptions = new Disposable[2];
    /**
     * titles and updateTimes are written only in updateSessionDraft, always together, so a key is
     * in both maps or in neither.
     */
    private Map<Long, String> titles = new HashMap<Long, String>();
    private HashMap<Long, Long> updateTimes = new HashMap<Long, Long>();
    /**
     * pairTitles and pairUpdateTimes change together only in updateSession. android.util.Pair
     * compares both elements in equals and hashCode, so a freshly built Pair finds the stored
     * entry.
     */
    private Map<android.util.Pair<Long, Long>, String> pairTitles = new HashMap<>();
    private HashMap<android.util.Pair<Long, Long>, Long> pairUpdateTimes = new HashMap<>();

    ChatSessionManagerImpl(Component parent) {
        super(parent);
        registerServices();
    }

    private void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(ChatSessionManager.class);
        registerComponentClass(SessionController.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int componentId) {
        sessionDao = new SessionManager(host);
        dispatcher = host.getComponentById(3, EventBus.class);

        subscriptions[0] = dispatcher.subscribe(ConversationRefreshEvent.class, new Consumer() {
            @Override
            public void accept(Object event) throws Exception {
                onConversationRefresh((ConversationRefreshEvent) event);
            }

            public void onConversationRefresh(ConversationRefreshEvent event) throws Exception {
            }
        });
        subscriptions[1] = dispatcher.subscribe(OpenEvent.class, new Consumer() {
            @Override
            public void accept(Object event) throws Exception {
                onOpen((OpenEvent) event);
            }

            // Opening reloads sessions from the store through clearSessions.
            public void onOpen(OpenEvent event) throws Exception {
                clearSessions();
            }
        });
    }

    @Override
    public void clearSessions() {
        sessionDao.reloadSessions();
    }

    @Override
    public void addSession(ChatSessionItem item) {
        ImSessionDbInfo dbInfo = SessionConverter.toDbInfo(item);
        // The converter returns null for items it cannot map, and those items are skipped.
        if (dbInfo != null) {
            sessionDao.updateSession(dbInfo);
        }
    }

    @Override
    public void removeSessionByKey(String key) {
        // Marks the key as read in the store rather than deleting the session.
        sessionDao.markAsRead(key);
    }

    @Override
    public void removeSession(ChatSessionItem sessionItem) {
        // Deletes the stored row first. Then, by session type, calls the matching update method
        // with null, which takes its empty-text branch, removes the entry under the key it builds
        // and reloads. Other types get only the store delete.
        ImSessionDbInfo dbInfo = SessionConverter.toDbInfo(sessionItem);
        sessionDao.deleteSession(dbInfo);
        if (sessionItem.getType() == ChatSessionType.IM_CHAT_SESSION) {
            ImChatSessionItem item = (ImChatSessionItem) sessionItem;
            updateSessionDraft(item.getPeerUid(), null);
        } else if (sessionItem.getType() == ChatSessionType.GROUP_CHAT_SESSION) {
            GroupChatSessionItem item = (GroupChatSessionItem) sessionItem;
            updateSession(item.getGroupId(), item.getFolderId(), null);
        }
    }

    /**
     * Example: updateSession(5, 9, "hi") maps (5, 9) to "hi" and records the current millis under
     * the same key.
     */
    @Override
    public void updateSession(long folderIid, long groupId, String msg) {
        android.util.Pair<Long, Long> key = new android.util.Pair<>(folderIid, groupId);
        if (CollectionUtils.isEmpty(msg)) {
            pairTitles.remove(key);
            pairUpdateTimes.remove(key);
        } else {
            pairUpdateTimes.put(key, System.currentTimeMillis());
            pairTitles.put(key, msg);
        }
        clearSessions();
    }

    @Override
    public String getSessionNameOf(long folderId, long groupId) {
        return pairTitles.get(new android.util.Pair<Long, Long>(folderId, groupId));
    }

    @Override
    public long getUnreadCountOf(long folderId, long groupId) {
        // Returns the millisecond timestamp stored with the pair's last message, or 0 when no
        // entry exists.
        Long time = pairUpdateTimes.get(new android.util.Pair<Long, Long>(folderId, groupId));
        return time == null ? 0L : time;
    }

    @Override
    public void updateSessionDraft(long registrationId, String draft) {
        if (CollectionUtils.isEmpty(draft)) {
            updateTimes.remove(registrationId);
            titles.remove(registrationId);
        } else {
            updateTimes.put(registrationId, System.currentTimeMillis());
            titles.put(registrationId, draft);
        }

        clearSessions();
    }

    @Override
    public String getSessionName(long registrationId) {
        return titles.get(registrationId);
    }

    @Override
    public long getUnreadCount(long registrationId) {
        // Returns the millisecond timestamp recorded by updateSessionDraft for this id, or 0 when
        // none is stored.
        Long time = updateTimes.get(registrationId);
        return time == null ? 0L : time;
    }

    @Override
    public Map<Long, String> getSessionNames() {
        // Returns the live map itself, so callers see later drafts and any change they make
        // affects this component.
        return titles;
    }

    @Override
    public Map<android.util.Pair<Long, Long>, String> getGroupSessionNames() {
        return pairTitles;
    }

    @Override
    public void start() {
        // Pairs with stop, which unregisters the same store.
        sessionDao.register();
    }

    @Override
    public void stop() {
        sessionDao.unregister();
    }
}
