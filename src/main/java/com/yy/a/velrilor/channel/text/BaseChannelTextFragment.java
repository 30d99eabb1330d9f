/*
 * Displays a channel's text chat as a vertical list and batches incoming messages so that they
 * reach the adapter at most about once per second. Texts arrive through the ViewModel's
 * send-result LiveData, are filtered in enqueueText and gathered in pendingTexts. A single delayed
 * flushRunnable, guarded by the scheduled flag, hands the batch to the adapter and scrolls to the
 * end unless the user has scrolled up. Subclasses supply the ViewModel and adapter, which onCreate
 * creates before onCreateView binds the list, so the view relies on that order. A status change
 * with mode 200 empties the list, and state messages appear as toasts.
 */
package com.yy.a.velrilor.channel.text;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelInfoDetailMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTextMessage;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.a.velrilor.utils.cache.ChannelTextUtils;
import com.yy.velrilor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @summary 文字聊天模块的Fragment
 */
public abstract class BaseChannelTextFragment<T extends ChannelViewModel, V extends ChannelTextAdapter>
        extends ChannelTemplate<T> {
    /**
     * Created once in onCreate, so it and its items outlive view recreation; each new list view is
     * reattached to it in setupRecyclerView.
     */
    protected V adapter;
    @BindView(R.id.base_list_view)
    protected com.yy.a.velrilor.widget.list.BaseListView baseListView;
    protected View contentView;

    /**
     * Recreated with every view; isScrolledUp reads the last visible position from it.
     */
    LinearLayoutManager layoutManager;

    private long lastFlushTime = 0;


    /**
     * Guards against posting more than one flush per batch. It is reset after the flush runs, or in
     * onDestroyView when the pending flush is dropped, so the next enqueue schedules a new one.
     */
    private AtomicBoolean scheduled = new AtomicBoolean(false);
    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * fragment, so flushes run on that thread, where the list is updated.
     */
    private Handler handler = new Handler();

    public abstract V createAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        adapter = createAdapter();
    }

    /**
     * Held by the fragment rather than the view, so texts queued while no view exists are kept
     * until onCreateView schedules a flush for them.
     */
    private ArrayList<ChannelText> pendingTexts = new ArrayList<>();

    /**
     * Clears scheduled only after the flush, so the next enqueued text starts a fresh one-second
     * delay.
     */
    Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            flushPendingTexts();
            scheduled.set(false);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), null);
        // The list and adapter are bound before the observers start delivering texts, so a flush
        // always has a list to fill.
        setupRecyclerView(contentView);
        observeViewModel();
        // Texts left over from an earlier view appear one second after the new view is built;
        // compareAndSet keeps a second flush from being posted.
        if (!pendingTexts.isEmpty() && scheduled.compareAndSet(false, true)) {
            handler.postDelayed(flushRunnable, 1000);
        }
        onViewReady();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the posted flush keeps it from touching a destroyed view, while pendingTexts
        // keep their items for the next view.
        handler.removeCallbacks(flushRunnable);
        scheduled.set(false);
        super.onDestroyView();
    }

    /**
     * 通知View已经初始化完毕
     */
    public void onViewReady() {

    }

    public void setupRecyclerView(View contentView) {
        ButterKnife.bind(this, contentView);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        baseListView.setLayoutManager(layoutManager);
        baseListView.setAdapter(adapter);
    }

    /**
     * 定制需要观察的ViewModel
     */
    public void observeViewModel() {
        // Each observer is tied to this fragment's view lifecycle. The payload is cast unchecked, so
        // each LiveData must carry the type its cast expects.
        viewModel.getSendResultLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object textMessage) {
                // Messages with a null payload are ignored below; non-null ones have their text
                // queued, not added directly.
                onTextMessage((ChannelTextMessage) textMessage);
            }

            public void onTextMessage(@Nullable ChannelTextMessage message) {
                if (message != null) {
                    enqueueText(message.text);
                }
            }
        });
        viewModel.getLoggedInLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object longIntRequest) {
                onLongIntRequest((ChannelLongIntRequest) longIntRequest);
            }

            public void onLongIntRequest(@Nullable ChannelLongIntRequest result) {
                if (result != null) {
                    // Only the mode decides anything here; see onStatusChanged.
                    onStatusChanged(result.mode, result.uid);
                }
            }
        });

        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object infoDetail) {
                onInfoDetail((ChannelInfoDetailMessage) infoDetail);
            }

            public void onInfoDetail(@Nullable ChannelInfoDetailMessage result1) {
                if (result1 != null) {
                    showNotice(result1);
                }
            }
        });

    }


    public void enqueueText(ChannelText text) {

        // Only NORMAL texts whose body StringUtils2 reports as an image are dropped; other types
        // pass even with image content.
        if (text.type == ChannelText.Type.NORMAL && StringUtils2.isImageMessage(text.text)) {
            return;
        }
        // 添加到队列
        pendingTexts.add(text);
        // 是否需要延迟刷新
        if (scheduled.compareAndSet(false, true)) {
            // The first text of a batch starts the one-second timer, and later texts only join the
            // list until it fires. For example, texts arriving at 0, 300 and 900 ms all show
            // together at about 1000 ms.
            handler.postDelayed(flushRunnable, 1000);
        }
    }

    public void onStatusChanged(int mode, long uid) {
        // Mode 200 empties the list; every other mode leaves it unchanged.
        if (mode == 200) {
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // The adapter is null before onCreate, and an empty list is left alone to skip a needless
        // full refresh.
        if (adapter != null) {
            if (adapter.getItemCount() > 0)
                adapter.clearItems();
        }
    }

    /**
     * 滚动到最底部
     */
    protected void scrollToEnd() {
        int totalCount = adapter.getItemCount();
        Logger.debug("isScreenLocked", "isScreenLocked scrollToEnd totalCount:%d", totalCount);
        baseListView.scrollToPosition(totalCount - 1);
    }


    private void flushPendingTexts() {
        if (pendingTexts.isEmpty()) {
            // 空处理
            return;
        }
        // 是否上翻锁屏
        boolean isScrolledUp = isScrolledUp();
        // isScrolledUp was measured before this add, so it reflects where the user was reading
        // rather than the grown list.
        adapter.addItems(pendingTexts);
        // The adapter has copied each text into its own buffer, so clearing here does not remove
        // them from the list.
        pendingTexts.clear();
        lastFlushTime = System.currentTimeMillis();
        // 不上翻时自动滚动到底部
        if (!isScrolledUp) {
            scrollToEnd();
        }
    }

    private boolean isScrolledUp() {
        boolean isScrolledUp = false;
        int lastPos = layoutManager.findLastVisibleItemPosition();
        int totalCount = adapter.getItemCount();
        Logger.debug("isScreenLocked", "isScreenLocked lastPos:%d,totalCount:%d", lastPos, totalCount);
        // The user counts as scrolled up when more than three rows lie below the last visible one.
        // With 50 items, a last visible position of 45 is below 47, so scrolling stops; at 47 it
        // continues. A lastPos of 0 or -1 never counts.
        if (lastPos > 0 && lastPos < totalCount - 3) {
            // 上翻锁屏不再自动滚动
            isScrolledUp = true;
        }
        return isScrolledUp;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation or other configuration change, the newest message is brought back into
        // view.
        scrollToEnd();
    }

    /**
     * 展示系统通知
     */
    public void showNotice(ChannelInfoDetailMessage notice) {
        // ChannelTextUtils turns the state message into the toast text.
        String text = ChannelTextUtils.channelSendErrorMessage(notice);
        ToastUtil.showShortToast(getContext(), text);
    }

    public abstract T createViewModel();

    public int getLayoutId() {
        // Any replacement layout must contain base_list_view, because the binding fails without
        // it.
        return R.layout.fragment_base_channel_text;
    }

}
