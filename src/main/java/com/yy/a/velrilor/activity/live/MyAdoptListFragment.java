/*
 * Lists the adoptions the user attends in a pull-to-refresh list, with loading, empty, login-hint
 * and failure states shown by a ServerLoadingViewAnimator. Every load goes through loadAttendList
 * to the adopt model, whose callback fills the adapter and picks the state. Retry, pull-down,
 * refresh and a successful login all start that same load. A data-set observer on the adapter also
 * switches between the empty and content pages on each adapter change while the user is logged in.
 */
package com.yy.a.velrilor.activity.live;

import android.database.DataSetObserver;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrilor.adopt.httpApi.HttpCallback;
import com.velrilor.adopt.httpApi.response.AdoptAttendListResponse;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.adopt.fragment.AdoptLiveFragment;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class MyAdoptListFragment extends AdoptLiveFragment implements
        LoginCallback.Result,
        ServerLoadingViewAnimator.LoginClickListener,
        ServerLoadingViewAnimator.RetryClickListener,
        PullToRefreshBase.OnRefreshListener {

    private ServerLoadingViewAnimator loadingAnimator;
    private PullToRefreshListView listView;
    private AttendAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingAnimator = (ServerLoadingViewAnimator) view.findViewById(R.id.serverLoadingView);
        loadingAnimator.setRetryClickListener(this);
        loadingAnimator.setLoginClickListener(this);
        // The empty-state text and image are set before the list is shown, so later showNoContent
        // calls use them.
        loadingAnimator.setNoContentConfig(getString(R.string.favorite_List_empty), R.drawable.adopt_love_empty);

        listView = (PullToRefreshListView) loadingAnimator.showLoading(R.layout.widge_list_item_help_anymore_tail,
                getString(R.string.favorite_List_empty));
        adapter = new AttendAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        // Runs on each adapter change; when the user is logged out it does nothing, which leaves
        // the login hint from updateEmptyState in view.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (AppModel.INSTANCE.getLoginModel().isLoggedIn()) {
                    if (adapter.getCount() == 0) {
                        loadingAnimator.showNoContent();
                    } else {
                        loadingAnimator.showContentPage();
                    }
                }
            }
        });
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);

    }

    @Override
    public void refresh() {
        super.refresh();
        loadAttendList();
    }

    @Override
    public void onPullDownToRefresh() {
        loadAttendList();
    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onRetry() {
        loadAttendList();
    }

    @Override
    public void onLoginClick() {
        // Opens login with request code 2; onSuccess, the login callback below, then reloads the
        // list.
        ActivityNavigator.openLoginForResult(getActivity(), 2);
    }

    /**
     * Reloads whatever the login flag's value is.
     */
    @Override
    public void onSuccess(boolean login) {
        loadAttendList();
    }

    @Override
    public void onError(TypeInfo.LoginResult loginResult, String errMsg) {

    }

    /**
     * No loading page is shown here; the current page stays until attendCallback runs.
     */
    private void loadAttendList() {
        AppModel.INSTANCE.getAdoptModel().queryAttendList(attendCallback);
    }

    /**
     * Created with the fragment, so it already exists when any lifecycle call reaches
     * loadAttendList.
     */
    private HttpCallback<List<AdoptAttendListResponse>> attendCallback = new HttpCallback<List<AdoptAttendListResponse>>() {
        @Override
        public void onSuccess(List<AdoptAttendListResponse> data) {
            listView.onRefreshComplete();
            adapter.setItems(data);

            // Null or empty data goes to updateEmptyState, which shows the login hint when logged
            // out and the empty page otherwise.
            if (data == null || data.isEmpty()) {
                updateEmptyState();
            } else {
                loadingAnimator.showContentPage();
            }
        }

        @Override
        public void onFail(int code, String msg) {
            // Both outcomes complete the pull-down refresh, so the header does not stay in its
            // refreshing state.
            listView.onRefreshComplete();
            loadingAnimator.showFail();
        }
    };

    private void updateEmptyState() {
        if (!AppModel.INSTANCE.getLoginModel().isLoggedIn()) {
            loadingAnimator.showLoginHint(getResources().getString(R.string.please_login));
        } else {
            loadingAnimator.showNoContent();
        }
    }
}
