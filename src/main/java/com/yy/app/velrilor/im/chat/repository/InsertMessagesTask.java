package com.yy.app.velrilor.im.chat.repository;

import com.yy.a.velrilor.im.sysmsg.converter.MessageConverter;

import java.util.List;

/**
 * The runnable task to insert a list of messages.
 */
class InsertMessagesTask implements Runnable {
    /**
     * Set both fields before run(). The wrapper is read from the repository only when the task
     * runs.
     */
    ChatMessageRepositoryImpl repository;
    List messages;
    @Override
    public void run() {
        repository.chatDbWrapper.getSystemMessageDao().insertAll(MessageConverter.toLocalList(messages));
    }
}
