/*
 * Reads and writes system-message rows through the injected ChatDbWrapper and reports changes as
 * events to components looked up on the ComponentHost. register() must run before any other call
 * so that chatDbWrapper is set, and unregister() clears it again. The list, save, delete and
 * mark-read methods copy the wrapper into a local, then do their work on the shared executor.
 * countUnread and getLatestMessage query on the caller's thread.
 */
package com.yy.app.velrilor.im.chat.repository;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.conversation.event.ConversationListEvent;
import com.yy.a.velrilor.basesdk.im.conversation.event.ConversationSelectedEvent;
import com.yy.a.velrilor.basesdk.im.conversation.event.ConversationUpdatedEvent;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.a.velrilor.im.db.DbManager;
import com.yy.app.velrilor.im.db.wrapper.ChatDbWrapper;
import com.yy.a.velrilor.im.sysmsg.converter.MessageConverter;
import com.yy.app.velrilor.im.chat.entity.ChatMessageEntity;

import java.util.List;

import javax.inject.Inject;

/**
 * The Implementation of {@link ChatMessageRepository}, it's implemented by Room.
 */
public class ChatMessageRepositoryImpl implements ChatMessageRepository {

    /**
     * Set by register() through the chat database injector and reset to null by unregister(). The
     * synchronous methods throw NullPointerException while it is null.
     */
    @Inject
    ChatDbWrapper chatDbWrapper;

    ComponentHost messageBus;


    public ChatMessageRepositoryImpl(ComponentHost messageBus) {
        this.messageBus = messageBus;
    }

    public void register() {
        // Calls inject on the object returned by DbManager.getChatDb(), which fills chatDbWrapper.
        DbManager.getChatDb().inject(this);
    }

    public void unregister() {
        chatDbWrapper = null;
    }

    public void publishAllMessages() {
        // The task keeps the wrapper from submit time, so a later unregister() does not affect it.
        // A null captured here fails only inside the executor.
        final ChatDbWrapper wrapper = chatDbWrapper;
        SchedulerProvider.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {

                List<ChatMessageEntity> sysList = wrapper.getSystemMessageDao().getAll();

                // Converts every stored row and sends the whole list to the listener registered
                // under id 3.
                messageBus.getComponentById(3, EventListener.class).onEvent(new ConversationListEvent(MessageConverter.toBasesdkList(sysList)));
            }
        });

    }

    public void saveMessage(ConversationInfo conversationInfo) {
        final ChatDbWrapper wrapper = chatDbWrapper;
        SchedulerProvider.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // The insert finishes before ConversationSelectedEvent is sent, so the listener
                // can already read the new row.
                wrapper.getSystemMessageDao().insert(MessageConverter.toLocal(conversationInfo));
                messageBus.getComponentById(3, EventListener.class).onEvent(new ConversationSelectedEvent(conversationInfo));
            }
        });
    }

    public void deleteMessage(ConversationInfo conversationInfo) {
        final ChatDbWrapper wrapper = chatDbWrapper;
        SchedulerProvider.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                wrapper.getSystemMessageDao().delete(MessageConverter.toLocal(conversationInfo));
                messageBus.getComponentById(3, EventListener.class).onEvent(new ConversationUpdatedEvent(conversationInfo));
                // Sessions are cleared only after the delete and its event, on the same executor
                // thread.
                messageBus.getComponentById(102, ChatSessionManager.class).clearSessions();
            }
        });
    }

    public int countUnread(int... types) {
        // Runs on the calling thread and passes the types straight to the DAO, so it blocks until
        // the count returns.
        return chatDbWrapper.getSystemMessageDao().countUnread(types);
    }

    public void markAllRead() {
        final ChatDbWrapper wrapper = chatDbWrapper;
        SchedulerProvider.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // Loads every row, sets isRead, and writes each one back with its own update call,
                // so N rows cost N updates. No event is sent afterwards.
                final List<ChatMessageEntity> sysMsgs = wrapper.getSystemMessageDao().getAll();
                for (ChatMessageEntity systemMsg : sysMsgs) {
                    systemMsg.isRead = true;
                    wrapper.getSystemMessageDao().update(systemMsg);
                }
            }
        });
    }

    public ConversationInfo getLatestMessage() {
        ChatMessageEntity message = chatDbWrapper.getSystemMessageDao().getLatest();
        // Returns null when the DAO finds no row; otherwise it converts the entity to a
        // ConversationInfo.
        if (message == null) {
            return null;
        }
        return  MessageConverter.toBasesdk(message);
    }

}
