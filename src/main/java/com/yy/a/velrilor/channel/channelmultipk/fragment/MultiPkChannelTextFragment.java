/*
 * Shows the multi-PK room's chat list and listens to six LiveData streams from MultiPkViewModel.
 * Text, noble-enter, gift-broadcast and follow-report events become ChannelText items that
 * handleText filters and passes to enqueueText. enqueueText hands them to ChannelTextAdapter at
 * once, or batches them behind a one-second flush that flushRunnable runs on the fragment's
 * Handler. A user event with mode 200 empties the list, and send results become toasts. Whether
 * new messages scroll the list depends on whether the last visible row is the adapter's last item.
 */
package com.yy.a.velrilor.channel.channelmultipk.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTextMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelInfoDetailMessage;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.app.velrilor.basesdk.pk.bean.PkGiftInfo;
import com.yy.a.velrilor.basesdk.pk.event.FollowReport;
import com.yy.a.velrilor.basesdk.pk.event.PkNobleEnterChannelEvent;
import com.yy.a.velrilor.basesdk.pk.bean.message.ChannelTextFactory;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelmultipk.chat.ChannelTextAdapter;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;

import java.util.ArrayList;

public class MultiPkChannelTextFragment extends ChannelTemplate<MultiPkViewModel> {
    private ListView textList;
    private ChannelTextAdapter textAdapter;
    private View rootView;
    /**
     * Messages that arrive within a second of the previous flush wait here until flushRunnable, or
     * a later enqueueText call past the one-second window, hands the whole list to the adapter and
     * clears it.
     */
    private ArrayList<ChannelText> pendingTexts = new ArrayList<>();
    /**
     * Time in ms of the last hand-off to the adapter; 0 means none yet, which lets the very first
     * message through at once.
     */
    private long lastFlushTime = 0;
    private Handler handler;
    private long loginUid = 0;

    /**
     * True from the moment a delayed flush is posted until flushRunnable runs, so only one flush
     * is queued at a time; onPause leaves it set so onResume can post the flush again.
     */
    private boolean flushScheduled;
    /**
     * Delivers the batched messages, but scrolls to the newest one only when the list was already
     * at the bottom, so a reader who scrolled up keeps their place.
     */
    Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            if (!pendingTexts.isEmpty()) {
                if (!isNotAtBottom()) {
                    textAdapter.addMessages(pendingTexts);
                    scrollToLatest();
                } else {
                    textAdapter.addMessages(pendingTexts);
                }
                pendingTexts.clear();
                lastFlushTime = System.currentTimeMillis();
            }
            // Cleared even when nothing was pending, so that enqueueText can schedule the next
            // flush.
            flushScheduled = false;
        }
    };

    public static MultiPkChannelTextFragment newInstance() {
        return new MultiPkChannelTextFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_multi_pk_channel_text, container, false);
        // viewModel must be set before the adapter is built, since the adapter takes it and its
        // channel id.
        viewModel = getViewModel(MultiPkViewModel.class);
        textAdapter = new ChannelTextAdapter(getFragmentManager(), getActivity(), 200, viewModel);
        textAdapter.setChannelId(viewModel.getChannelSid());
        textAdapter.setTextColor(Color.parseColor("#FFDA81"));
        textList = (ListView) rootView.findViewById(R.id.lv_text);
        textList.setAdapter(textAdapter);
        scrollToLatest();
        // Created before the observers are registered, because observed messages reach
        // enqueueText, which posts delayed flushes to this handler.
        handler = new Handler();
        observeViewModel();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loginUid = viewModel.getLoginUid();
        // A flush that onPause removed is posted again with a fresh one-second delay, so the
        // pending messages are still delivered.
        if (flushScheduled) {
            handler.postDelayed(flushRunnable, 1000);
        }
    }

    @Override
    public void onPause() {
        // Drops a queued flush before super.onPause() so flushRunnable cannot touch the adapter
        // afterwards.
        handler.removeCallbacks(flushRunnable);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where no adapter was created.
        if (textAdapter != null) {
            textAdapter.clearBitmaps();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scrollToLatest();
    }

    /**
     * Passes the item count itself, one past the last index, as the position, with no top offset.
     */
    public void scrollToLatest() {
        int count = textAdapter.getCount();
        Logger.debug(this, "text count=%d", count);
        textList.setSelectionFromTop(count, 0);
    }

    /**
     * Unlike scrollToLatest, this takes focus from touch and selects the last index, count - 1.
     */
    public void scrollToBottom() {
        textList.requestFocusFromTouch();
        textList.setSelection(textAdapter.getCount() - 1);
    }

    @Override
    public void onShow() {
        super.onShow();
        scrollToBottom();
    }

    @Override
    public void onHide() {
        super.onHide();

        scrollToBottom();
    }

    private void enqueueText(ChannelText channelText) {
        //有东西进来了，就看时间能否刷新列表
        long now = System.currentTimeMillis();
        pendingTexts.add(channelText);
        //距上次提交不足1s时，延迟1s后再统一提交
        if (lastFlushTime == 0 || now - 1000 > lastFlushTime) {
            textAdapter.addMessages(pendingTexts);
            pendingTexts.clear();
            lastFlushTime = System.currentTimeMillis();
        } else {
            if (!flushScheduled) {
                flushScheduled = true;
                handler.postDelayed(flushRunnable, 1000);
            }
        }
    }

    private boolean isNotAtBottom() {
        //当前最后一个可见的是否是数据的最后一个
        Logger.debug("MultiPkChannelTextFragment", "textList.getLastVisiblePosition(): " + textList.getLastVisiblePosition() + " ,textAdapter.getCount(): " + textAdapter.getCount());
        // Example: with 30 items, a last visible position of 29 counts as at the bottom (false),
        // while 25 counts as scrolled up (true).
        return textList.getLastVisiblePosition() < textAdapter.getCount() - 1;
    }

    private void clearTexts() {
        if (textAdapter != null && textAdapter.getCount() > 0) {
            textAdapter.clear();
        }
    }

    /**
     * Image-only normal messages and PK gifts with an empty expand payload are dropped. The PK gift
     * check casts extra to PkGiftInfo.
     */
    private void handleText(ChannelText text) {
        if (text.type == ChannelText.Type.NORMAL && StringUtils2.isImageMessage(text.text)) {
            return;
        }
        if (text.type == ChannelText.Type.PK_GIFT && CollectionUtils.isEmpty(((PkGiftInfo) text.extra).expand)) {
            return;
        }
        // At the bottom, the message is queued and the list follows it; when scrolled up, it is
        // queued without scrolling, and only if the adapter already holds messages.
        if (!isNotAtBottom()) {
            enqueueText(text);
            scrollToLatest();
        } else {
            if (textAdapter.getMessageCount() > 0) {
                enqueueText(text);
            }
        }
    }

    private void showChannelToast(ChannelInfoDetailMessage channelInfoDetailMessage) {
        ToastUtil.showShortToast(getContext(), ChannelTextUtils.channelSendErrorMessage(channelInfoDetailMessage));
    }

    private void observeViewModel() {
        // All observers are tied to this fragment's view lifecycle, and null payloads are ignored.
        viewModel.getTextLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelTextMessage>() {
            @Override
            public void onChanged(@Nullable ChannelTextMessage textData) {
                handlerMessage(textData);

            }

            public void handlerMessage(@Nullable ChannelTextMessage textData) {
                if (textData != null) {
                    handleText(textData.text);
                }

            }
        });

        viewModel.getNobleEnterLiveData().observe(getViewLifecycleOwner(), new Observer<PkNobleEnterChannelEvent>() {
            @Override
            public void onChanged(@Nullable PkNobleEnterChannelEvent nobleEnterMessage) {
                if (nobleEnterMessage != null) {
                    handleText(ChannelTextFactory.nobleEnterMessage(nobleEnterMessage.vipNobleId, nobleEnterMessage.name));
                }
            }
        });

        viewModel.getGiftBroadcastLiveData().observe(getViewLifecycleOwner(), new Observer<GiftBroadcastEvent>() {
            @Override
            public void onChanged(@Nullable GiftBroadcastEvent giftBroadcastEvent) {
                Logger.debug("MultiPkChannelTextFragment", "onReceiveSendGiftBroEvent");
                if (giftBroadcastEvent != null) {
                    handleText(ChannelTextFactory.pkGiftMessage(giftBroadcastEvent));
                }
            }
        });

        viewModel.getFollowReportLiveData().observe(getViewLifecycleOwner(), new Observer<FollowReport>() {
            @Override
            public void onChanged(@Nullable FollowReport followReport) {
                if (followReport != null) {
                    handleText(ChannelTextFactory.concernOrJoinMessage(followReport.uid, followReport.targetUid, followReport.action, followReport.nick, followReport.targetNick, followReport.extra));
                }
            }
        });

        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelLongIntRequest>() {
            @Override
            public void onChanged(@Nullable ChannelLongIntRequest longIntRequest) {
                // Only mode 200 clears the list; other modes leave it untouched.
                if (longIntRequest != null && longIntRequest.mode == 200) {
                    clearTexts();
                }
            }
        });
        viewModel.getSendResultLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelInfoDetailMessage>() {
            @Override
            public void onChanged(@Nullable ChannelInfoDetailMessage channelInfoDetailMessage) {
                if (channelInfoDetailMessage != null) {
                    showChannelToast(channelInfoDetailMessage);
                }
            }
        });
    }
}
