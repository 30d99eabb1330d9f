package com.yy.a.velrilor.im.session.db.presenter;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.event.SessionsLoadedEvent;
import com.yy.a.velrilor.basesdk.im.session.event.UnreadCountEvent;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.db.DbManager;
import com.yy.a.velrilor.im.db.SessionDataBase;
import com.yy.a.velrilor.im.session.convert.SessionConverter;
import com.yy.a.velrilor.im.session.db.entity.ImSessionDbInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Keeps the chat sessions in the session database. Every change is written on the shared
 * executor, then all sessions are read back and announced on the bus (component 3) as a
 * SessionsLoadedEvent, newest first, with an UnreadCountEvent of their total unread count.
 * sessionDataBase is null before register and after unregister; queued work then does nothing.
 */
public class SessionManager {

    @Inject
    SessionDataBase sessionDataBase;

    private ComponentHost host;

    public SessionManager(ComponentHost host) {
        this.host = host;
    }

    public void register() {
        DbManager.getChatDb().inject(this);
        reloadSessions();
    }

    public void unregister() {
        sessionDataBase = null;
    }

    public void reloadSessions() {
        run(null);
    }

    public void updateSession(final ImSessionDbInfo info) {
        run(new Runnable() {
            @Override
            public void run() {
                sessionDataBase.getChatSessionDao().insert(info);
            }
        });
    }

    public void deleteSession(final ImSessionDbInfo info) {
        if (info == null) {
            return;
        }
        run(new Runnable() {
            @Override
            public void run() {
                sessionDataBase.getChatSessionDao().delete(info);
            }
        });
    }

    public void markAsRead(final String sessionId) {
        run(new Runnable() {
            @Override
            public void run() {
                sessionDataBase.getChatSessionDao().markAsRead(sessionId);
            }
        });
    }

    private void run(final Runnable change) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (sessionDataBase == null) {
                        return;
                    }
                    if (change != null) {
                        change.run();
                    }
                    notifySessions(sessionDataBase.getChatSessionDao().getAll());
                } catch (Exception e) {
                    Logger.error("SessionManager", e);
                }
            }
        });
    }

    private void notifySessions(List<ImSessionDbInfo> rows) {
        List<ChatSessionItem> items = new ArrayList<>();
        int unread = 0;
        for (ImSessionDbInfo row : rows) {
            ChatSessionItem item = SessionConverter.toItem(row);
            if (item != null) {
                items.add(item);
                unread += item.getUnreadCountValue();
            }
        }
        Collections.sort(items);
        EventListener eventListener = host.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new SessionsLoadedEvent(items));
            eventListener.onEvent(new UnreadCountEvent(unread));
        }
    }
}
