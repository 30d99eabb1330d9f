package com.yy.a.velrilor.im.sysmsg;

import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.conversation.ConversationManager;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.info.MsgSessionItem;
import com.yy.a.velrilor.im.ModuleController;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 处理系统消息变会话
 */
public class SystemMessageSession extends ComponentManager
        implements ComponentHandler, ConversationManager, ModuleController {
    com.yy.app.velrilor.im.chat.repository.ChatMessageRepositoryImpl repository;
    ComponentHost host;

    SdkContext msgModule;

    com.yy.a.velrilor.basesdk.login.LoginApi sessionModule;

    EventBus sysModule;

    /**
     * 系统消息处理类
     */
    public SystemMessageSession(Component entry) {
        super(entry);
        registerServices();
    }

    private void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(ConversationManager.class);
        registerComponentClass(ModuleController.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int index) {
        this.host = host;
        repository = new com.yy.app.velrilor.im.chat.repository.ChatMessageRepositoryImpl(this.host);
        msgModule = this.host.getComponentById(0, SdkContext.class);
        sessionModule = this.host.getComponentById(2, com.yy.a.velrilor.basesdk.login.LoginApi.class);
        sysModule = host.getComponentById(3, EventBus.class);
    }

    @Override
    public void start() {
        repository.register();
    }

    @Override
    public void stop() {
        repository.unregister();
    }

    @Override
    public void publishAllMessages() {
        repository.publishAllMessages();
    }

    @Override
    public void add(ConversationInfo message) {
        repository.saveMessage(message);
        List<ConversationInfo> item = new ArrayList();
        item.add(message);
        notifySystemMessage(item);
    }

    @Override
    public void remove(ConversationInfo message) {
        repository.deleteMessage(message);
    }

    @Override
    public int countUnread(int... types) {
        return repository.countUnread(types);
    }

    @Override
    public void markAllRead() {
        repository.markAllRead();
    }

    @Override
    public ConversationInfo current() {
        return repository.getLatestMessage();
    }


    /**
     * 更新消息到会话列表
     */
    private void notifySystemMessage(List<ConversationInfo> items) {
        ChatSessionManager chatSessionManager = host.getComponentById(102, ChatSessionManager.class);
        if (chatSessionManager != null) {
            int unreadCount = 0;
            for (ConversationInfo message : items) {
                if (!message.pinned) {
                    unreadCount++;
                }
            }
            ConversationInfo latestMessage = findLatestMessage(items);
            MsgSessionItem msgSessionItem = new MsgSessionItem();
            msgSessionItem.setUnreadCount(unreadCount);
            msgSessionItem.setLastMsg(latestMessage.title);
            msgSessionItem.setType(ChatSessionType.SYSTEM_MSG_SESSION);
            msgSessionItem.setMsgWithTime(latestMessage);
            chatSessionManager.addSession(msgSessionItem);
        }
    }

    private ConversationInfo findLatestMessage(List<ConversationInfo> chatMessageEntities) {
        ConversationInfo value = null;
        long time = 0;
        for (ConversationInfo itme : chatMessageEntities) {
            if (itme.getLastMessageTime() > time) {
                value = itme;
                time = value.getLastMessageTime();
            }
        }
        return value;
    }
}
