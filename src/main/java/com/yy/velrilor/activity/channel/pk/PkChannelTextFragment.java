/*
 * Shows channel chat in a ListView and batches incoming text so the adapter receives new messages
 * at most about once per second. History and live messages are loaded once when the view is
 * created. After that, onChannelTextReceived hands each message to addMessage, which queues it in
 * pendingMessages. addMessage either flushes the queue at once or posts flushRunnable on the app's
 * main handler, and flushScheduled marks that a post is pending. Pause and resume cancel and
 * re-post that task, and a switch to another sub-channel empties both the list and the queue.
 */
package com.yy.velrilor.activity.channel.pk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.message.Message2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.adapter.MessageAdapter;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;

public class PkChannelTextFragment extends BaseFragment implements ChannelCallback.SubSessionChanged,
        ChannelCallback.TextCall {

    /**
     * Minimum gap between two adapter flushes; it is also the delay of each posted flush.
     */
    private static final long MESSAGE_DELAY_MS = 1 * 1000; /** 消息显示间隔 **/
    /**
     * Passed to the adapter as its message limit.
     */
    private static final int MESSAGE_LIMIT = 200; /** 限制最多显示200条消息 **/

    /** 消息聊天列表 **/
    private ListView listView;

    /** 消息聊天适配器 **/
    MessageAdapter chatAdapter;

    /** 等待显示的消息列表 **/
    ArrayList<Message2> pendingMessages = new ArrayList<Message2>();

    /**
     * True while a delayed flush is expected; onResume re-posts flushRunnable whenever this is
     * still set.
     */
    boolean flushScheduled;

    /** 上次消息显示时间 **/
    long lastFlushTime = 0;

    /** 消息显示执行者 **/
    Runnable flushRunnable = new FlushMessagesRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_channel_text, container, false);
        // 创建消息列表适配器
        chatAdapter = new MessageAdapter(getFragmentManager(), getActivity(), MESSAGE_LIMIT);
        // History goes in before the adapter is attached and live messages after, so older
        // messages come first in the list.
        chatAdapter.addMessages(AppManager.INSTANCE.getChannelManager().getChannelHistory());

        // 设置消息默认颜色为白色
        chatAdapter.setDefaultTextColor(Color.WHITE);
        listView = (ListView) rootView.findViewById(R.id.channel_message_list);
        listView.setAdapter(chatAdapter);
        chatAdapter.addMessages(AppManager.INSTANCE.getChannelManager().getLiveMessages());
        scrollToBottom();
        return rootView;
    }

    /**
     * 获取消息列表适配器
     */
    public MessageAdapter getChatAdapter() {
        return chatAdapter;
    }

    /**
     * 消息显示
     */
    @Override
    public void onChannelTextReceived(Message2 message) {
        // An empty list counts as being at the bottom, since -1 < -1 is false; when the user has
        // scrolled up, a message is added without scrolling, and only if the adapter already holds
        // messages.
        if (!isNotAtBottom()) {
            addMessage(message);
            scrollToBottom();
        } else if (chatAdapter.size() > 0) {
            addMessage(message);
        }
    }

    /**
     * 添加消息，通过记录上次消息显示时间来限制列表刷新频率
     * 
     * @param message
     */
    private void addMessage(Message2 message) {
        long time = System.currentTimeMillis();

        pendingMessages.add(message);

        // Example: with lastFlushTime 10,000 a message at 10,500 gives 9,500, which is not
        // greater, so it is queued and one flush is posted; a message at 11,200 gives 10,200,
        // which is greater, so every queued message is flushed at once.
        if (lastFlushTime == 0 || time - MESSAGE_DELAY_MS > lastFlushTime) {
            chatAdapter.addMessages(pendingMessages);
            pendingMessages.clear();
            lastFlushTime = System.currentTimeMillis();
        } else if (!flushScheduled) {
            flushScheduled = true;
            getMainHandler().postDelayed(flushRunnable, MESSAGE_DELAY_MS);
        }
    }

    @Override
    public void onPause() {
        // A pending delayed flush is cancelled; queued messages stay in pendingMessages until
        // onResume posts it again.
        getMainHandler().removeCallbacks(flushRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flushScheduled) {
            getMainHandler().postDelayed(flushRunnable, MESSAGE_DELAY_MS);
        }
    }

    private Handler getMainHandler() {
        return AppManager.INSTANCE.getMainHandler();
    }

    public void scrollToBottom() {
        listView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long sid) {
        if (result == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
            // Only a switch to a different sub-channel clears the list. flushPending clears the
            // shown messages and pendingMessages.
            if (sid != chatAdapter.getChannelId()) {
                flushPending();
                chatAdapter.setChannelId(sid);
            }
        }
    }

    /**
     * 消息列表是否未滚动到底部
     * 
     * @return true 未在底部
     */
    private boolean isNotAtBottom() {
        return listView.getLastVisiblePosition() < chatAdapter.getCount() - 1;
    }

    /**
     * 清空已显示的消息
     */
    private void flushPending() {
        pendingMessages.clear();
        if (chatAdapter != null && chatAdapter.getCount() > 0) {
            chatAdapter.clear();
        }
    }
}
