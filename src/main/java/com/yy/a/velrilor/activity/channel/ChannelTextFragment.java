/*
 * Shows the channel's text chat in a list seeded from the session's text history, and batches
 * incoming messages instead of adding each one to the adapter on arrival. New messages collect in
 * cachedMessages. queueMessage either flushes them at once or posts deferredAddMessage on the main
 * handler, and isAddMessageRunning marks that a flush is pending so that only one is posted.
 * onPause removes the pending flush but keeps the flag, so onResume posts it again. A successful
 * switch to a different sub-session empties both the cache and the adapter.
 */
package com.yy.a.velrilor.activity.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.app.appmodel.pojo.ChannelMessage;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.adapter.MessageAdapter;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;

public class ChannelTextFragment extends BaseFragment implements ChannelCallback.SubSessionChanged,
        ChannelCallback.TextCall {

    private final static int MAX_MESSAGES = 200;
    private final static long FLUSH_INTERVAL_MS = 1000L;

    private View rootView;
    private ListView listView;
    private MessageAdapter messageAdapter;

    private ArrayList<ChannelMessage> cachedMessages = new ArrayList<ChannelMessage>();
    private boolean isAddMessageRunning; // 是否有正在执行的addmessage
    private long lastUpdateTime = 0; // 上次消息记录刷新时间
    /**
     * Flushes whatever has arrived since it was posted and always clears the pending flag, even
     * when an immediate flush has already emptied the cache.
     */
    Runnable deferredAddMessage = new Runnable() {
        @Override
        public void run() {
            if (!cachedMessages.isEmpty()) {
                messageAdapter.addMessages(cachedMessages);
                cachedMessages.clear();// 保证cachedMessage的大小为0
                lastUpdateTime = System.currentTimeMillis();
            }
            isAddMessageRunning = false; // 这样才能保证当前msg为空的时候isAddMessageRunning全部置为flase
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View result = inflater.inflate(R.layout.fragment_channel_text, container, false);
        rootView = result;

        messageAdapter = new MessageAdapter(getFragmentManager(), getActivity(), MAX_MESSAGES);
        messageAdapter.addMessages(AppModel.INSTANCE.getUserSession().getTextHistory());

        listView = (ListView) result.findViewById(R.id.list_channel_text);
        listView.setAdapter(messageAdapter);
        messageAdapter.setSubSessionId(AppModel.INSTANCE.getUserSession().getSubSessionId());

        scrollToBottom();

        return result;
    }

    @Override
    public void onChannelTextReceived(final ChannelMessage text) {
        // At the bottom, the message is queued and the list follows it. When scrolled up, it is
        // queued without moving the list, and dropped if the adapter reports no messages.
        if (!isNotAtBottom()) {
            queueMessage(text);
            scrollToBottom();
        } else {
            if (messageAdapter.getMessageCount() > 0) {
                queueMessage(text);
            }
        }
    }

    private void queueMessage(final ChannelMessage text) {
        long time = System.currentTimeMillis();

        cachedMessages.add(text); // 先加入队列

        // Example: with the last flush at 10,000 ms, a message at 10,500 fails 9,500 > 10,000 and
        // is deferred to about 11,500. One at 10,800 just joins the cache because a flush is
        // already pending. One at 11,200 passes 10,200 > 10,000 and flushes all three at once.
        if (lastUpdateTime == 0 // 第一次直接显示
                || (time - FLUSH_INTERVAL_MS) > lastUpdateTime) {
            messageAdapter.addMessages(cachedMessages);
            cachedMessages.clear();
            lastUpdateTime = System.currentTimeMillis();
        } else {
            if (!isAddMessageRunning) {
                isAddMessageRunning = true;
                getHandler().postDelayed(deferredAddMessage, FLUSH_INTERVAL_MS);
            }
        }
    }

    @Override
    public void onPause() {
        // The pending flag stays set so onResume can post the flush again; messages cached in the
        // meantime wait in cachedMessages.
        getHandler().removeCallbacks(deferredAddMessage);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAddMessageRunning) {
            getHandler().postDelayed(deferredAddMessage, FLUSH_INTERVAL_MS);
        }
    }

    private Handler getHandler() {
        return AppModel.INSTANCE.getMainHandler();
    }

    private void scrollToBottom() {
        // Selects the position equal to the row count, which moves the list to its end.
        listView.setSelection(messageAdapter.getCount());
    }

    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult subChangedResult, long subSessionInt) {
        if (subChangedResult == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
            // A notification with the same id keeps the current messages.
            if (subSessionInt != messageAdapter.getSubSessionId()) {
                clearMessages();
                messageAdapter.setSubSessionId(subSessionInt);
            }
        }
    }

    private boolean isNotAtBottom() {
        // True when the last visible row comes before the adapter's final row.
        if (listView.getLastVisiblePosition() < messageAdapter.getCount() - 1) {
            return true;
        }
        return false;
    }

    private void clearMessages() {
        // The cache is cleared too, so messages from the old sub-session are not flushed into the
        // new one.
        cachedMessages.clear();
        if (messageAdapter != null && messageAdapter.getCount() > 0) {
            messageAdapter.clearMessages();
        }
    }

    public void setRootVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
