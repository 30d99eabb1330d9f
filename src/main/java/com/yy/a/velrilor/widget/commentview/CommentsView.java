/*
 * A comment list view capped at 150dp tall. It starts with a plain top-down LinearLayoutManager
 * and switches once to a copy that stacks from the end when the list grows. bindFragment must run
 * before the view is attached, because onAttachedToWindow installs the adapter it creates and
 * registers the observer, and detaching undoes both. addSystemMessages, addComment, clear and
 * scrollToBottom all use the adapter, so they also need bindFragment first. User comments get
 * their long nicknames shortened, with results cached by original name, before they reach the
 * adapter. Adapter change and insert notifications drive the layout switch and the delayed scroll
 * to the bottom.
 */
package com.yy.a.velrilor.widget.commentview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.a.appmodel.comment.Comment;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论Recyclerview
 */
public class CommentsView extends RecyclerView {

    private static final String TAG = "CommentView";


    /**
     * 延迟时间
     */
    private final static long POST_DELAY_MS = 2000;
    /**
     * 默认高度  150dp
     */
    private final static int DEFAULT_HEIGHT_DP = 150;
    /**
     * 昵称最大  116dp
     */
    private static final int MAX_NICK_WIDTH_DP = 116;
    /**
     * 省略号
     */
    private static final String ELLIPSIS = "...";

    /**
     * Null until bindFragment creates it.
     */
    CommentAdapter adapter;
    private Context context;
    /**
     * Height cap in pixels, computed once in init. onMeasure uses it as the height, and
     * updateLayoutManager uses it for its threshold.
     */
    private int maxHeight;
    private int orientation = LinearLayoutManager.VERTICAL;

    /**
     * While true, scheduleScrollToBottom posts nothing.
     */
    boolean suppressPost = false;

    /**
     * Becomes true on the one-way switch in updateLayoutManager and only returns to false in
     * clear. It also picks the measure mode in onMeasure.
     */
    private boolean useStackLayout;
    /**
     * Both managers are built once in init, so switching modes only swaps instances and never
     * creates new ones.
     */
    private LinearLayoutManager stackLayoutManager, linearLayoutManager;

    /**
     * 最后消息发送时间
     */
    long lastPostTime;
    /**
     * 是否添加过非系统评论
     */
    private boolean userCommentAdded = false;

    /**
     * 昵称缓存
     */
    private LruCache<String, String> nickCache = new LruCache<>(100);

    public CommentsView(Context context) {
        super(context);
        init(context);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * The incoming height spec is ignored. In linear mode the list wraps its content up to
     * maxHeight (AT_MOST). In stack mode it always takes the full maxHeight (EXACTLY), so
     * bottom-anchored items sit at the bottom of a fixed box.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // override height
        super.onMeasure(widthSpec,
                MeasureSpec.makeMeasureSpec(maxHeight,
                        useStackLayout ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
    }

    /**
     * 初始化RecyclerView，设置布局Manager
     * @param context 上下文
     */
    private void init(Context context) {
        this.context = context;

        maxHeight = DisplayUtils.dipToPx(context, DEFAULT_HEIGHT_DP);

        stackLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end anchors items to the bottom edge, so new comments appear there and
        // older ones move up.
        stackLayoutManager.setStackFromEnd(true);

        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        setLayoutManager(linearLayoutManager);
        // Returning false leaves every touch to RecyclerView's own handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * 创建评论Adapter
     * @param baseFragment 所属Fragment
     */
    public void bindFragment(BaseFragment baseFragment) {
        // The fragment argument is not used. Calling this again replaces the adapter that
        // onAttachedToWindow will install.
        adapter = new CommentAdapter(context);
    }

    /**
     * 设置Adapter并注册数据观察者
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            // The adapter is set again on each attach because onDetachedFromWindow clears it. The
            // flag below keeps the observer registered only once.
            setAdapter(adapter);
            if (!observerRegistered) {
                adapter.registerAdapterDataObserver(adapterObserver);
                observerRegistered = true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachAdapter();
    }

    /**
     * 直播间底部系统消息.
     */
    public void addSystemMessages(String[] systemMessages) {
        // Null or empty arrays add nothing and schedule no scroll.
        if (!CollectionUtils.isEmpty(systemMessages)) {
            List<Comment> comments = new ArrayList<>();
            for (String str : systemMessages) {
                Comment comment = new Comment(Comment.Type.SYSTEM);
                comment.content = str;
                comment.nickName = context.getString(R.string.comment_from_system);
                // Each system line gets the system nickname from resources and a fixed opaque ARGB
                // color. It skips nickname truncation.
                comment.color = 0xFF6BB42D;
                comments.add(comment);
            }
            // A scroll is scheduled only when the adapter reports that the batch was added.
            if (adapter.addComments(comments)) {
                scheduleScrollToBottom();
            }
        }
    }

    /**
     * 清空Adapter所有的数据
     */
    public void clear(boolean mutable) {
        // This goes back to top-down wrapping so the next batch starts small. It also clears the
        // user-comment flag that hasUserCommentAdded reports.
        useStackLayout = false;
        setLayoutManager(linearLayoutManager);
        adapter.clear(mutable);
        userCommentAdded = false;
    }

    /**
     * 评论控件观察者
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        // A whole-data change re-checks the layout and schedules a scroll. An insert only
        // re-checks the layout, and callers such as addSystemMessages schedule their own scroll.
        @Override
        public void onChanged() {
            super.onChanged();
            updateLayoutManager();
            scheduleScrollToBottom();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateLayoutManager();
        }
    };

    /**
     * Keeps register and unregister paired. Unregistering an observer that was never registered
     * makes the adapter's observable throw IllegalStateException.
     */
    private boolean observerRegistered = false;

    /**
     * Add message comment;
     */
    public void addComment(Comment comment) {
        // The flag flips at the first non-system, non-null comment and logs once. A null comment
        // still goes on to the adapter, and truncateNickName returns early for it.
        if (!userCommentAdded && comment != null && comment.type != Comment.Type.SYSTEM) {
            userCommentAdded = true;
            Logger2.info(TAG, "has added true");
        }
        // Truncation happens before the add so the adapter only ever sees the shortened nickname.
        truncateNickName(comment);
        addToAdapter(comment);
    }

    public boolean hasUserCommentAdded() {
        return userCommentAdded;
    }

    /**
     * 解除观察者，解绑Adapter
     */
    public void detachAdapter() {
        if (adapter != null && observerRegistered) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
            observerRegistered = false;
        }
        // The adapter is dropped even when no observer was registered.
        setAdapter(null);
    }

    /**
     * 消息多于4条或满足高度条件时，切换为自底部堆叠的Layout Manager
     */
    final boolean updateLayoutManager() {
        // Returns true only on the call that performs the switch. getHeight() is the height from
        // the last layout pass, so a tall but short list can trigger the switch too.
        boolean layoutChanged = false;
        if (!useStackLayout) {
            // Switch when there are more than 4 items, or when the wrapped height already exceeds
            // 0.8 of maxHeight, e.g. 0.8 × 150dp = 120dp.
            if (adapter.getItemCount() > 4
                    || 0.8 * maxHeight < getHeight()) {
                setLayoutManager(stackLayoutManager);
                useStackLayout = true;
                layoutChanged = true;
            }
        }
        return layoutChanged;
    }

    /**
     * 距上次发送超过延迟时间时滚动到底部
     */
    final void scheduleScrollToBottom() {
        // A scroll is posted only when more than 2000 ms have passed since lastPostTime. For
        // example, lastPostTime 10000 and now 11500 gives 1500, so nothing is posted.
        long now = System.currentTimeMillis();
        long duration = now - lastPostTime;
        if (!suppressPost && duration > POST_DELAY_MS) {
            // Posting runs the scroll later on the view's message queue, after the current
            // notification has returned.
            post(scrollRunnable);
        }
    }

    /**
     * 滚动Runnable
     */
    final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToBottom();
        }
    };

    public void scrollToBottom() {
        scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 添加到Adapter
     */
    private boolean addToAdapter(Comment comment) {
        return adapter.addComment(comment);
    }

    /* Comment nick name truncation */
    private static final int MAX_NICK_NAME_LENGTH = 8;

    /**
     * scaledDensity includes the user's font scale, and the +0.5 biases toward rounding up. For
     * example, 16sp at 3.0 gives 48.5.
     */
    private float spToPx(float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scale + 0.5f;
    }

    private Paint textPaint;

    @NonNull
    private Paint getTextPaint() {
        // Created lazily at 16sp and reused for every nickname measurement.
        if (textPaint != null) {
            return textPaint;
        }
        textPaint = new Paint();
        textPaint.setTextSize(spToPx(16));
        return textPaint;
    }

    private float ellipsizeWidth = 0F;
    private float getEllipsizeWidth() {
        // Zero means not measured yet. After the first call the ink width of "..." is reused.
        if (ellipsizeWidth > 0) {
            return ellipsizeWidth;
        }

        ellipsizeWidth = 0F;
        Paint paint = getTextPaint();
        Rect bound = new Rect();
        paint.getTextBounds(ELLIPSIS, 0, ELLIPSIS.length(), bound);
        ellipsizeWidth = bound.width();
        return ellipsizeWidth;
    }

    private float maxNickWidth = 0;
    /**
     * Caches the 116dp limit in pixels after the first call.
     */
    private float getMaxNickNameWidth() {
        if (maxNickWidth > 0) {
            return maxNickWidth;
        }
        maxNickWidth = DisplayUtils.dipToPx(context, MAX_NICK_WIDTH_DP);
        return maxNickWidth;
    }

    /**
     * Truncate the nick name, in case it is too long
     * change the name field.
     */
    private void truncateNickName(Comment comment) {
        if (comment == null) {
            return;
        }

        String nick = comment.nickName;
        int nameLength = nick == null ? 0 : nick.length();
        // Names of 8 characters or fewer are never measured. Longer ones are measured once, then
        // served from the cache keyed by the original name.
        if (nameLength <= MAX_NICK_NAME_LENGTH) {
            return;
        }

        String newNick = nickCache.get(nick);
        // already calculated.
        if (newNick != null) {
            comment.nickName = newNick;
            return;
        }

        Rect bound = new Rect();
        Paint paint = getTextPaint();
        float maxWidth = getMaxNickNameWidth();
        paint.getTextBounds(nick, 0, nick.length(), bound);

        /* fit, no truncation */
        if (bound.width() <= maxWidth) {
            // Names that fit are cached as themselves so later lookups skip measuring.
            nickCache.put(nick, nick);
            return;
        }

        // Space left for visible characters after reserving room for the ellipsis.
        float measureWidth = maxWidth - getEllipsizeWidth();

        // Prefixes are tried from length-1 down to 1, so the first fit is the longest. For
        // example, with maxWidth 116, ellipsis 10 and a 12-character name 144 wide, the code tries
        // 11, 10, 9 characters; if 9 measure 105, the result is those 9 plus "...". If not even
        // one character fits, the name stays as it is and nothing is cached.
        for (int i = nameLength - 1; i > 0; i--) {
            paint.getTextBounds(nick, 0, i, bound);

            if (bound.width() <= measureWidth) {
                newNick = nick.substring(0, i) + ELLIPSIS;
                comment.nickName = newNick;
                nickCache.put(nick, newNick);
                break;
            }
        }
    }
}
