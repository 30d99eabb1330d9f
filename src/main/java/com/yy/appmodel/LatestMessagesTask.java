/*
 * Loads up to count messages of a topic through BuddyManager.loadLatestMessages starting at 0,
 * logs how many came back, and passes the list to the ImCallback.LatestMessagesLoad observer.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.client.appmodel.sdk.struct.im.MessageInfo;
import com.yy.appmodel.util.LogUtil;
import com.yy.androidlib.util.notification.NotificationCenter;

import java.util.List;

class LatestMessagesTask implements Runnable {
    final long topicId;
    final int count;
    final BuddyManager owner;

    LatestMessagesTask(BuddyManager owner, long topicId, int count) {
        this.owner = owner;
        this.topicId = topicId;
        this.count = count;
    }

    @Override
    public void run() {
        List<MessageInfo> list = owner.loadLatestMessages(topicId, 0, count);
        // size() is called with no null check, so loadLatestMessages must return a non-null list
        // here.
        LogUtil.error(this, "***********************asyncGetLatestMessages:" + list.size());
        NotificationCenter.INSTANCE.getObserver(ImCallback.LatestMessagesLoad.class).onLatestMessageLoaded(list);
    }
}
