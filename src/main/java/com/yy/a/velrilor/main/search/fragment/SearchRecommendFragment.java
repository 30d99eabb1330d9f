/*
 * Builds the list shown while the search box has focus: an entry to enter or search the query,
 * matching search history, recent channels filtered through T9SearchHelper, and popular
 * recommendations from LiveViewModel. Recent channels and recommendations arrive through LiveData
 * observers and are kept in fields, and updateRecentList, which the parent calls as the query
 * changes, rebuilds the whole row list from them each time. A click either enters a channel
 * directly or passes a channel id string back to the parent's openChannelById. The parent must be
 * a SearchChannelMainFragment, because its searchView supplies the query.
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.main.live.viewmodel.LiveViewModel;
import com.yy.a.velrilor.main.search.adapter.SearchRecommendAdapter;
import com.yy.a.velrilor.main.search.helper.SearchHistory;
import com.yy.a.velrilor.main.search.helper.T9SearchHelper;
import com.yy.a.velrilor.pk.live.event.PkSearchRecommendList;
import com.yy.a.velrilor.pk.search.bean.HotSearchResult;
import com.yy.a.velrilor.pk.search.bean.PopularSearchResult;
import com.yy.a.velrilor.pk.search.bean.SearchRecommend;
import com.yy.a.velrilor.stats.StatisReporter;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * ================================================
 * 搜索推荐列表。
 * ================================================
 */
public class SearchRecommendFragment extends BaseFragment {
    @BindView(R.id.lv_search_recommend)
    public ListView mSearchList;
    View rootView;
    LiveViewModel liveViewModel;
    private Unbinder unbinder;
    SearchRecommendAdapter adapter;
    /**
     * Latest recommend list from the view model; null until the first update arrives.
     */
    List<SearchRecommend> recommends;
    PersonalCallback userService;
    LoginApi accountService;
    /**
     * Starts as an empty list and is replaced whole by each recent-channels update; the clear-all
     * action empties it in place.
     */
    List<ChannelRecentEntity> recentChannels;
    /**
     * Created in initServices and released in onDestroyView, so it exists only while the view
     * does.
     */
    T9SearchHelper searchFilter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_recent, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecentList();
        // adapter must exist before the recommend observer can write to it, and liveViewModel,
        // created in observeRecommends, is needed by initServices, so these calls must stay in
        // this order.
        initAdapter();
        observeRecommends();
        initServices();
        return rootView;
    }

    private void initRecentList() {
        recentChannels = new ArrayList<>();
    }

    private void initAdapter() {
        adapter = new SearchRecommendAdapter(getActivity());
        adapter.setListener(new SearchRecommendAdapter.OnClearAllListener() {
            @Override
            public void onClearAll() {
                String clearAllMsgConfirm = getString(R.string.channel_search_clear_all_msg_confirm);

                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessage(clearAllMsgConfirm);
                builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // History is cleared with accountService.getUid(). accountService
                        // is set in initServices, which has run by the time the dialog can be
                        // confirmed.
                        SearchHistory.getInstance(getActivity()).clearUser(accountService.getUid());
                        // The shown recent channels are handed to the view model as an array
                        // before the local list is cleared.
                        liveViewModel.saveRecentChannels(recentChannels.toArray(new ChannelRecentEntity[0]));
                        recentChannels.clear();

                        // The rebuild is skipped unless the parent is the search fragment and this
                        // fragment is still attached, because updateRecentList needs both.
                        Fragment parent = getParentFragment();
                        if (parent instanceof SearchChannelMainFragment && isAdded()) {
                            updateRecentList(((SearchChannelMainFragment) parent).searchView.getQuery());
                        }
                    }
                });

                DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
            }
        });
        mSearchList.setAdapter(adapter);
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRecommendClick(position);
            }
        });
    }

    private void observeRecommends() {
        liveViewModel = createViewModel();
        // Each update stores the list for later rebuilds and also passes it to the adapter at
        // once, with an empty query string.
        liveViewModel.getPkResultData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@NonNull Object o) {
                updateRecommends((PkSearchRecommendList) o);
            }

            private void updateRecommends(@NonNull PkSearchRecommendList result) {
                recommends = result.recommendList;
                adapter.setData(result.recommendList, "");
            }
        });
    }

    private LiveViewModel createViewModel() {
        // of(this) scopes the model to this fragment, so it is a separate instance from the one
        // SearchResultFragment gets with its own of(this).
        LiveViewModel model = ViewModelProviders.of(this).get(LiveViewModel.class);
        return model;
    }

    private void initServices() {
        userService = ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class);
        accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);

        liveViewModel.stopPk();
        // Each emission replaces recentChannels but does not rebuild the list, so new entries
        // appear at the next updateRecentList call.
        liveViewModel.getRecentChannels(accountService.getUid()).observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@NonNull Object o) {
                updateRecent((List<ChannelRecentEntity>) o);
            }

            private void updateRecent(@NonNull List<ChannelRecentEntity> result) {
                recentChannels = result;
            }
        });

        searchFilter = new T9SearchHelper(getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible updates only the search view's close text and focus; the list is not
        // rebuilt here.
        if (!hidden) {
            updateCancelText();
        }
    }

    private void updateCancelText() {
        ((SearchChannelMainFragment) getParentFragment()).searchView.setCloseText(getString(R.string.cancel));
        ((SearchChannelMainFragment) getParentFragment()).searchView.setFocus(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released together with the view; initServices makes a new one at the next onCreateView.
        searchFilter.release();
        unbinder.unbind();
    }

    /**
     * Rebuilds the whole row list in a fixed order: the enter or search row (type 9), a history
     * divider (0), history rows (7), the recent header (1), recent rows (5), a divider (8), the
     * recommend header (3) and popular rows (4). The list then goes to the adapter together with
     * the query.
     */
    public void updateRecentList(String query) {
        List<SearchRecommend> data = new ArrayList<>();

        // add enter channel directly
        boolean isChannelFormat = false;
        try {
            // Decides only the wording of the first row. " 42 " trims and parses, giving the
            // enter-channel text, while "abc" throws and gives the search text; an empty query
            // throws as well and logs this error.
            Integer.valueOf(query.trim());
            isChannelFormat = true;
        } catch (NumberFormatException e) {
            Logger.error(this, "updateRecentList format sid error!");
        }

        // String.format inserts the raw, untrimmed query into the localized template.
        if (!CollectionUtils.isEmpty(query)) {
            if (isChannelFormat) {
                data.add(new SearchRecommend(9,
                        "", String.format(getString(R.string.enter_some_channel), query), "", "", null));
            } else {
                data.add(new SearchRecommend(9,
                        "", String.format(getString(R.string.search_some_channel), query), "", "", null));
            }
        }


        // search history records matching the query
        SearchHistory records = SearchHistory.getInstance(getActivity());

        // Keys of the returned map become row titles and its values become the row text.
        Map<String, String> matches = records.findMatches(accountService.getLoginUserInfo().uid, query);

        List<String> keyList = new ArrayList<>();
        for (String key : matches.keySet()) {
            keyList.add(key);
        }

        // Keys are sorted in descending String order, so keys "a", "c", "b" give rows c, b, a.
        Collections.sort(keyList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return reverseCompare((String) o1, (String) o2);
            }

            int reverseCompare(String x, String y) {
                return y.compareTo(x);
            }
        });

        // The history divider appears only for an empty query, so while typing, matches follow the
        // first row directly.
        if (matches.size() > 0 && CollectionUtils.isEmpty(query)) {
            // friendly divider in SearchHistory and others
            SearchRecommend headerDivider = new SearchRecommend(0, "", "", "", "", null);
            data.add(headerDivider);
        }

        for (String key : keyList) {
            String value = matches.get(key);
            data.add(new SearchRecommend(7, key, value, "", "", null));
        }

        // recent channels, filtered by the query when there is one
        List<ChannelRecentEntity> resultList;
        // An empty query shows every recent channel. Otherwise T9SearchHelper filters them using
        // the parent's current searchView text, not the query argument.
        if (CollectionUtils.isEmpty(query)) {
            resultList = recentChannels;
        } else {
            resultList = searchFilter.search(((SearchChannelMainFragment) getParentFragment()).searchView.getQuery(), recentChannels);
        }
        if (resultList != null) {
            // Like the history divider, the recent-visit header appears only for an empty query.
            if (!resultList.isEmpty() && CollectionUtils.isEmpty(query)) {
                data.add(new SearchRecommend(1, "", getString(R.string.recent_visit), "", "", null));
            }
            for (int i = 0; i < resultList.size(); i++) {
                ChannelRecentEntity item = resultList.get(i);
                // Recent rows carry asid and sid as strings; onRecommendClick reads asid back as
                // the channel id for these rows.
                data.add(new SearchRecommend(5, "", item.snick,
                        String.valueOf(item.asid), String.valueOf(item.sid), null));
            }
        }

        // Example: for query "12" with two history matches and no matching recent channel, neither
        // side holds, so no divider is added even though history rows are shown.
        if ((CollectionUtils.isEmpty(query) && matches.size() > 0) || (resultList != null && resultList.size() > 0)) {
            // friendly divider in recommend and others
            SearchRecommend recommendDivider = new SearchRecommend(8, "", "", "", "", null);
            data.add(recommendDivider);
        }

        // The recommend header is added whenever recommends is non-empty, but only entries whose
        // extra is a PopularSearchResult become rows.
        if (!CollectionUtils.isEmpty(recommends)) {
            data.add(new SearchRecommend(3, "", "", "", "", null));
            for (SearchRecommend item : recommends) {
                if (item.getExtra() instanceof PopularSearchResult) {
                    SearchRecommend recommend = new SearchRecommend(4, "", "", "", "", item.getExtra());
                    data.add(recommend);
                }
            }
        }

        adapter.setData(data, query);
    }

    /**
     * Turns a clicked row into a channel entry. Types 6 and 4 carry a result object and enter and
     * report directly. Types 5, 7 and 9 yield a string for the parent's openChannelById, and any
     * other type passes "", which fails to parse there and shows the result child.
     */
    private void onRecommendClick(int position) {
        SearchRecommend item = (SearchRecommend) adapter.getItem(position);
        if (item == null) {
            return;
        }

        String cid = "";
        if (item.type == 5) {
            cid = item.asid;
        } else if (item.type == 7) {
            // A history row also copies its title into the search view before opening it.
            cid = item.title;
            ((SearchChannelMainFragment) getParentFragment()).searchView.setSearchViewText(cid);
        } else if (item.type == 9) {
            // Removing the matching prefix recovers the query: the row built from prefix "进入频道: "
            // and query 123 gives "123".
            if (item.title.contains("搜索直播间: ")) {
                cid = item.title.replace("搜索直播间: ", "");
            } else {
                cid = item.title.replace("进入频道: ", "");
            }
        } else if (item.type == 6) {
            HotSearchResult result = (HotSearchResult) item.getExtra();
            ChannelNavigator.enterChannel(getActivity(), result.asid, result.sid, "enter_channel_from_hot_search");
            StatisReporter.reportSearchResult(result.asid, result.sid, 0L, (int) result.onlineCount);
            return;
        } else if (item.type == 4) {
            PopularSearchResult result = (PopularSearchResult) item.getExtra();
            ChannelNavigator.enterChannel(getActivity(), result.asid, result.sid, "enter_channel_from_popular_search");
            StatisReporter.reportSearchResult(result.asid, result.sid, 0L, (int) result.onlineCount);
            return;
        }

        ((SearchChannelMainFragment) getParentFragment()).openChannelById(cid);
    }
}
