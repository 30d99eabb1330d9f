package com.yy.a.velrilor.widget.syncbannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Plays queued banners one at a time. Subclasses add items to bannerQueue and send message 274;
 * the next item is shown through showBanner, which calls startShow once its content is ready.
 * The banner hides when that time ends and the queue moves on.
 */
public abstract class BaseSyncBannerView extends RelativeLayout {

    protected static final int MSG_NEXT = 274;

    protected final Context context;
    protected final TextView contentTextView;
    protected final Queue<BannerItem> bannerQueue = new LinkedList<>();
    protected boolean isPlaying;
    private BannerItem currentPlayBanner;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            isPlaying = false;
            handler.sendEmptyMessage(MSG_NEXT);
        }
    };

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT && !isPlaying && !bannerQueue.isEmpty()) {
                currentPlayBanner = bannerQueue.poll();
                isPlaying = true;
                showBanner(currentPlayBanner);
            }
        }
    };

    public BaseSyncBannerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        contentTextView = new TextView(context);
        contentTextView.setGravity(Gravity.CENTER);
        addView(contentTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    protected abstract void showBanner(BannerItem item);

    protected BannerItem getCurrentPlayBanner() {
        return currentPlayBanner;
    }

    /**
     * Shows the banner now and hides it after duration ms.
     */
    protected void startShow(long duration) {
        handler.removeCallbacks(hideTask);
        setVisibility(VISIBLE);
        handler.postDelayed(hideTask, duration);
    }

    /**
     * Sizes the banner in dp.
     */
    protected void setBannerSize(float widthDp, float heightDp) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = ScreenUtils.dpToPx(context, widthDp);
        lp.height = ScreenUtils.dpToPx(context, heightDp);
        setLayoutParams(lp);
    }

    /**
     * Cuts text longer than max characters to max characters followed by "...".
     */
    protected String limitLength(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "...";
    }

    /**
     * Drops what is queued and what is showing, e.g. when the screen turns.
     */
    public void onConfigChanged() {
        release();
        setVisibility(GONE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        bannerQueue.clear();
        isPlaying = false;
        currentPlayBanner = null;
    }
}
