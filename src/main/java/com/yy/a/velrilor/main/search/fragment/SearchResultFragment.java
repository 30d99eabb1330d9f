/*
 * Shows live search results for the parent's current query. When it is created or shown, it puts
 * the loader into its loading state, sends a searchLive request with the query and uid through
 * LiveViewModel, and saves the query to history. The reply either fills the list adapter or shows
 * the loader's failure page, whose retry repeats the request, and tapping a result enters that
 * channel. It must sit under a SearchChannelMainFragment, whose searchView supplies the query and
 * is set to show back text and drop focus.
 */
package com.yy.a.velrilor.main.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.ApiUrlBuilder;
import com.yy.a.velrilor.main.live.viewmodel.LiveViewModel;
import com.yy.a.velrilor.main.search.adapter.LiveSearchAdapter;
import com.yy.a.velrilor.main.search.helper.SearchHistory;
import com.yy.a.velrilor.pk.live.event.PkLiveList;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

/**
 * ================================================
 * 展示 keyword 搜索结果
 * ================================================
 */
public class SearchResultFragment extends BaseFragment {
    @BindView(R.id.loading_animator)
    ServerLoadingViewAnimator serverLoadingViewAnimator;
    View rootView;
    private Unbinder unbinder;

    LiveViewModel viewModel;
    LiveSearchAdapter resultAdapter;
    LoginApi accountService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // resultAdapter is created in initViews before observeData registers the observer that
        // fills it, and the request is sent last, once viewModel and accountService exist.
        initViews();
        observeData();
        initServices();
        return rootView;
    }

    private void initViews() {
        updateViewState();
        serverLoadingViewAnimator.setRetryClickListener(new ServerLoadingViewAnimator.RetryClickListener() {
            @Override
            public void onRetry() {
                loadSearchResults();
            }
        });

        resultAdapter = new LiveSearchAdapter();

        ListView listView = (ListView) serverLoadingViewAnimator.showWithAdapter(R.layout.layout_list_view, resultAdapter, getString(R.string.channel_search_no_content));
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored instead of entering a channel.
                LiveBean bean = resultAdapter.getItem(position);
                if (bean != null) {
                    ChannelNavigator.enterChannel(getContext(), bean.sid, bean.ssid, "enter_channel_type_search_live");
                }
            }
        });
    }

    private void observeData() {
        viewModel = createViewModel();
        viewModel.getPkInviteData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@NonNull Object o) {
                updateResults((PkLiveList) o);
            }

            private void updateResults(@NonNull PkLiveList result) {
                // A pkIndex of 0 counts as success and its list goes to the adapter; any other
                // value shows the failure page, where retry calls loadSearchResults.
                if (result.pkIndex == 0) {
                    resultAdapter.setItems(result.liveList);
                } else {
                    serverLoadingViewAnimator.showFail();
                }
            }
        });
    }

    private LiveViewModel createViewModel() {
        // Scoped to this fragment, so it is a separate instance from SearchRecommendFragment's
        // model.
        LiveViewModel model = ViewModelProviders.of(this).get(LiveViewModel.class);
        return model;
    }

    private void initServices() {
        accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        loadSearchResults();
    }

    /**
     * Reads the query from the parent's searchView at call time, so a retry searches whatever is
     * typed then; the same text is saved to history on every call, retries included.
     */
    private void loadSearchResults() {
        String url = ApiUrlBuilder.buildUrl("searchLive",
                "search", ((SearchChannelMainFragment) getParentFragment()).searchView.getQuery(),
                "myUid", accountService.getLoginUserInfo().uid);
        viewModel.requestPk(url);

        SearchHistory.getInstance(getActivity()).addRecord(accountService.getLoginUserInfo().uid, ((SearchChannelMainFragment) getParentFragment()).searchView.getQuery());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time this child is shown, the search runs again for the current query and the page
        // resets to loading.
        if (!hidden) {
            loadSearchResults();
            updateViewState();
        }
    }

    private void updateViewState() {
        ((SearchChannelMainFragment) getParentFragment()).searchView.setCloseText(getString(R.string.channel_search_back));
        ((SearchChannelMainFragment) getParentFragment()).searchView.setFocus(false);
        // The loading page replaces whatever the list showed until the observer sees the next
        // reply.
        serverLoadingViewAnimator.showLoadingPage();

        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
