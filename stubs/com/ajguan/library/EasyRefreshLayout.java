// Stand-in for EasyRefreshLayout (com.ajguan.library.EasyRefreshLayout; the library is on no
// registry reached here): pull-to-refresh around one content view. Pulling down while the content is
// at its top moves it down by half the pull; letting go past 70dp enters REFRESHING and calls
// onRefreshing, less springs back. refreshComplete() springs back. When the first RecyclerView in
// the content reaches its end while scrolling down, onLoadMore is called once until
// loadMoreComplete(), unless the load-more mode is NONE. setEnablePullToRefresh(false) turns pulling
// off. There is no header view.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends FrameLayout {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private final List<EasyEvent> events = new ArrayList<>();
    private final int touchSlop;
    private final float triggerDistance;

    private State state = State.RESET;
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private boolean loading;
    private boolean pullToRefreshEnabled = true;
    private float downY;
    private float offset;
    private RecyclerView watchedList;

    private final RecyclerView.OnScrollListener loadMoreWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && loadModel != LoadModel.NONE && !loading && state != State.REFRESHING
                    && !recyclerView.canScrollVertically(1)) {
                loading = true;
                for (EasyEvent e : new ArrayList<>(events)) {
                    e.onLoadMore();
                }
            }
        }
    };

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 70 * context.getResources().getDisplayMetrics().density;
    }

    public void addEasyEvent(EasyEvent event) {
        if (event != null && !events.contains(event)) {
            events.add(event);
        }
    }

    public void setEnablePullToRefresh(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public void setLoadMoreModel(LoadModel model) {
        this.loadModel = model;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public boolean isLoading() {
        return loading;
    }

    public void refreshComplete() {
        changeState(State.COMPLETE);
        moveSpinner(0);
        changeState(State.RESET);
    }

    public void loadMoreComplete() {
        loading = false;
    }

    private void changeState(State newState) {
        state = newState;
    }

    /** Moves the content down to this offset in pixels (never above its place). */
    private void moveSpinner(float to) {
        offset = Math.max(0, to);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerView list = findList(this);
        if (list != watchedList) {
            if (watchedList != null) {
                watchedList.removeOnScrollListener(loadMoreWatcher);
            }
            watchedList = list;
            if (list != null) {
                list.addOnScrollListener(loadMoreWatcher);
            }
        }
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean contentCanScrollUp() {
        View target = watchedList != null ? watchedList : (getChildCount() > 0 ? getChildAt(0) : null);
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !pullToRefreshEnabled || state == State.REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == State.REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                changeState(State.PULL);
                moveSpinner((ev.getY() - downY) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == State.PULL && offset >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    changeState(State.REFRESHING);
                    moveSpinner(triggerDistance);
                    for (EasyEvent e : new ArrayList<>(events)) {
                        e.onRefreshing();
                    }
                } else {
                    changeState(State.RESET);
                    moveSpinner(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
