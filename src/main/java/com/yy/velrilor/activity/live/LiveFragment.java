/*
 * Hosts the live section: a pager of tabs, a search bar in the action bar and a "more" menu. The
 * tabs start from the contact manager and are replaced whenever onTabs is called. Typing runs
 * onQueryTextChange, which builds SearchItem rows from the text, the user's recent searches and
 * hot or matching channels, and hands them to searchAdapter. Submitting or clicking a suggestion
 * goes through openChannel, which joins a channel when the text is a number and opens a search
 * page otherwise. The search adapter's listener methods, removeSearchItems and updateSearchList,
 * are implemented here as well.
 */
package com.yy.velrilor.activity.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.RecentSearch;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.sdk.struct.info.ChannelInfo;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.widget.ForumSubMenu;
import com.yy.a.velrilor.widget.SearchBar;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.actionbar.SubMenu;
import com.yy.androidlib.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class LiveFragment extends BaseFragment implements LiveCallback.Tabs, SearchHistoryAdapter.SearchListener,
        SearchBar.SearchBarTextListener, SearchBar.SearchBarSuggestionListener
{

    private LivePagerAdapter pagerAdapter;

    private MenuItem searchMenuItem;
    SearchBar searchBar;
    private RelativeLayout rootView;
    private SearchHistoryAdapter searchAdapter;

    /**
     * Item id of the "more" action, matched in onOptionsItemSelected.
     */
    private static final int MENU_TAB_SWITCH = 1;

    /**
     * Injected; its uid keys the recent-search history that is read and written here.
     */
    @InjectBean
    AppLoginManager userManager;

    /**
     * Created on the first "more" click and reused after that.
     */
    private SubMenu subMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_live_tabs, container, false);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        // The initial tabs come from the contact manager; onTabs swaps them later.
        pagerAdapter = new LivePagerAdapter(getChildFragmentManager(), AppManager.INSTANCE.getContactManager().getTabs());
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
        tabs.setTextColorResource(2130838270);
        tabs.setOnPageChangeListener(new LiveTabChangeListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Without this call onCreateOptionsMenu would never run, so neither the search bar nor the
        // "more" menu would exist.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // A new search bar is built each time the menu is created and attached over rootView, so
        // onCreateView must have run first.
        searchBar = new SearchBar(getActivity());
        searchBar.setHint(getString(R.string.search_hint));
        searchBar.setTextListener(this);
        searchBar.setSuggestionListener(this);

        searchAdapter = new SearchHistoryAdapter(getActivity());
        searchAdapter.setListener(this);
        searchBar.setSuggestionAdapter(searchAdapter);
        searchBar.setSearchType(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        searchBar.attachTo(rootView, params);
        searchBar.setBlankClickCallback(new BlankClickListener(this));

        // The search bar's view becomes this item's collapsible action view; SearchMenuListener
        // receives its expand and collapse events.
        searchMenuItem = menu.add(R.string.channel_search_hint_id);
        searchMenuItem.setIcon(R.drawable.ic_search);
        searchMenuItem.setActionView(searchBar.getView());
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchMenuItem.setOnActionExpandListener(new SearchMenuListener(this));

        MenuItem menuItem = menu.add(Menu.NONE, MENU_TAB_SWITCH, 0, R.string.tab_more);
        menuItem.setIcon(R.drawable.ic_tab_more);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        getSherlockActivity().getSupportActionBar().setIcon(R.drawable.ic_logo_action);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case MENU_TAB_SWITCH:
            if (subMenu == null)
            {
                subMenu = createMoreMenu();
            }
            subMenu.toggle();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    private SubMenu createMoreMenu()
    {
        SubMenu menu = new ForumSubMenu(getSherlockActivity());
        menu.addItem(new CategoryMenuItem(this, 2131165956));
        menu.addItem(new ScanMenuItem(this, 2131165896));
        return menu;

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the screen collapses the search and hides its dropdown.
        if (searchMenuItem != null)
        {
            collapseSearch();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String queryText)
    {
        LogUtil.errorFormat(this, "-- onQueryTextSubmit   query = %s --", queryText);
        openChannel(queryText);
        return true;
    }

    /**
     * Rebuilds the suggestion list on every text change, in this order: one row for the typed
     * text, then a history caption with the matching recent searches, then a hot-channel caption
     * with one row per channel. Type 2 rows lead to a channel number, type 3 rows carry text, and
     * types 1 and 0 hold only a caption.
     */
    @Override
    public boolean onQueryTextChange(String queryText)
    {
        List<SearchItem> suggestions = new ArrayList<SearchItem>();
        boolean isNum = true;
        try
        {
            // parseInt only decides the row type. "123" gives a type 2 row, while "abc", an empty
            // string or "3000000000" (too large for an int) count as not numeric.
            Integer.parseInt(queryText);
        }
        catch (NumberFormatException e)
        {
            LogUtil.verboseFormat(this, "NumberFormatException", e);
            isNum = false;
        }

        // Empty text adds no typed-text row.
        if (!CollectionUtils.isEmpty(queryText))
        {
            if (isNum)
            {
                suggestions.add(new SearchItem(2, "", getString(R.string.search_live_of,
                        queryText), queryText, queryText));
            }
            else
            {
                suggestions.add(new SearchItem(3, "", getString(
                        R.string.search_suggestion_recent_item, queryText), queryText, queryText));
            }
        }

        Map<String, String> result = RecentSearch.getInstance(
                getActivity()).queryRecentSearch(userManager.getUid(), queryText);

        if (result.size() > 0)
        {
            suggestions.add(new SearchItem(1, "", getString(R.string.search_history_hint), "",
                    ""));
        }
        String value;
        for (Map.Entry<String, String> entry : result.entrySet())
        {
            String key = entry.getKey();
            value = entry.getValue();
            suggestions.add(new SearchItem(3, key, value, "", ""));
        }

        List<ChannelInfo> channels;
        // Empty text lists hot channels instead of search results; a null list adds no channel
        // rows.
        if (CollectionUtils.isEmpty(queryText))
        {
            channels = AppManager.INSTANCE.getChannelManager().getHotChannels();
        }
        else
        {
            channels = AppManager.INSTANCE.getChannelManager().searchChannels(queryText);
        }
        if (channels != null)
        {
            if (!channels.isEmpty())
            {
                suggestions.add(new SearchItem(0, "", getString(R.string.search_hot_live), "", ""));
            }
            ChannelInfo info;
            for (int i = 0; i < channels.size(); i++)
            {
                info = channels.get(i);
                // Each channel row shows "subId    name" and keeps the subId as its value, which
                // openChannel later joins, together with the channel id.
                suggestions.add(new SearchItem(2, "", info.getSubId() + "    " + info.getName(),
                        String.valueOf(info.getSubId()), String.valueOf(info.getId())));
            }
        }
        // Both branches set the same list; only the dropdown styling differs, and it is dimmed
        // when nothing was found.
        if (!suggestions.isEmpty())
        {
            searchAdapter.setItems(suggestions);
            updateSearchList(false);
        }
        else
        {
            searchAdapter.setItems(suggestions);
            updateSearchList(true);
        }
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position)
    {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position)
    {
        LogUtil.errorFormat(this, "-- onSuggestionClick   query = %s --", position);
        onSuggestionItemSelected(position);
        return false;
    }

    private void onSuggestionItemSelected(int index)
    {
        // Clicks are ignored until the pager has at least one tab.
        if (null == pagerAdapter || pagerAdapter.getCount() <= 0)
        {
            return;
        }
        SearchItem item = (SearchItem) searchAdapter.getItem(index);
        if (item != null)
        {
            // Type 3 rows use their title with the recent-item text stripped out; that text is
            // found by formatting the string with an empty argument. Type 2 rows use their value,
            // and caption rows give an empty string.
            String input = item.type == 3 ? item.title.replace(
                    getString(R.string.search_suggestion_recent_item, ""), "") : "";
            if (item.type == 2)
            {
                input = item.value;
            }
            openChannel(input);
            collapseSearch();
        }
    }

    /**
     * Text that parses as an int joins that channel and records the bar's current query in the
     * user's recent searches. Any other text, an empty string included, opens the live search page
     * instead and is not recorded here.
     */
    private void openChannel(String query)
    {
        try
        {
            NavigationUtil.joinChannelAndTrack(getActivity(), Integer.parseInt(query), 0L,
                    "enter_channel_type_search_id");
            RecentSearch.getInstance(getActivity()).addRecentSearch(
                    userManager.getUid(), searchBar.getQuery());
        }
        catch (NumberFormatException e)
        {
            LogUtil.verboseFormat(this, "toChannel Search NumberFormatException", e);
            NavigationUtil.openSearchLive(getActivity(), query);
        }
    }

    @Override
    public void onTabs(List<Tab> tabs)
    {
        // Replaces the pager's tabs and refreshes it; pagerAdapter is set in onCreateView, so this
        // expects the view to exist.
        pagerAdapter.setTabs(tabs);
    }

    @Override
    public void removeSearchItems(int type)
    {
        String message;
        // Type 3 selects the recent-search message and any other type the live message; the
        // confirm listener receives the type.
        if (type == 3)
        {
            message = getString(R.string.clear_recent_tips);
        }
        else
        {
            message = getString(R.string.clear_live_tips);
        }
        DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
        builder.setMessage(message);
        builder.setConfirmListener(new ClearSearchConfirmListener(this, type));
        AppManager.INSTANCE.getAudioManager().showDialog(getActivity(),
                builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public void updateSearchList(boolean isEmpty)
    {
        // The dropdown is shown in both cases: empty results use the history background at alpha
        // 180, and otherwise it is white at full alpha 255.
        if (isEmpty)
        {
            searchBar.setDropdownVisible(true);
            searchBar.setDropdownColor(getResources().getColor(R.color.history_bg));
            searchBar.setDropdownAlpha(180);
        }
        else
        {
            searchBar.setDropdownVisible(true);
            searchBar.setDropdownColor(getResources().getColor(R.color.white));
            searchBar.setDropdownAlpha(255);
        }
    }

    public static LiveFragment newInstance()
    {
        LiveFragment liveFragment = new LiveFragment();
        return liveFragment;
    }

    final void collapseSearch()
    {
        // Both the menu item and the search bar stay null until the options menu has been created,
        // hence the checks.
        if (searchMenuItem != null)
        {
            searchMenuItem.collapseActionView();
        }
        if (searchBar != null)
        {
            searchBar.setDropdownVisible(false);
        }
    }

    /**
     * Pages like the discover adapter but builds LiveMainPageFragment pages; onTabs replaces its
     * list through setTabs.
     */
    public static class LivePagerAdapter extends FragmentPagerAdapter
    {
        private List<Tab> tabs;

        public LivePagerAdapter(FragmentManager fm, List<Tab> tabs)
        {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public int getCount()
        {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            LiveMainPageFragment tabFragment = new LiveMainPageFragment();
            Bundle args = new Bundle();
            args.putSerializable("tab", tabs.get(position));
            tabFragment.setArguments(args);
            return tabFragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabs.get(position).name;
        }

        public void setTabs(List<Tab> tabs)
        {
            this.tabs = tabs;
            notifyDataSetChanged();
        }

    }
}
