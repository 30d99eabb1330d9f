/*
 * Runs chat message and sequence database operations, posting most of them to the shared executor
 * from SchedulerProvider so callers do not block. The chatDbWrapper field is set through Dagger in
 * register and cleared in unregister, and each method checks it for null and skips its database
 * work when it is missing. Results and deletions are reported through the EventListener component
 * with id 3, and edits to a message's sequence or send type clear sessions in the
 * ChatSessionManager component with id 102. Exceptions inside most background tasks are caught and
 * logged under ChatDbMgr.
 */
package com.yy.a.velrilor.im.chat.msgdb.manager;

import android.content.Context;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.a.velrilor.basesdk.im.chat.bean.MaxSeqInfo;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgListEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.PeerUidEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.SeqIdEvent;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.chat.convert.MaxSeqConverter;
import com.yy.a.velrilor.im.chat.convert.MsgInfoMapper;
import com.yy.a.velrilor.im.chat.msgdb.entity.MaxSeq;
import com.yy.a.velrilor.im.chat.msgdb.entity.MsgEntity;
import com.yy.a.velrilor.im.db.DbManager;
import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

public class ChatManager implements ChatDbService {

    /**
     * Package-private so that ChatDbManagerMembersInjector can set it; it is null before register
     * runs and again after unregister.
     */
    @javax.inject.Inject
    ChatDbWrapper chatDbWrapper;

    private Context context;
    private ComponentHost serviceManager;

    public ChatManager(Context context, ComponentHost serviceManager) {
        this.context = context;
        this.serviceManager = serviceManager;
    }


    /**
     * Asks the chat database component from DbManager to inject this object, which fills
     * chatDbWrapper; until this runs, database methods find no wrapper and skip their work.
     */
    public void register() {
        DbManager.getChatDb().inject(this);
    }

    /**
     * Any task that reads the field after this call skips its database work.
     */
    public void unregister() {
        if (chatDbWrapper != null) {
            chatDbWrapper = null;
        }
    }

    /**
     * Inserts the entity as given, on the executor; the replace-on-conflict insert overwrites an
     * existing row with the same key.
     */
    public void saveMsg(final MsgEntity msg) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatDbWrapper != null) {
                        chatDbWrapper.getChatMessageDao().insertMsg(msg);
                    }
                } catch (Exception e) {
                    Logger.error("ChatDbMgr", e);
                }
            }
        });
    }

    /**
     * Converts the beans to entities, merges state from rows already stored with the same seqId,
     * and writes the whole batch in one insertMsgs call.
     */
    public void saveMsgs(final List<Im1v1MsgInfo> msgInfos) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read once, so the lookups and the insert below all use the same wrapper even
                    // if unregister clears the field in the meantime.
                    ChatDbWrapper wrapper = chatDbWrapper;
                    if (wrapper == null) {
                        return;
                    }
                    List<MsgEntity> msgEntities = MsgInfoMapper.toMsgEntityList(msgInfos);
                    for (MsgEntity msg : msgEntities) {
                        MsgEntity old = wrapper.getChatMessageDao().getMsgBySeq(msg.seqId);
                        // A stored row takes precedence: its readType, sendType and msgStatus
                        // replace the incoming values, so writing the same message again keeps its
                        // existing read and send state.
                        if (old != null) {
                            // 已存在的消息保留原有状态
                            msg.readType = old.readType;
                            msg.sendType = old.sendType;
                            msg.msgStatus = old.msgStatus;
                        } else {
                            // A new message sent by the user is stored as readType 17, sendType 33
                            // and msgStatus 48; a new received message keeps only what the mapper
                            // copied.
                            if (msg.isSend) {
                                msg.readType = 17;
                                msg.sendType = 33;
                                msg.msgStatus = 48;
                            }
                        }
                    }

                    if (chatDbWrapper != null) {
                        wrapper.getChatMessageDao().insertMsgs(msgEntities);
                    }
                } catch (Exception e) {
                    Logger.error("ChatDbMgr", e);
                }
            }
        });
    }

    /**
     * The lookup and field edits run on the caller's thread, and only the write and the session
     * clearing go to the executor. Returns with no effect when there is no wrapper or no row with
     * this seqId. sendType becomes 33, the same value saveMsgs gives a new sent message.
     */
    public void updateMsgSeq(long peerUid, long seqId, long globSeqId1, long globSeqId2) {
        ChatDbWrapper wrapper = chatDbWrapper;
        if (wrapper == null) {
            return;
        }

        final MsgEntity msg = wrapper.getChatMessageDao().getMsgBySeq(seqId);
        if (msg == null) {
            return;
        }
        msg.peerUid = peerUid;
        msg.globSeqid = globSeqId1;
        msg.globSeqIdEx = globSeqId2;
        msg.sendType = 33;

        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatDbWrapper != null) {
                        // insertMsg replaces the stored row, so this acts as the update of the
                        // edited entity.
                        chatDbWrapper.getChatMessageDao().insertMsg(msg);
                    }
                    // Runs only after the insert in the same task; if the insert throws, the catch
                    // skips the session clearing.
                    ChatSessionManager chatSessionManager = serviceManager.getComponentById(102, ChatSessionManager.class);
                    if (chatSessionManager != null) {
                        chatSessionManager.clearSessions();
                    }
                } catch (Exception e) {
                    Logger.error("ChatDbMgr", e);
                }
            }
        });
    }

    /**
     * Follows the same flow as updateMsgSeq, but changes only peerUid and sets the given sendType.
     */
    public void updateMsgType(long peerUid, long seqId, int sendType) {
        ChatDbWrapper wrapper = chatDbWrapper;
        if (wrapper == null) {
            return;
        }

        final MsgEntity msg = wrapper.getChatMessageDao().getMsgBySeq(seqId);
        if (msg == null) {
            return;
        }
        msg.peerUid = peerUid;
        msg.sendType = sendType;

        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatDbWrapper != null) {
                        chatDbWrapper.getChatMessageDao().insertMsg(msg);
                    }
                    ChatSessionManager chatSessionManager = serviceManager.getComponentById(102, ChatSessionManager.class);
                    if (chatSessionManager != null) {
                        chatSessionManager.clearSessions();
                    }
                } catch (Exception e) {
                    Logger.error("ChatDbMgr", e);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread; returns null when no wrapper is set or no row has
     * this seqId.
     */
    public Im1v1MsgInfo getMsg(long seqId) {
        ChatDbWrapper wrapper = chatDbWrapper;
        MsgEntity msgEntity = null;
        if (wrapper != null) {
            msgEntity = wrapper.getChatMessageDao().getMsgBySeq(seqId);
        }

        if (msgEntity != null) {
            return MsgInfoMapper.toMsgInfo(msgEntity);
        } else {
            return null;
        }
    }

    /**
     * Loads every row where uid is sender or receiver, deletes them, and then posts a
     * PeerUidEvent; the event is posted even when no wrapper is set.
     */
    public void deleteMsgs(final long uid) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatDbWrapper wrapper = chatDbWrapper;
                    if (wrapper != null) {
                        List<MsgEntity> msgEntityList = wrapper.getChatMessageDao().getMsgsByBuddy(uid);
                        wrapper.getChatMessageDao().deleteMsgs(msgEntityList);
                    }

                    notifyMsgsDeleted(uid);
                } catch (Exception e) {
                    Logger.error("ChatDbMgr", e);
                }
            }
        });
    }

    /**
     * Deletes using an entity rebuilt from the bean, and Room's delete matches on the primary key,
     * so only the key values the mapper copies affect which row is removed. A SeqIdEvent with the
     * message's seqId follows, even when no wrapper is set.
     */
    public void deleteMsg(final Im1v1MsgInfo msgInfo) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatDbWrapper != null) {
                        chatDbWrapper.getChatMessageDao().deleteMsg(MsgInfoMapper.toMsgEntity(msgInfo));
                    }

                    notifyMsgUpdated(msgInfo.seqId);
                } catch (Exception e) {
                    Logger.error("ChatDbMgr", e);
                }
            }
        });
    }

    /**
     * Cold Observable: nothing runs until subscription. The lookup runs on the single-thread
     * scheduler and the result is delivered on the Android main thread. A found row is emitted
     * with onNext, and a missing row or missing wrapper signals IllegalAccessException through
     * onError; onComplete is not called.
     */
    public Observable<MaxSeqInfo> getMaxSeq(final int id) {
        return Observable.create(new ObservableOnSubscribe<MaxSeqInfo>() {
            @Override
            public void subscribe(ObservableEmitter<MaxSeqInfo> emitter) throws Exception {
                MaxSeq old = null;
                if (chatDbWrapper != null) {
                    old = chatDbWrapper.getChatSeqDao().getMaxSeq(id);
                }
                if (old != null) {
                    emitter.onNext(MaxSeqConverter.toMaxSeqInfo(old));
                } else {
                    emitter.onError(new IllegalAccessException());
                }
            }
        }).subscribeOn(SchedulerProvider.getInstance().getSingleThreadScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Converts and writes on the executor; the replace insert overwrites any pair already stored
     * under the same id.
     */
    public void saveMaxSeq(final MaxSeqInfo maxSeqInfo) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatDbWrapper != null) {
                        chatDbWrapper.getChatSeqDao().insertMaxSeq(MaxSeqConverter.toMaxSeqEntity(maxSeqInfo));
                    }
                } catch (Exception e) {
                    Logger.error("ChatDbMgr", e);
                }
            }
        });
    }

    /**
     * Sets readType 17 on each readType-16 row whose peerUid column equals buddyId, with one
     * updateMsg call per row.
     */
    public void markMsgsRead(final long buddyId) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatDbWrapper != null) {
                        List<MsgEntity> unreadMsgList = chatDbWrapper.getChatMessageDao().getUnreadMsgs(buddyId);
                        for (MsgEntity msg : unreadMsgList) {
                            msg.readType = 17;
                            chatDbWrapper.getChatMessageDao().updateMsg(msg);
                        }
                    }
                } catch (Exception e) {
                    Logger.error("ChatDbMgr", e);
                }
            }
        });
    }

    /**
     * Works like markMsgsRead, but only on rows at or before the sequence pair (globSeq1,
     * globSeq2), using the ordering in getMsgsInRange.
     */
    public void markMsgsReaded(final long buddyId, final long globSeq1, final long globSeq2) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the task, so the call returns before it, and a
                // non-positive buddyId is only logged.
                if (buddyId <= 0) {
                    Logger.error(this, "update1v1MsgReaded with invaild param buddyid = " + buddyId);
                    return;
                }

                if (chatDbWrapper != null) {
                    List<MsgEntity> unReadMsgList = chatDbWrapper.getChatMessageDao().getMsgsInRange(buddyId, globSeq1, globSeq2);
                    for (MsgEntity msg : unReadMsgList) {
                        msg.readType = 17;
                        chatDbWrapper.getChatMessageDao().updateMsg(msg);
                    }
                }
            }
        });
    }

    /**
     * Reads one page ordered newest first, reverses it to oldest first, and posts it for uid as a
     * MsgListEvent.
     */
    public void loadMsgs(final long uid, final int pageSize, final int pageIndex) {
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatDbWrapper != null) {
                        List<MsgEntity> msgs = chatDbWrapper.getChatMessageDao().getMsgsPage(uid, pageSize, pageIndex);
                        // Reversing restores chronological order: rows at times 30, 20, 10 are
                        // posted as 10, 20, 30.
                        Collections.reverse(msgs);
                        notifyMsgs(uid, MsgInfoMapper.toMsgInfoList(msgs));
                    }
                } catch (Exception e) {
                    Logger.error("ChatDbMgr", e);
                }

            }
        });
    }

    /**
     * The event is dropped when no EventListener component is registered under id 3.
     */
    private void notifyMsgs(long uid, List<Im1v1MsgInfo> msgs) {
        EventListener eventListener = serviceManager.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new MsgListEvent(uid, msgs));
        }
    }

    /**
     * Posts a PeerUidEvent carrying the uid whose messages were deleted, through the same listener
     * lookup as notifyMsgs.
     */
    private void notifyMsgsDeleted(long uid) {
        EventListener eventListener = serviceManager.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new PeerUidEvent(uid));
        }
    }

    /**
     * Posts a SeqIdEvent carrying the seqId of the deleted message, through the same listener
     * lookup as notifyMsgs.
     */
    private void notifyMsgUpdated(long seqId) {
        EventListener eventListener = serviceManager.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new SeqIdEvent(seqId));
        }
    }

}
