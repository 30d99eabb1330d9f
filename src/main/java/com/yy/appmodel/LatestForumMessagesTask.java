/*
 * Loads up to count messages for one forum topic from ForumEventHandler.loadForumMessages,
 * starting at 0, and passes forum, topic and list to the LatestMessagesLoad observer.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.client.appmodel.sdk.struct.im.ForumMessage;
import com.yy.androidlib.util.notification.NotificationCenter;

import java.util.List;

class LatestForumMessagesTask implements Runnable {
    final long forumId;
    final int count;
    final long topicId;
    final ForumEventHandler model;

    LatestForumMessagesTask(ForumEventHandler model, long forumId, long topicId, int count) {
        this.model = model;
        this.forumId = forumId;
        this.topicId = topicId;
        this.count = count;
    }

    @Override
    public void run() {
        // The start argument is fixed at 0; LoadMoreMessagesTask calls the same loader with a
        // caller-chosen startSeq.
        List<ForumMessage> list = model.loadForumMessages(forumId, topicId, 0, count);
        NotificationCenter.INSTANCE.
                getObserver(ForumCallback.LatestMessagesLoad.class).
                onLatestMessagesLoaded(forumId, topicId, list);
    }
}
