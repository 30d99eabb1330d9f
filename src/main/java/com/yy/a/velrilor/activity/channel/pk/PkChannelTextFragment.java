/*
 * A chat message list for a PK channel that collects texts from several callbacks and adds them to
 * the adapter in batches at most about once per MERGE_INTERVAL_MS. Each text passes through
 * addPendingText. If the last flush was more than the interval ago the queue is added at once;
 * otherwise it waits in pendingTexts until flushTask runs on the shared AppModel handler. The root
 * view is kept across view re-creation, and the adapter is rebuilt and seeded with the channel
 * model's texts each time. A sub-channel change clears both the list and the queue.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.message.MessageFactory;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.app.appmodel.pojo.ChannelText;
import com.yy.app.appmodel.pojo.PkGiftMessage;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.adapter.ChannelTextAdapter;
import com.yy.sdk.LoginModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;

public class PkChannelTextFragment extends BaseFragment implements
        ChannelCallback.SubSessionChanged, ChannelCallback.TextCall,
        PkCallback.PkChannelText, PkCallback.PkJoinOrConcernBro, PkCallback.PkNobleEnterChannelBro {

    /**
     * 合并刷新消息列表的最小间隔
     */
    private static final long MERGE_INTERVAL_MS = 1000L;
    /**
     * 列表最大保存消息个数
     */
    private static final int MAX_TEXT_COUNT = 200;

    private ListView listView;
    private ChannelTextAdapter adapter;
    private View rootView;
    /**
     * pendingTexts holds texts not yet given to the adapter. flushScheduled stays true while
     * flushTask is posted, so it is never posted twice.
     */
    private ArrayList<ChannelText> pendingTexts = new ArrayList<>();
    private boolean flushScheduled;
    /**
     * Zero means nothing has been flushed yet, so the first text is added at once.
     */
    private long lastFlushTime = 0;
    private PkRoomState pkViewObject;
    private long selfUid = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A reused root view must be removed from its old parent before it is returned, or adding
        // it to the new container throws.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.channel_text_fragment, container, false);
        }
        // Each view creation gets a fresh adapter capped at MAX_TEXT_COUNT.
        adapter = new ChannelTextAdapter(getFragmentManager(), getActivity(), MAX_TEXT_COUNT);
        adapter.setSubSid(AppModel.INSTANCE.getChannelModel().getCurrentSubSid());
        adapter.setTextColor(Color.parseColor("#303030"));

        listView = (ListView) rootView.findViewById(R.id.message_list);
        listView.setBackgroundColor(Color.parseColor("#1A151E"));
        listView.setAdapter(adapter);
        adapter.addTexts(AppModel.INSTANCE.getChannelModel().getChannelTexts());
        scrollToBottom();

        // In landscape the list becomes transparent, overriding the color set above.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listView.setBackgroundColor(0);
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            listView.setBackgroundColor(Color.parseColor("#1A151E"));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // selfUid is used to skip the user's own join broadcasts. It stays 0 when not logged in.
        if (LoginModel.isLogined()) {
            selfUid = SelfInfoModel.uid();
        }
        // Restarts a flush that onPause cancelled, so queued texts are not stranded.
        if (!pendingTexts.isEmpty() && !flushScheduled) {
            flushScheduled = true;
            getHandler().postDelayed(flushTask, MERGE_INTERVAL_MS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onChannelTextReceived(ChannelText text) {
        // PK gift texts whose gift text is empty are dropped.
        if (text.type == ChannelText.MessageType.PK_GIFT) {
            PkGiftMessage content = (PkGiftMessage) text.content;
            if (CollectionUtils.isEmpty(content.gift.getText())) {
                return;
            }
        }

        // At the bottom, the text is added and the list scrolled so it stays pinned. When the user
        // has scrolled up, it is added without scrolling, and only if the adapter's max count is
        // positive.
        if (!isNotAtBottom()) {
            addPendingText(text);
            scrollToBottom();
        } else if (adapter.getMaxCount() > 0) {
            addPendingText(text);
        }
    }

    private void addPendingText(ChannelText text) {
        long now = System.currentTimeMillis();
        pendingTexts.add(text);
        // Example: last flush at 10000 ms. A text at 10500 gives 9500, not above 10000, so it is
        // queued for flushTask. A text at 11200 gives 10200, so it flushes at once along with the
        // queue.
        if (lastFlushTime == 0 || (now - MERGE_INTERVAL_MS > lastFlushTime)) {
            adapter.addTexts(pendingTexts);
            pendingTexts.clear();
            lastFlushTime = System.currentTimeMillis();
        } else {
            if (!flushScheduled) {
                flushScheduled = true;
                getHandler().postDelayed(flushTask, MERGE_INTERVAL_MS);
            }
        }
    }

    @Override
    public void onPause() {
        // Pending texts are kept, and onResume posts the flush again.
        getHandler().removeCallbacks(flushTask);
        flushScheduled = false;
        super.onPause();
    }

    private Handler getHandler() {
        return AppModel.INSTANCE.getHandler();
    }

    /**
     * Clears flushScheduled even when the queue is empty, which happens when an immediate flush
     * already took the texts.
     */
    Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (!pendingTexts.isEmpty()) {
                adapter.addTexts(pendingTexts);
                pendingTexts.clear();
                lastFlushTime = System.currentTimeMillis();
            }
            flushScheduled = false;
        }
    };

    /**
     * Runs right after queuing, so when the batch is deferred it scrolls to the count before those
     * texts are added.
     */
    public void scrollToBottom() {
        int total = adapter.getCount();
        Logger2.info(this, "text count=%d", total);
        listView.setSelectionFromTop(total, 0);
    }


    public void scrollToLast() {
        listView.requestFocusFromTouch();
        // With an empty adapter this selects -1.
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long curSub) {
        // Failed changes, and changes back to the sub-channel the adapter already shows, keep the
        // current messages.
        if (result != TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
            return;
        }
        if (curSub == adapter.getSubSid()) {
            return;
        } else {
            clearMessages();
            adapter.setSubSid(curSub);
        }
    }

    private boolean isNotAtBottom() {
        // With 50 items, a last visible position of 49 counts as at the bottom, while 47 does not.
        // An empty list gives -1 < -1, which counts as at the bottom.
        return listView.getLastVisiblePosition() < (adapter.getCount() - 1);
    }

    private void clearMessages() {
        // Queued texts are dropped too, so texts from the old sub-channel are never flushed into
        // the new one.
        pendingTexts.clear();
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onAddNewChannelText(ChannelText newChannelText) {
        addText(newChannelText);
    }

    @Override
    public void onJoinOrConcernBroadcast(long uid, long ts, long type, String nickName, String nickIcon, long vipNobleId) {
        Logger2.info("onJoinOrConcernBroadcast", "uid = " + uid + " type = " + type + " vip_noble_id = " + vipNobleId);
        // The user's own joins, and broadcasts missing a nickname or icon, produce no message.
        if (uid != selfUid
                && null != nickName
                && null != nickIcon) {
            ChannelText text = MessageFactory.createJoinOrConcernText(uid, ts, type, nickName, nickIcon, vipNobleId);
            addText(text);
        }
    }

    public void setPkViewObject(PkRoomState pkViewObject) {
        this.pkViewObject = pkViewObject;
    }

    @Override
    public void onNobleEnterChannel(long uid, String nickName) {
        ChannelText text = MessageFactory.createNobleEnterText(uid, nickName);
        if (!isNotAtBottom()) {
            addPendingText(text);
            scrollToBottom();
        } else if (adapter.getMaxCount() > 0) {
            addPendingText(text);
        }
    }

    public void addText(ChannelText text) {
        if (!isNotAtBottom()) {
            addPendingText(text);
            scrollToBottom();
        } else if (adapter.getMaxCount() > 0) {
            addPendingText(text);
        }
    }

    public void detachRootView() {
        // Does nothing before the first onCreateView.
        if (rootView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }
}
