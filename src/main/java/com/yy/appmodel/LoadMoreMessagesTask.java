/*
 * Loads count messages of a forum topic from startSeq through ForumEventHandler.loadForumMessages
 * and reports the forum, topic and list to the MoreMessagesLoad observer.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.client.appmodel.sdk.struct.im.ForumMessage;
import com.yy.androidlib.util.notification.NotificationCenter;

import java.util.List;

class LoadMoreMessagesTask implements Runnable {
    final long forumId;
    final int startSeq;
    final int count;
    final long topicId;
    final ForumEventHandler model;

    LoadMoreMessagesTask(ForumEventHandler model, long forumId, long topicId, int startSeq, int count) {
        this.model = model;
        this.forumId = forumId;
        this.topicId = topicId;
        this.startSeq = startSeq;
        this.count = count;
    }

    @Override
    public void run() {
        // This uses the same loader as LatestForumMessagesTask; only the start argument and the
        // observer differ.
        List<ForumMessage> list = model.loadForumMessages(forumId, topicId, startSeq, count);
        NotificationCenter.INSTANCE.
            getObserver(ForumCallback.MoreMessagesLoad.class).
             onMoreMessagesLoaded(forumId,topicId, list);
    }
}
