/*
 * A ViewAnimator that pages between a loading page, a caller's content layout, and no-content,
 * fail and login pages that are built on first demand. Each setup call clears every child, adds
 * the loading layout as child 0 and the content layout as child 1, shows loading, and returns the
 * content view for the caller to fill. When an adapter is passed, an observer on it switches to
 * content or no-content on each change notification, judged by the item count. The adapter-taking
 * setups first unregister the observer left by an earlier adapter-taking call. Retry taps return
 * to loading and call the retry listener; the login page's button calls the login listener.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;

public class ServerLoadingViewAnimator extends ViewAnimator {
    protected View loadingView;
    protected View noContentView;
    protected View failView;
    protected View contentView;
    protected DataSetObserver adapterObserver;
    protected RecyclerAdapterObserver recyclerObserver;
    /**
     * Set from the tips of every setup call and from setNoContentConfig, but read only when the
     * no-content page is built.
     */
    protected String noContentText;
    /**
     * -1 keeps the image the no-content layout already has.
     */
    protected int noContentImageRes = -1;
    /**
     * Child positions recorded as each page is added; they hold until the next setup call clears
     * the children.
     */
    protected int noContentIndex, failIndex;
    protected RetryClickListener retryListener;
    protected LoginClickListener loginListener;

    public ServerLoadingViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No observer is attached here, so the caller moves off the loading page itself; an observer
     * from an earlier adapter call stays registered.
     */
    public View showLoading(int contentResId, String tips) {
        return setupLoadingView(contentResId, tips);
    }

    public View showWithAdapter(int contentResId, Adapter adapter, String tips) {
        unregisterAdapterObserver();
        adapterObserver = new AdapterObserver(adapter);
        // There is no initial count check: loading stays up until the adapter first reports a
        // change.
        adapter.registerDataSetObserver(adapterObserver);
        return setupLoadingView(contentResId, tips);
    }

    /**
     * As showWithAdapter, for an expandable list: the content page shows once its groups hold any
     * child row, the no-content page otherwise.
     */
    public View inflateContentView(int contentResId, ExpandableListAdapter adapter, String tips) {
        unregisterAdapterObserver();
        ExpandableAdapterObserver observer = new ExpandableAdapterObserver();
        observer.adapter = adapter;
        observer.animator = this;
        adapterObserver = observer;
        adapter.registerDataSetObserver(observer);
        return setupLoadingView(contentResId, tips);
    }

    /**
     * Only onChanged is overridden, so item-range notifications such as inserts or removals leave
     * the page as it is; notifyDataSetChanged is what switches it.
     */
    public View showWithRecyclerAdapter(int contentResId, RecyclerView.Adapter adapter, String tips) {
        unregisterAdapterObserver();
        recyclerObserver = new RecyclerAdapterObserver(adapter);
        adapter.registerAdapterDataObserver(recyclerObserver);
        return setupLoadingView(contentResId, tips);
    }

    private void unregisterAdapterObserver() {
        // The cast reaches the adapter the observer was registered on, so it is removed from the
        // right adapter.
        if (adapterObserver instanceof AdapterObserver) {
            ((AdapterObserver) adapterObserver).adapter.unregisterDataSetObserver(adapterObserver);
        } else if (adapterObserver instanceof ExpandableAdapterObserver) {
            ((ExpandableAdapterObserver) adapterObserver).adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapterObserver = null;
        if (recyclerObserver != null) {
            recyclerObserver.adapter.unregisterAdapterDataObserver(recyclerObserver);
            recyclerObserver = null;
        }
    }

    private View setupLoadingView(int contentResId, String tips) {
        this.noContentText = tips;
        // Clearing children and then nulling the page fields makes the show methods inflate fresh
        // pages and record fresh indices. Example: after setup the children are [loading,
        // content]; a first showFail adds fail at 2, and a later showNoContent adds no-content at
        // 3.
        removeAllViews();
        noContentView = null;
        failView = null;
        loginView = null;
        loadingView = null;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingView = inflater.inflate(R.layout.layout_loading, null);
        this.addView(loadingView);
        showLoadingPage();
        // Added after loading, so content is child 1, which showContentPage relies on.
        contentView = inflate(getContext(), contentResId, null);
        this.addView(contentView);
        return contentView;
    }

    public void showLoadingPage() {
        setDisplayedChild(0);
    }

    public void showContentPage() {
        setDisplayedChild(1);
    }

    public void showNoContent() {
        // Built once per setup, so text and image changes made after this page exists show only
        // after the next setup.
        if (noContentView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            noContentView = inflater.inflate(R.layout.layout_no_content, null);
            TextView tv = noContentView.findViewById(R.id.tv_text);
            tv.setText(noContentText);
            if (noContentImageRes != -1) {
                ImageView iv = noContentView.findViewById(R.id.iv_loading_no_content_bg);
                iv.setImageResource(noContentImageRes);
            }
            this.addView(noContentView);
            noContentView.findViewById(R.id.tv_refresh).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back to loading before the listener runs, so its reload ends on loading
                    // until the adapter or a show call moves the page.
                    showLoadingPage();
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });

            // Taken after addView, so it is the index of the page just appended.
            noContentIndex = getChildCount() - 1;
        }
        setDisplayedChild(noContentIndex);

    }

    public void showFail() {
        if (failView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            failView = inflater.inflate(R.layout.layout_fail, null);
            failView.findViewById(R.id.tv_retry).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingPage();
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });

            this.addView(failView);
            // Same append-then-record step as the no-content page.
            failIndex = getChildCount() - 1;
        }
        setDisplayedChild(failIndex);
    }

    /**
     * Setup overwrites noContentText with its tips, so call this after setup and before the
     * no-content page is first shown; e.g. setup with "A" then this with "B" shows "B".
     */
    public void setNoContentConfig(String noContentText, int resId) {
        this.noContentText = noContentText;
        noContentImageRes = resId;
    }

    public void setRetryClickListener(RetryClickListener listener) {
        this.retryListener = listener;
    }

    // 登录按钮监听
    public void setLoginClickListener(LoginClickListener listener) {
        this.loginListener = listener;
    }

    public interface RetryClickListener {
        void onRetry();
    }

    // login button listener
    public interface LoginClickListener {
        void onLoginClick();
    }

    private class AdapterObserver extends DataSetObserver {
        private Adapter adapter;

        AdapterObserver(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            // Zero items picks the no-content page; any other count picks content.
            if (adapter.getCount() == 0) {
                showNoContent();
            } else {
                showContentPage();
            }
        }
    }

    private class ExpandableAdapterObserver extends DataSetObserver {
        private ExpandableListAdapter adapter;
        ServerLoadingViewAnimator animator;

        @Override
        public void onChanged() {
            // Only child rows count; groups with no children add nothing. Example: groups with 0,
            // 0 and 2 children give 2 and show content, while three empty groups show no-content.
            int count = 0;
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    count++;
                }
            }
            if (count == 0) {
                animator.showNoContent();
            } else {
                animator.showContentPage();
            }
        }
    }

    private class RecyclerAdapterObserver extends RecyclerView.AdapterDataObserver {
        private RecyclerView.Adapter adapter;

        RecyclerAdapterObserver(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            if (adapter.getItemCount() == 0) {
                showNoContent();
            } else {
                showContentPage();
            }
        }
    }

    protected View loginView;
    protected int loginIndex;

    /** Shows the login page: the tips, and a button that tells the login listener. */
    public void showLoginHint(String tips) {
        if (loginView == null) {
            // Reuses the no-content layout, with its refresh button acting as the login button.
            loginView = inflate(getContext(), R.layout.layout_no_content, null);
            loginView.findViewById(R.id.tv_refresh).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loginListener != null) {
                        loginListener.onLoginClick();
                    }
                }
            });
            addView(loginView);
            loginIndex = getChildCount() - 1;
        }
        ((TextView) loginView.findViewById(R.id.tv_text)).setText(tips);
        // The text is set on every call, unlike the no-content page, so each call can change the
        // tips.
        setDisplayedChild(loginIndex);
    }

    static class LoginButtonClickListener implements View.OnClickListener {
        ServerLoadingViewAnimator animator;

        @Override
        public void onClick(View v) {
            // Reads the login listener through the animator field, which must be set before a
            // click.
            if (animator.loginListener != null) {
                animator.loginListener.onLoginClick();
            }
        }
    }
}
