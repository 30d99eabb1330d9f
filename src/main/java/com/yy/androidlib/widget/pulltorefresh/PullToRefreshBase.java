package com.yy.androidlib.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;

/**
 * Pull-to-refresh around a refreshable view T: pulling down past the threshold calls the
 * listener's onPullDownToRefresh until onRefreshComplete(); reaching the list's last item calls
 * its onLastItemVisible (for lists, see PullToRefreshListView).
 */
public class PullToRefreshBase<T extends View> extends EasyRefreshLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onLastItemVisible();
    }

    /** Whether pulling refreshes. */
    public enum Mode {
        PULL_FROM_START,
        DISABLED
    }

    private final T refreshableView;
    protected OnRefreshListener refreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setLoadMoreModel(LoadModel.NONE);
        this.refreshableView = refreshableView;
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addEasyEvent(new EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh();
                }
            }
        });
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setMode(Mode mode) {
        setEnablePullToRefresh(mode != Mode.DISABLED);
    }

    public void onRefreshComplete() {
        refreshComplete();
    }
}
