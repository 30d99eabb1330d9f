/*
 * Shows the channel's chat in a ListView, fed from the view model's LiveData streams. Texts are
 * added to the chat, gift events become gift texts, and send results are shown as toasts. A
 * channel request whose id differs from the stored one clears the chat. Incoming texts are
 * throttled: one arriving more than a second after the last flush is added at once, while texts
 * within that second are batched for one delayed task. The list follows new texts only while its
 * last row is visible.
 */
package com.yy.a.velrilor.channel.channeldefault.chat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelInfoDetailMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTextMessage;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.ent.event.GiftSendEvent;
import com.yy.a.velrilor.basesdk.pk.bean.message.ChannelTextFactory;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;

import java.util.ArrayList;

public class ChatFragment extends ChannelTemplate<ChannelDefaultViewModel> {
    private View rootView;
    private ListView listView;
    private ChatAdapter adapter;

    /**
     * Zero until the first flush, so the first text is always added immediately.
     */
    private long lastFlushTime = 0l;
    /**
     * LiveData observers and the main-looper handler both run on the main thread, so this list and
     * flushScheduled are only touched there.
     */
    private ArrayList<ChannelText> pendingTexts = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps at most one delayed flush posted at a time.
     */
    private boolean flushScheduled;
    Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (!pendingTexts.isEmpty()) {
                // addMessages moves each element into the adapter's buffer, so clearing this list
                // afterwards leaves them in the chat.
                adapter.addMessages(pendingTexts);
                pendingTexts.clear();
                lastFlushTime = System.currentTimeMillis();
            }
            // Reset even when nothing was pending, because an immediate flush may already have
            // emptied the list; this lets the next batch post again.
            flushScheduled = false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(ChannelDefaultViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_default_channel_text, container, false);
        // The chat keeps up to 200 messages, and the channel id starts as the view model's channel
        // sid.
        adapter = new ChatAdapter(getFragmentManager(), getActivity(), 200);
        adapter.setChannelId(viewModel.getChannelSid());
        listView = (ListView) rootView.findViewById(R.id.lv_text);
        listView.setAdapter(adapter);
        scrollToBottom();
        observeViewModel();
        return rootView;
    }

    private void observeViewModel() {
        viewModel.getTextLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelTextMessage>() {
            @Override
            public void onChanged(@Nullable ChannelTextMessage channelTextMessage) {
                onTextMessage(channelTextMessage);
            }

            private void onTextMessage(@Nullable ChannelTextMessage textMessage) {
                if (textMessage != null) {
                    addText(textMessage.text);
                }
            }
        });

        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelLongIntRequest>() {
            @Override
            public void onChanged(@Nullable ChannelLongIntRequest channelLongIntRequest) {
                onChannelRequest(channelLongIntRequest);
            }

            private void onChannelRequest(@Nullable ChannelLongIntRequest longIntRequest) {
                if (longIntRequest != null) {
                    onChannelChanged(longIntRequest.mode, longIntRequest.uid);
                }
            }
        });

        viewModel.getGiftLiveData().observe(getViewLifecycleOwner(), new Observer<GiftSendEvent>() {
            @Override
            public void onChanged(@Nullable GiftSendEvent giftSendEvent) {
                onGiftEvent(giftSendEvent);
            }

            private void onGiftEvent(@Nullable GiftSendEvent event) {
                if (event != null) {
                    addText(ChannelTextFactory.giftMessage(event.getSendInfo()));
                }
            }
        });

        viewModel.getSendResultLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelInfoDetailMessage>() {
            @Override
            public void onChanged(@Nullable ChannelInfoDetailMessage channelInfoDetailMessage) {
                onNotice(channelInfoDetailMessage);
            }

            private void onNotice(@Nullable ChannelInfoDetailMessage notice) {
                if (notice != null) {
                    showNotice(notice);
                }
            }
        });
    }

    private void showNotice(ChannelInfoDetailMessage notice) {
        ToastUtil.showShortToast(getContext(), ChannelTextUtils.channelSendErrorMessage(notice));

    }

    public void addText(ChannelText cachedText) {
        // Only normal texts are dropped when blank; system and gift texts are kept whatever their
        // text.
        if (cachedText.type == ChannelText.Type.NORMAL && StringUtils2.isBlank(cachedText.text)) {
            return;
        }
        // When scrolled up, the text is queued without moving the list, and it is dropped if the
        // chat is still empty.
        if (!isUserScrolledUp()) {
            enqueueText(cachedText);
            // If the text was only batched, this scroll runs before the text is added.
            scrollToBottom();
        } else if (adapter.size() > 0) {
            enqueueText(cachedText);
        }
    }

    // Texts arriving within a second of the last flush are batched and flushed later
    private void enqueueText(ChannelText cachedText) {
        long now = System.currentTimeMillis();
        pendingTexts.add(cachedText);

        // Example: last flush at 10,000 ms. A text at 10,600 gives 9,600 <= 10,000, so it waits
        // for a flush posted 1,000 ms later; a text at 11,200 gives 10,200 > 10,000 and flushes
        // everything pending at once.
        if (lastFlushTime != 0l && now - 1000 <= lastFlushTime) {
            if (!flushScheduled) {
                flushScheduled = true;
                getHandler().postDelayed(flushTask, 1000);
            }
        } else {
            adapter.addMessages(pendingTexts);
            pendingTexts.clear();
            lastFlushTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        // Drops a posted flush; its texts stay in pendingTexts until a later text triggers the
        // next flush.
        getHandler().removeCallbacks(flushTask);
        flushScheduled = false;
        super.onPause();
    }

    private Handler getHandler() {
        return handler;
    }

    private void scrollToBottom() {
        // Uses the count, one past the last index, unlike focusLastMessage, which takes focus from
        // touch and uses count - 1.
        listView.setSelection(adapter.getCount());
    }

    public void onChannelChanged(int loginFlag, long channelId) {
        // Only mode 200 is acted on; the request's uid is compared with the adapter's stored id,
        // and a different value clears the chat and becomes the new id.
        if (loginFlag == 200) {
            if (channelId != adapter.getChannelId()) {
                clearMessages();
                adapter.setChannelId(channelId);
            }
        }
    }

    private boolean isUserScrolledUp() {
        // Example: with 50 messages and row 47 as the last visible, 47 < 49, so the user counts as
        // scrolled up.
        return listView.getLastVisiblePosition() < adapter.getCount() - 1;
    }

    private void clearMessages() {
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clearMessages();
        }
    }

    public void focusLastMessage() {
        listView.requestFocusFromTouch();
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onShow() {
        super.onShow();
        focusLastMessage();
    }

    @Override
    public void onHide() {
        super.onHide();

        focusLastMessage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scrollToBottom();
    }
}
