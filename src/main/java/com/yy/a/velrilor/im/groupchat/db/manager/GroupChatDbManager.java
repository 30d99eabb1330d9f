/*
 * Stores, loads and deletes group chat lines and per-message read states through the DAOs of a
 * ChatDbWrapper. Loads, updates and deletes are reported as events to the EventListener that
 * serviceLocator returns. register must run first because it injects dbWrapper; while that field
 * is null, every operation does nothing and findMessage returns null. unregister sets the field
 * back to null, so tasks already queued skip their work. saveMessage and updateMessage share one
 * single-thread scheduler and run in call order, while the other tasks go to the executor service,
 * whose ordering this class does not control.
 */
package com.yy.a.velrilor.im.groupchat.db.manager;

import android.content.Context;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.group.event.GroupIdPair;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMessageReceivedEvent;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgReadInfo;
import com.yy.a.velrilor.basesdk.im.groupchat.event.GroupMsgListEvent;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.db.DbManager;
import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;
import com.yy.a.velrilor.im.groupchat.convert.MsgConverter;
import com.yy.a.velrilor.im.groupchat.convert.MsgReadConverter;
import com.yy.a.velrilor.im.groupchat.db.entity.GroupMsgEntity;
import com.yy.a.velrilor.im.groupchat.db.entity.GroupReadInfoEntity;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Every write runs on a background thread, so it finishes after the call returns. Failures are
 * logged, never passed back. findMessage is the only call that reads on the caller's thread.
 */
public class GroupChatDbManager implements GroupChatDbApi {

    /**
     * Each task reads this field when it runs, not when it is queued, so unregister also stops
     * work that is still waiting.
     */
    @Inject
    ChatDbWrapper dbWrapper;
    private Context appContext;
    /**
     * Source of the EventListener and ChatSessionManager, looked up again on every use rather than
     * cached.
     */
    private ComponentHost serviceLocator;

    public GroupChatDbManager(Context context, ComponentHost serviceLocator) {
        this.appContext = context;
        this.serviceLocator = serviceLocator;
    }


    /**
     * Has the chat database component inject dbWrapper; call this before any other method.
     */
    public void register() {
        DbManager.getChatDb().inject(this);
    }

    /**
     * Queued tasks see null and return early, and findMessage returns null until register runs
     * again.
     */
    public void unregister() {
        dbWrapper = null;
    }

    /**
     * Loads lines with findMsgRange on the executor, converts them and posts a GroupMsgListEvent.
     * The list reaches callers only through that event, because the returned value is always null.
     */
    public List<GroupMsgEntity> fetchMessages(final long groupId, final long folderId, final long fromSeq, final long toSeq) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dbWrapper != null) {
                        List<GroupMsgEntity> msgEntity;
                        msgEntity = dbWrapper.getGroupChatDao().findMsgRange(groupId, folderId, fromSeq, toSeq);

                        // Reverses the DAO's list in place before conversion; an empty result
                        // still posts an event with an empty list.
                        Collections.reverse(msgEntity);
                        postMessageList(groupId, folderId, MsgConverter.toInfos(msgEntity));
                    }
                } catch (Exception ex) {
                    Logger.error("ChatDbMgr", ex);
                }
            }
        });

        return null;
    }

    /**
     * Finds every line of the group and folder, then removes them with a single deleteMsgs call on
     * the executor.
     */
    public void removeMessages(final long groupId, final long folderId) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dbWrapper != null) {
                        List<GroupMsgEntity> messages;
                        messages = dbWrapper.getGroupChatDao().findMsgsByGroup(groupId, folderId);
                        dbWrapper.getGroupChatDao().deleteMsgs(messages);
                    }
                } catch (Exception ex) {
                    Logger.error("ChatDbMgr", ex);
                }
            }
        });
        // Runs on the caller's thread as soon as the task is queued, so the GroupIdPair event can
        // reach listeners before the rows are gone.
        postDelete(groupId, folderId);
    }

    public void saveMessage(final GroupMsgEntity entity) {
        // One writer thread: a line stored as sending and then as sent must land in that order.
        SchedulerProvider.getInstance().getSingleThreadScheduler().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dbWrapper != null) {
                        dbWrapper.getGroupChatDao().insertMsg(entity);
                    }
                } catch (Exception ex) {
                    Logger.error("ChatDbMgr", ex);
                }
            }
        });
    }

    /**
     * Batch insert on the executor rather than the single writer thread, so this class gives it no
     * order relative to saveMessage or updateMessage.
     */
    public void saveMessages(final List<GroupMsgEntity> messages) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dbWrapper != null) {
                        dbWrapper.getGroupChatDao().insertMsgs(messages);
                    }
                } catch (Exception ex) {
                    Logger.error("ChatDbMgr", ex);
                }
            }
        });
    }

    /**
     * On the single writer thread, reads the stored line by group, folder and seq, changes it,
     * posts it, writes it back and then clears chat sessions. Nothing happens when no line
     * matches.
     */
    public void updateMessage(final long groupId, final long folderId, final long seq, final int flag, final long serverSeq, final int contentType) {
        SchedulerProvider.getInstance().getSingleThreadScheduler().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (dbWrapper == null) {
                    return;
                }

                try {
                    GroupMsgEntity update;

                    update = dbWrapper.getGroupChatDao().findMsgById(groupId, folderId, seq);

                    if (update == null)
                        return;

                    // seq already matched the lookup; contentType is replaced on every matched
                    // row.
                    update.seq = seq;
                    update.contentType = contentType;

                    // Zero means keep the stored value, so this method cannot set flag or
                    // serverSeq to 0. Example: flag 0 and serverSeq 88 keep the old flag and store
                    // 88.
                    if (flag != 0) {
                        update.flag = flag;
                    }

                    if (serverSeq != 0) {
                        update.serverSeq = serverSeq;
                    }

                    // The event is posted before the write, so a listener that reads the database
                    // at once can still see the old row.
                    postMessage(MsgConverter.toInfo(update));

                    // Writes the changed entity back through insertMsg, the same call saveMessage
                    // uses.
                    dbWrapper.getGroupChatDao().insertMsg(update);

                    // Looked up on each update; when present, its sessions are cleared only after
                    // the write above.
                    ChatSessionManager chatSessionManager = serviceLocator.getComponentById(102, ChatSessionManager.class);
                    if (null != chatSessionManager) {
                        chatSessionManager.clearSessions();
                    }

                } catch (Exception ex) {
                    Logger.error("ChatDbMgr", ex);
                }
            }
        });
    }

    /**
     * Sets msgType to 17 on each line that findMsgList returns and saves each one with its own
     * updateMsg call.
     */
    public void updateStatus(final long groupId, final long folderId, final long seq, final boolean read) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dbWrapper != null) {
                        List<GroupMsgEntity> messages;
                        messages = dbWrapper.getGroupChatDao().findMsgList(groupId, folderId, seq);

                        for (GroupMsgEntity msg : messages) {
                            msg.msgType = 17;
                            dbWrapper.getGroupChatDao().updateMsg(msg);
                        }

                    }
                } catch (Exception ex) {
                    Logger.error("ChatDbMgr", ex);
                }
            }
        });
    }

    /**
     * Deletes the given entity on the executor; the caller gets no result and no event.
     */
    public void deleteMessage(final GroupMsgEntity entity) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dbWrapper != null) {
                        dbWrapper.getGroupChatDao().deleteMsg(entity);
                    }
                } catch (Exception ex) {
                    Logger.error("ChatDbMgr", ex);
                }
            }
        });
    }

    /**
     * Queries on the caller's thread. The field is copied first so a concurrent unregister cannot
     * null it between the check and the query. Returns null both when unregistered and when no
     * line matches.
     */
    public ImGroupMsgInfo findMessage(long groupId, long folderId, String msgKey) {
        ChatDbWrapper wrapper = this.dbWrapper;
        if (wrapper != null) {
            GroupMsgEntity msg;
            msg = wrapper.getGroupChatDao().findMsg(groupId, folderId, msgKey);
            if (msg != null) {
                return MsgConverter.toInfo(msg);
            }
        }

        return null;
    }

    /**
     * Null input, or an mgId or mfId of 0 or less, is rejected on the caller's thread with a
     * warning before anything is queued.
     */
    public void saveReadInfo(final ImGroupMsgReadInfo readInfo) {

        if (readInfo == null || readInfo.mgId <= 0 || readInfo.mfId <= 0) {
            Logger.warn(this, "saveGroupMsgReadInfo info is NULL or gid or fid is 0");
            return;
        }

        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatDbWrapper wrapper = dbWrapper;
                    if (wrapper != null) {
                        GroupReadInfoEntity readInfoEntity = MsgReadConverter.toMsgRead(readInfo);
                        // Updates when a row with this msgId exists and inserts otherwise, so
                        // repeated saves for one message keep a single row.
                        GroupReadInfoEntity info = wrapper.getGroupMsgReadDao().findMsgRead(readInfoEntity.msgId);
                        if (info != null) {
                            wrapper.getGroupMsgReadDao().updateMsgRead(readInfoEntity);
                        } else {
                            wrapper.getGroupMsgReadDao().insertMsgRead(readInfoEntity);
                        }
                    }
                } catch (Exception ex) {
                    Logger.error("ChatDbMgr", ex);
                }
            }
        });
    }

    /**
     * Each post helper looks up the listener on every call and drops the event when none is found.
     */
    private void postMessageList(long groupId, long folderId, List<ImGroupMsgInfo> messages) {
        EventListener eventListener = serviceLocator.getComponentById(3, EventListener.class);
        if (eventListener != null)
            eventListener.onEvent(new GroupMsgListEvent(groupId, folderId, messages));
    }

    /**
     * Also drops a null message, not only a missing listener.
     */
    private void postMessage(final ImGroupMsgInfo msg) {
        EventListener eventListener = serviceLocator.getComponentById(3, EventListener.class);
        if (msg != null && eventListener != null)
            eventListener.onEvent(new GroupMessageReceivedEvent(msg));
    }

    private void postDelete(long groupId, long folderId) {
        EventListener eventListener = serviceLocator.getComponentById(3, EventListener.class);
        if (null != eventListener)
            eventListener.onEvent(new GroupIdPair(groupId, folderId));
    }
}
