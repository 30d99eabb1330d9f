/*
 * Builds the contacts page: two swipeable tabs plus an action-bar search that suggests matching
 * friends and forums. onCreate inflates the root layout and wires the tab strip to a pager.
 * Fragments for each tab come from the adapter. onCreateOptionsMenu builds the search panel and
 * its suggestion adapter, and lays the panel over the root layout. Each text change rebuilds a
 * MatrixCursor from the buddy and forum models and passes it to the adapter. A clicked row's type
 * and id columns choose which chat to open. Focus loss, a blank-area click and onPause all
 * collapse the search.
 */
package com.yy.a.velrilor.activity.im;

import android.database.MatrixCursor;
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
import com.actionbarsherlock.view.MenuItem;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.widget.SearchPanel;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.androidlib.widget.tab.PagerSlidingTabStrip;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class ContactsActivity extends BaseFragmentActivity implements View.OnFocusChangeListener, SearchPanel.OnQueryTextListener, SearchPanel.OnSuggestionListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ContactsPagerAdapter pagerAdapter;

    /**
     * Item id that onOptionsItemSelected matches to open create-chat. Every other item falls
     * through to the superclass.
     */
    private static final int MENU_ITEM_ACTION = 1;
    private MenuItem searchItem;
    /**
     * Created in onCreateOptionsMenu and handed a fresh cursor on every query change. The search
     * fields stay null until the menu exists.
     */
    private SuggestionCursorAdapter suggestionAdapter;
    private SearchPanel searchView;

    /**
     * Kept as a field so onCreateOptionsMenu can attach the search panel over the whole page.
     */
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and cast to RelativeLayout, because the search panel is
        // later attached to it with RelativeLayout params.
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.yy_colleague_page_fragment, null);
        setContentView(rootLayout);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ContactsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.drawable.action_bar_tab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search panel lives here rather than in onCreate, so searchItem and searchView are
        // null before the menu is built. The null checks in onPause and finishIfPaused rely on
        // that.
        searchView = new SearchPanel(getPageActivity());
        searchView.setQueryHint(getString(R.string.title_search_contacts));
        searchView.setOnQueryTextListener((SearchPanel.OnQueryTextListener) this);
        searchView.setOnSuggestionListener((SearchPanel.OnSuggestionListener) this);
        // Starts with an empty cursor that has the same columns every row built in
        // onQueryTextChange fills.
        suggestionAdapter = new SuggestionCursorAdapter(getPageActivity(), new MatrixCursor(SuggestionCursorAdapter.columns));
        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setThreshold(1);
        searchView.setOnQueryTextFocusChangeListener((View.OnFocusChangeListener) this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT params let the suggestion panel cover the page, so taps outside the rows
        // reach the blank-click listener.
        searchView.attachToParent(rootLayout, lp);
        searchView.setOnBlankClickListener(new SearchPanel.OnBlankClickListener() {
            @Override
            public void onBlankClick() {
                finishIfPaused();
            }
        });

        searchItem = menu.add(R.string.title_search_contacts);
        searchItem.setIcon(R.drawable.search_view_search_icon);
        // The search item always shows as an icon and expands into the panel's view; collapsing it
        // closes the search.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchItem.setActionView(searchView.getView());

        menu.add(0, MENU_ITEM_ACTION, 0, R.string.create_chat_action_title)
                .setIcon(R.drawable.create_chat_action_button)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        getSupportActionBar().setIcon(R.drawable.im_contacts_icon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause before the menu exists leaves searchItem null.
        if (searchItem != null) {
            searchItem.collapseActionView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == MENU_ITEM_ACTION) {
            ActivityNavigator.toCreateChat(getPageActivity());
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true consumes the submit; results come only from typing and clicking
        // suggestions.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        boolean hitFriend = false;
        boolean hitForum = false;
        // Each row holds five strings. Column 1 is the type ("friend", "forum" or "tip"), column 2
        // the id, and column 3 the display name, with the icon last.
        MatrixCursor cursor = new MatrixCursor(SuggestionCursorAdapter.columns);
        if (!StringUtil.isEmpty(newText)) {
            List<TypeInfo.BuddyInfo> friendList = AppModel.INSTANCE.buddyModel().searchBuddies(newText);
            List<TypeInfo.GroupFullProps> forumList = AppModel.INSTANCE.forumModel().searchForums(newText);
            hitFriend = !friendList.isEmpty();
            hitForum = !forumList.isEmpty();


            for (TypeInfo.BuddyInfo buddyInfo : friendList) {
                // Example: a buddy with uid 12345 gives the row {"1", "friend", "12345", nick,
                // portrait URL}. onSuggestionClick later reads 12345 back with getLong(2).
                cursor.addRow(new String[]{"1", "friend", String.valueOf(buddyInfo.userInfo.baseInfo.uid), buddyInfo.userInfo.baseInfo.nick, AppModel.INSTANCE.buddyModel().getPortraitUrl(buddyInfo)});
            }

            for (TypeInfo.GroupFullProps forumInfo : forumList) {
                String iconUrl = forumInfo.logoUrl;
                // When the forum has no usable logo URL, the logo index is stored as text in the
                // icon column instead.
                if (CollectionUtils.isEmpty((CharSequence) iconUrl)) {
                    iconUrl = String.valueOf(forumInfo.logoIdex);
                }
                cursor.addRow(new String[]{"1", "forum", String.valueOf(forumInfo.groupId), forumInfo.groupName, iconUrl});
            }
        }

        // Chooses the panel background. With matches, it is opaque white. With text but no
        // matches, a "tip" row is added on white. With empty text, the hint colour is used at
        // alpha 180, so the page shows through.
        searchView.showSuggestions(true);
        if(hitFriend || hitForum) {
            searchView.setSuggestionsBackgroundColor(getResources().getColor(R.color.white));
            searchView.setSuggestionsBackgroundAlpha(255);
        } else {
            if (!StringUtil.isEmpty(newText)) {
                // The tip row's id is "0" and its type matches neither branch in
                // onSuggestionClick, so clicking it opens nothing.
                cursor.addRow(new String[]{"1", "tip", "0", getString(R.string.add_as_friend_tip), ""});
                searchView.setSuggestionsBackgroundColor(getResources().getColor(R.color.white));
                searchView.setSuggestionsBackgroundAlpha(255);
            } else {
                searchView.setSuggestionsBackgroundColor(getResources().getColor(R.color.search_view_hint));
                searchView.setSuggestionsBackgroundAlpha(180);
            }
        }
        suggestionAdapter.setSuggestions(cursor);
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        Logger2.info(this, "onSuggestionSelect %s", suggestionAdapter.getItem(position));
        // Selecting a row (as opposed to clicking it) only logs and closes the search.
        searchItem.collapseActionView();
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        MatrixCursor cursor = (MatrixCursor) suggestionAdapter.getItem(position);
        // Column 1 holds the type and column 2 the numeric uid or groupId written in
        // onQueryTextChange.
        String type = cursor.getString(1);
        long uid = cursor.getLong(2);

        if ("friend".equals(type)) {
            ActivityNavigator.toFriendChat(getPageActivity(), uid);
        } else if ("forum".equals(type)) {
            // A forum row carries only its groupId, so that value is passed as both the parent id
            // and the forum id.
            ActivityNavigator.toForumChat(getPageActivity(), uid, uid);
        }
        return true;
    }

    /**
     * Position 0 is the friend list and every other position is the forum list; getCount gives two
     * pages. FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
     * for that position.
     */
    public class ContactsPagerAdapter extends FragmentPagerAdapter {

        public ContactsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private final String[] titles = {"好友", "群"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new FriendListFragment() : new ForumListFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Collapses the search item and hides suggestions. Both fields may be null if it runs before
     * the menu exists.
     */
    private void finishIfPaused() {
        if (searchItem != null) {
            searchItem.collapseActionView();
        }
        if (searchView != null) {
            searchView.showSuggestions(false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            finishIfPaused();
        } else {
            // Gaining focus runs an empty query, which shows the translucent overlay with no rows.
            onQueryTextChange("");
        }
    }
}
