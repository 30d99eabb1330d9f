/*
 * Shows the PK channel's text stream in a ListView backed by PkTextAdapter. Observers registered
 * in observeViewModel turn view-model events (channel texts, PK texts, gift broadcasts and follow
 * reports) into ChannelText items and pass each one to handleText. handleText filters them and
 * hands them to enqueueText, which either adds them to the adapter at once or holds them in
 * pendingTexts for flushRunnable, posted on handler one second later. PK info updates go straight
 * to the adapter, a user request with mode 200 clears the list, and send results raise a toast.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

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
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.event.FollowReport;
import com.yy.a.velrilor.basesdk.pk.event.PkTextMessage;
import com.yy.app.velrilor.basesdk.pk.bean.PkGiftInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.basesdk.pk.bean.message.ChannelTextFactory;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelpk.adapter.PkTextAdapter;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;
import com.yy.velrilor.activity.channel.pk.FlushMessagesRunnable;

import java.util.ArrayList;

public class PkChannelTextFragment extends ChannelTemplate<PkChannelViewModel> {

  public PkTextAdapter adapter;
  private ListView listView;
  private View rootView;
  /**
   * Texts held back by enqueueText until the next flush; emptied after each immediate flush and by
   * clearMessages.
   */
  public ArrayList<ChannelText> pendingTexts = new ArrayList<>();
  /**
   * Wall-clock millis of the last immediate flush in enqueueText; 0 means nothing has been flushed
   * yet, so the first text is added at once.
   */
  public long lastFlushTime = 0;

  /**
   * Created in onCreateView and bound to the thread that runs it; enqueueText, onResume and
   * onPause all use it, so none of them may run before onCreateView.
   */
  private Handler handler;
  /**
   * Set while a delayed flush is pending: posted, or held across a pause until onResume posts it
   * again. At most one is pending at a time.
   */
  public boolean flushScheduled;
  private long lastFetchedValue = 0;

  /**
   * Built with this fragment; the same instance is posted, reposted and removed, so
   * removeCallbacks in onPause cancels exactly what was posted.
   */
  Runnable flushRunnable = new FlushMessagesRunnable(this);

  public static PkChannelTextFragment newInstance() {
    return new PkChannelTextFragment();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_pk_channel_text, container, false);
    // viewModel is fetched before the adapter because the adapter takes it and is given its
    // channel sid.
    viewModel = getViewModel(PkChannelViewModel.class);
    adapter = new PkTextAdapter(getFragmentManager(), getActivity(), 200, viewModel);
    adapter.setUid(viewModel.getChannelSid());
    adapter.setTextColor(Color.parseColor("#303030"));
    listView = (ListView) rootView.findViewById(R.id.lv_text);
    listView.setBackgroundColor(Color.parseColor("#1A151E"));
    listView.setAdapter(adapter);
    // Positions the list at the end of whatever the new adapter holds before any observer delivers
    // texts.
    scrollToLatest();

    handler = new Handler();

    // Observers are registered last, once viewModel, adapter, listView and handler exist, since
    // every callback path uses them.
    observeViewModel();

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    lastFetchedValue = viewModel.getCurrentUid();
    // Reposts a flush that onPause removed; the full one-second delay starts over rather than
    // resuming the remaining time.
    if (flushScheduled) {
      handler.postDelayed(flushRunnable, 1000);
    }
  }

  @Override
  public void onPause() {
    // The pending flush is cancelled while paused; onResume posts it again for the texts still in
    // pendingTexts.
    handler.removeCallbacks(flushRunnable);

    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // adapter can still be null here if the view was never created.
    if (adapter != null) {
      adapter.clearImageCache();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reads the resources' current configuration rather than newConfig; an orientation other than
    // landscape or portrait leaves the background unchanged.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      listView.setBackgroundColor(Color.TRANSPARENT);
    } else if (getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_PORTRAIT) {
      listView.setBackgroundColor(Color.parseColor("#1A151E"));
    }
    // Re-pins the list to its end after the layout change.
    scrollToLatest();
  }

  /**
   * Selects position count, one past the last index (for 5 items, position 5), with a top offset
   * of 0.
   */
  public void scrollToLatest() {
    int count = adapter.getCount();
    Logger.debug(this, "text count=%d", count);
    listView.setSelectionFromTop(count, 0);
  }

  /**
   * Selects the last index directly after requesting focus from touch; with an empty adapter the
   * index is -1. onShow and onHide both call this.
   */
  public void forceScrollToBottom() {
    listView.requestFocusFromTouch();
    listView.setSelection(adapter.getCount() - 1);
  }

  @Override
  public void onShow() {
    super.onShow();
    forceScrollToBottom();
  }

  @Override
  public void onHide() {
    super.onHide();
    forceScrollToBottom();
  }

  private void onPkMessage(PkInfo pkInfo) {

    // Ignores PK info with a non-positive id, and updates that arrive before the adapter exists.
    if (adapter != null && pkInfo.getPkId() > 0) {
      adapter.setPkInfo(pkInfo);
    }
  }

  // Texts arriving within a second of the last flush are batched and flushed once, a second later
  private void enqueueText(ChannelText text) {
    long now = System.currentTimeMillis();
    pendingTexts.add(text);
    long oneSecondAgo = now - 1000;
    // Example: last flush at 10000 ms and a text at 10500 gives 9500, which is not past 10000, so
    // the text waits; a text at 11200 gives 10200 > 10000 and flushes everything pending at once.
    if (lastFlushTime == 0 || oneSecondAgo > lastFlushTime) {
      // Adds the whole pending list, not just this text, so held texts stay ahead of it in order.
      adapter.addTexts(pendingTexts);
      pendingTexts.clear();
      lastFlushTime = System.currentTimeMillis();
    } else {
      // flushScheduled keeps a second post from stacking; the immediate flush above does not reset
      // it.
      if (!flushScheduled) {
        flushScheduled = true;
        handler.postDelayed(flushRunnable, 1000);
      }
    }
  }

  /**
   * True when the last visible row is above the final adapter index; for example, 10 items with
   * row 7 last visible gives 7 < 9.
   */
  private boolean isNotAtBottom() {
    return listView.getLastVisiblePosition() < (adapter.getCount() - 1);
  }

  /**
   * Empties pendingTexts as well as the adapter; the adapter is cleared only when it holds rows.
   */
  private void clearMessages() {
    pendingTexts.clear();
    if (adapter != null && adapter.getCount() > 0) {
      adapter.clear();
    }
  }

  private void handleText(ChannelText text) {

    // Normal texts whose body StringUtils2 reports as an image message are dropped before any
    // batching.
    if (text.type == ChannelText.Type.NORMAL && StringUtils2.isImageMessage(text.text)) {
      return;
    }
    if (text.type == ChannelText.Type.PK_GIFT) {
      // PK gift texts must carry a PkGiftInfo in extra, or the cast throws. Gifts with an empty
      // expand payload are skipped.
      if (CollectionUtils.isEmpty(((PkGiftInfo) text.extra).expand)) {
        return;
      }
    }
    // At the bottom, the text is queued and the list scrolled; the scroll runs even when the text
    // was only held for a later flush.
    if (!isNotAtBottom()) {
      enqueueText(text);
      scrollToLatest();
    } else {
      // When scrolled up, the text is queued without scrolling, but only if the adapter already
      // has texts; otherwise it is dropped.
      if (adapter.getTextCount() > 0) {
        enqueueText(text);
      }
    }
  }

  /**
   * Builds the tip text from the send result through ChannelTextUtils and shows it as a short
   * toast.
   */
  private void showMessage(ChannelInfoDetailMessage message) {
    String tips = ChannelTextUtils.channelSendErrorMessage(message);
    ToastUtil.showShortToast(getContext(), tips);
  }

  private void observeViewModel() {
    // Observers are tied to this fragment's view lifecycle. Each casts the raw value, so a LiveData
    // emitting another type throws ClassCastException.
    viewModel
        .getTextLiveData()
        .observe(
            getViewLifecycleOwner(),
            new Observer() {
              @Override
              public void onChanged(@Nullable Object o) {
                handleChannelText((ChannelTextMessage) o);
              }

              public void handleChannelText(@Nullable ChannelTextMessage message) {
                if (message != null) {
                  handleText(message.text);
                }
              }
            });

    viewModel
        .getPkTextLiveData()
        .observe(
            getViewLifecycleOwner(),
            new Observer() {
              @Override
              public void onChanged(@Nullable Object o) {
                handlePkText((PkTextMessage) o);
              }

              public void handlePkText(@Nullable PkTextMessage pkTextMessage) {
                if (pkTextMessage != null) {
                  handleText(
                      ChannelTextFactory.pkMessage(
                          pkTextMessage.messageType, pkTextMessage.content));
                }
              }
            });

    viewModel
        .getGiftBroadcastLiveData()
        .observe(
            getViewLifecycleOwner(),
            new Observer() {
              @Override
              public void onChanged(@Nullable Object o) {
                handleGiftBroadcast((GiftBroadcastEvent) o);
              }

              public void handleGiftBroadcast(@Nullable GiftBroadcastEvent event) {
                Logger.debug("PkChannelTextFragment", "onReceiveSendGiftBroEvent");
                if (event != null) {
                  // Each gift broadcast becomes a text through ChannelTextFactory.pkGiftMessage
                  // and then passes the same handleText filters as other texts.
                  handleText(ChannelTextFactory.pkGiftMessage(event));
                }
              }
            });

    viewModel
        .getPkInfoBroLiveData()
        .observe(
            getViewLifecycleOwner(),
            new Observer() {
              @Override
              public void onChanged(@Nullable Object o) {
                handlePkInfoData((PkInfoData) o);
              }

              public void handlePkInfoData(@Nullable PkInfoData infoData) {
                if (infoData != null) {
                  // PK info only updates the adapter's PK state and adds no text to the list.
                  onPkMessage(infoData.getPkInfo());
                }
              }
            });

    viewModel
        .getFollowReportLiveData()
        .observe(
            getViewLifecycleOwner(),
            new Observer() {
              @Override
              public void onChanged(@Nullable Object o) {
                handleFollowReport((FollowReport) o);
              }

              public void handleFollowReport(@Nullable FollowReport followReport) {
                if (followReport != null) {
                  // A follow report becomes a text built from both users' uids and nicks, the
                  // action and the extra data.
                  handleText(
                      ChannelTextFactory.concernOrJoinMessage(
                          followReport.uid,
                          followReport.targetUid,
                          followReport.action,
                          followReport.nick,
                          followReport.targetNick,
                          followReport.extra));
                }
              }
            });

    viewModel
        .getUserLiveData()
        .observe(
            getViewLifecycleOwner(),
            new Observer() {
              @Override
              public void onChanged(@Nullable Object o) {
                handleLongIntRequest((ChannelLongIntRequest) o);
              }

              public void handleLongIntRequest(@Nullable ChannelLongIntRequest longIntRequest) {
                // Only a request with mode 200 clears the list; other modes are ignored.
                if (longIntRequest != null && longIntRequest.mode == 200) {
                  clearMessages();
                }
              }
            });
    viewModel
        .getSendResultLiveData()
        .observe(
            getViewLifecycleOwner(),
            new Observer() {
              @Override
              public void onChanged(@Nullable Object o) {
                handleInfoDetail((ChannelInfoDetailMessage) o);
              }

              public void handleInfoDetail(@Nullable ChannelInfoDetailMessage message) {
                if (message != null) {
                  showMessage(message);
                }
              }
            });
  }
}
