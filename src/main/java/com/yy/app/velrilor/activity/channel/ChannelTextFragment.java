/*
 * Shows a channel's chat messages in a list below a child input fragment, seeding the list from
 * the channel manager's cached and latest texts. Incoming texts are batched: a message arriving
 * within one second of the last flush waits in pendingMessages and one delayed flushTask is
 * posted, while a later message adds the whole queue at once. Pause removes the posted flush and
 * resume posts it again while flushPending is set. A change to a new sub-channel discards both
 * queued and shown messages.
 */
package com.yy.app.velrilor.activity.channel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.channel.channeldefault.chat.ChatAdapter;
import com.yy.a.velrilor.channel.channeldefault.textinput.DefaultChannelInputFragment;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;

public class ChannelTextFragment extends BaseFragment implements ChannelCallback.SubSessionChanged,
        ChannelCallback.TextCall {

    private static final long FLUSH_INTERVAL_MS = 1000;
    private static final int MAX_MESSAGES = 200;
    ChatAdapter adapter;
    private ListView listView;
    ArrayList<ChannelText> pendingMessages = new ArrayList<ChannelText>();
    boolean flushPending;
    long lastFlushTime = 0;
    Runnable flushTask = new MessageFlushRunnable(ChannelTextFragment.this);

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.channel_text_new, container, false);

        DefaultChannelInputFragment inputFragment = new DefaultChannelInputFragment();

        // commitAllowingStateLoss lets the transaction go through even if the fragment's state has
        // already been saved.
        getChildFragmentManager().beginTransaction()
                .add(R.id.input_frame, inputFragment)
                .commitAllowingStateLoss();

        // Cached texts are added before the adapter is attached to the list, and latest texts
        // after.
        adapter = new ChatAdapter(getFragmentManager(), getActivity(), MAX_MESSAGES);
        adapter.addMessages(AppManager.INSTANCE.getChannelManager().getCachedTexts());

        listView = (ListView) rootView.findViewById(R.id.message_list);
        listView.setAdapter(adapter);
        adapter.addMessages(AppManager.INSTANCE.getChannelManager().getLatestTexts());
        scrollToBottom();
        return rootView;
    }

    /**
     * At the bottom of the list a message is queued and the list follows it; when scrolled up it
     * is queued only if the adapter already holds messages, and otherwise it is dropped.
     */
    @Override public void onChannelTextReceived(ChannelText msg) {
        if (!isScrolledUp()) {
            enqueueMessage(msg);
            scrollToBottom();
        } else if (adapter.size() > 0) {
            enqueueMessage(msg);
        }
    }

    private void enqueueMessage(ChannelText msg) {
        long now = System.currentTimeMillis();
        pendingMessages.add(msg);
        // messages arriving within the interval are batched and flushed later
        if (lastFlushTime != 0 && lastFlushTime >= now - FLUSH_INTERVAL_MS) {
            if (!flushPending) {
                flushPending = true;
                getHandler().postDelayed(flushTask, FLUSH_INTERVAL_MS);
            }
        } else {
            adapter.addMessages(pendingMessages);
            pendingMessages.clear();
            lastFlushTime = System.currentTimeMillis();
        }
    }

    @Override public void onPause() {
        // Removes a pending delayed flush; messages already queued stay in pendingMessages until
        // onResume posts it again.
        getHandler().removeCallbacks(flushTask);
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        if (flushPending) {
            getHandler().postDelayed(flushTask, FLUSH_INTERVAL_MS);
        }
    }

    private Handler getHandler() {
        return AppManager.INSTANCE.getMainHandler();
    }

    private void scrollToBottom() {
        listView.setSelection(adapter.getCount());
    }

    @Override public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result,
            long lastSid) {
        if (result == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
            // Only a successful change to a different channel id clears the display, so a repeat
            // for the same id keeps the messages.
            if (lastSid != adapter.getChannelId()) {
                flushPending();
                adapter.setChannelId(lastSid);
            }
        }
    }

    private boolean isScrolledUp() {
        // Example: with 50 rows and the last visible at index 47 the list counts as scrolled up;
        // only index 49 counts as the bottom.
        return listView.getLastVisiblePosition() < adapter.getCount()-1;
    }

    /**
     * Drops queued messages, and clears the adapter only if it exists and has rows; the
     * flushPending flag is left as it was.
     */
    private void flushPending() {
        pendingMessages.clear();
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clearMessages();
        }
    }

}
