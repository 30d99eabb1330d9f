/*
 * Hosts the channel search screen: it puts a search view into the activity's action bar and swaps
 * two child fragments beneath it, a recommendation list and a result list, in
 * R.id.fragment_container. Gaining focus on the search view shows the recommend child and losing
 * it shows the result child; text changes rebuild the recommend list, and a submit either opens
 * the channel whose id is the numeric query or falls back to the result child. Both children read
 * searchView through getParentFragment(), so searchView must be assigned before either child
 * creates its view. Closing removes this fragment from the activity's fragment manager.
 */
package com.yy.a.velrilor.main.search.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.a.velrilor.main.search.helper.SearchHistory;
import com.yy.a.velrilor.main.search.widget.serchView.PkStyleSearchView;
import com.yy.a.velrilor.main.search.widget.serchView.SearchViewType;
import com.yy.a.velrilor.stats.StatisReporter;
import com.yy.velrilor.utils.KeyboardUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SearchChannelMainFragment extends BaseFragment {
    private static final String TAG = "a";
    View rootView;
    SearchRecommendFragment recommendFragment;
    SearchResultFragment resultFragment;
    LoginApi accountService;
    public PkStyleSearchView searchView;
    /**
     * The child now shown. It is null until the first switchFragment completes, and it is what
     * makes a repeated switch to the same child do nothing.
     */
    private BaseFragment currentFragment;
    /**
     * Set for the duration of switchFragment, so a call that arrives while a switch is still
     * committing returns at once instead of nesting a second transaction; it is reset only after
     * commitNow returns.
     */
    AtomicBoolean switching = new AtomicBoolean(false);

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(this, " SearchChannelMainFragment onCreateView");
        rootView = inflater.inflate(R.layout.fragment_search_channel, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initSearchView();
        initServices();

        return rootView;
    }

    private void initSearchView() {
        // The view is installed as the action bar's full-size custom view. The cast requires an
        // AppCompatActivity host, and without a support action bar the view is still built and
        // wired but not shown.
        searchView = new PkStyleSearchView(getContext(), SearchViewType.TextInputAndFocusClear);
        searchView.setQueryHint(getString(R.string.search_channel_hint_live_fragment));

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(searchView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }

        searchView.setOnQueryTextListener(new PkStyleSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String content) {
                openChannelById(content);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String content) {
                // Every text change rebuilds the recommend list, even while the result child is
                // showing; recommendFragment is assigned further down in this method, before any
                // callback can fire.
                recommendFragment.updateRecentList(content);

                return true;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // switch fragment
                    if (recommendFragment == currentFragment) {
                        // switchFragment below returns early when the recommend child is already
                        // current, so its list is refreshed here for the current query instead.
                        recommendFragment.updateRecentList(searchView.getQuery());
                    }
                    switchFragment(recommendFragment);
                } else {
                    // Losing focus shows the result child, whose onHiddenChanged then reloads
                    // results for the current query.
                    switchFragment(resultFragment);
                }
            }
        });
        searchView.setOnCloseSearchViewListener(new PkStyleSearchView.OnCloseSearchViewListener() {
            @Override
            public void onClose() {
                closeSearch();
            }
        });
        // Children restored by the fragment manager after recreation are removed synchronously
        // before fresh instances are made, so stale copies never sit in the container beside the
        // new ones.
        FragmentManager childManager = getChildFragmentManager();
        if (!childManager.getFragments().isEmpty()) {
            FragmentTransaction cleanup = childManager.beginTransaction();
            for (Fragment restored : childManager.getFragments()) {
                cleanup.remove(restored);
            }
            cleanup.commitNow();
        }
        recommendFragment = new SearchRecommendFragment();
        resultFragment = new SearchResultFragment();
        // commitNow in switchFragment creates the recommend child's view at once, which is why
        // this comes after searchView is assigned.
        switchFragment(recommendFragment);
    }

    private void initServices() {
        // Resolves the login service that openChannelById uses to store the query under the
        // logged-in uid.
        accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Shows targetFragment and hides the previously current child in one synchronous transaction.
     * A target not yet added is added instead of shown, and on the first switch there is nothing
     * to hide, which is logged as an error.
     */
    public void switchFragment(BaseFragment targetFragment) {
        if (currentFragment != null && currentFragment == targetFragment) {
            return;
        }

        // Committing after state is saved would throw IllegalStateException, so the switch is
        // skipped then, and also when this fragment is detached.
        if (!isAdded() || isStateSaved()) {
            return;
        }

        if (!switching.compareAndSet(false, true)) {
            return;
        }

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.fragment_container, targetFragment);
        }

        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        } else {
            Log.e(TAG, " currFragment in SearchMainFragment hide failed..");
        }

        // The transaction runs before commitNow returns, so the children's onHiddenChanged
        // callbacks fire inside this call while switching is still set.
        transaction.commitNow();

        currentFragment = targetFragment;
        switching.set(false);
    }

    /**
     * Treats the trimmed text as a numeric channel id, enters that channel, reports the search and
     * stores the query in history. Integer.parseInt accepts only int values: " 12345 " becomes
     * 12345, while "abc" or 3000000000 throws NumberFormatException and the result child is shown
     * instead.
     */
    public void openChannelById(String sidStr) {
        try {
            long cid = Integer.parseInt(sidStr.trim());
            ChannelNavigator.enterChannel(getActivity(), cid, 0L, "enter_channel_type_search_id");
            StatisReporter.reportSearchResult(cid, 0L, 0L, 0);
            // History records the raw searchView text, not the trimmed string parsed above.
            SearchHistory.getInstance(getActivity()).addRecord(accountService.getLoginUserInfo().uid, searchView.getQuery());
        } catch (NumberFormatException e) {
            Logger.verbose(this, "toChannel Search NumberFormatException", e);
            // not a channel id: show the search results instead
            switchFragment(resultFragment);
        }
    }

    /**
     * When attached, closes the search and returns true; otherwise returns false without side
     * effects.
     */
    @Override
    public boolean isPaused() {
        if (isAdded()) {
            closeSearch();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the keyboard, has the host restore its tab action bar, then removes this fragment with
     * an asynchronous commit. The cast requires the host to be a MainPageActivity.
     */
    private void closeSearch() {
        KeyboardUtils.hideKeyboard(getActivity());
        ((MainPageActivity) getActivity()).updateActionBarForTab();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Drops the saved child fragment state under the support library's key. Child state may
        // still be saved after this call, so restored children are removed in initSearchView
        // and fresh ones are created there.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }
}
