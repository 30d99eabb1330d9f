/*
 * Hosts a two-tab pager of friend and group lists under a tab strip, plus an action-bar search
 * that suggests matching friends and forums. Each text change runs onQueryTextChange, which builds
 * a new five-column MatrixCursor and gives it to the suggestion adapter. Clicking a row reads its
 * type and id columns back to open a chat. The SearchBar and its menu item are only created in
 * onCreateOptionsMenu, so the pause and focus paths check them for null first. Gaining focus runs
 * an empty query to show the default suggestion background, and losing focus collapses the search.
 */
package com.yy.app.velrilor.activity.im;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yy.appmodel.AppManager;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.widget.SearchBar;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * 通讯录 聊天目标等
 */
public class ContactsActivity extends BaseFragmentActivity implements
		View.OnFocusChangeListener, SearchBar.SearchBarTextListener,
		SearchBar.SearchBarSuggestionListener {
	/**
	 * 好友 群适配器
	 */
	private ContactsPagerAdapter pagerAdapter;
	/**
	 * tab栏
	 */
	private PagerSlidingTabStrip tabStrip;
	/**
	 * viewpager
	 */
	private ViewPager viewPager;

	/**
	 * Its action view is the search bar, so collapsing this item closes the search. It stays null
	 * until onCreateOptionsMenu runs.
	 */
	private MenuItem searchMenuItem;
	/**
	 * Id given to the public-groups menu item and passed to SearchBar.setMenuItemId;
	 * onOptionsItemSelected matches on it.
	 */
	private static final int MENU_ITEM_ID = 1;

	/**
	 * Starts with an empty cursor, and each query change swaps in a new one through updateCursor.
	 */
	private ChatTargetCursorAdapter suggestionAdapter;
	private SearchBar searchView;

	/**
	 * 父布局
	 */
	private RelativeLayout contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent so the root RelativeLayout can be kept in contentView, which
		// is later handed to the search bar as its container.
		contentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.a_contact, null);
		setContentView(contentView);
		// 设置pageadapter
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pagerAdapter = new ContactsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Called after setAdapter, so the pager already has its two pages when the strip is
		// attached.
		tabStrip.setViewPager(viewPager);
		tabStrip.setTextColorResource(R.drawable.tab_text_color_selector);
	}

	/**
	 * Builds the SearchBar and makes this activity its text, suggestion and focus listener. It
	 * then adds two always-shown items: search, with the bar as its collapsible action view, and
	 * public groups.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		searchView = new SearchBar(getPageActivity());

		searchView.setQueryHint(getString(R.string.search));
		searchView.setOnQueryTextListener((SearchBar.SearchBarTextListener) this);
		searchView.setOnSuggestionListener((SearchBar.SearchBarSuggestionListener) this);

		suggestionAdapter = new ChatTargetCursorAdapter(getPageActivity(),
				new MatrixCursor(ChatTargetCursorAdapter.COLUMNS));
		searchView.setSuggestionsAdapter(suggestionAdapter);
		searchView.setMenuItemId(MENU_ITEM_ID);
		
		// Focus changes go to onFocusChange, which either opens the default suggestions or
		// collapses the search.
		searchView.setOnQueryTextFocusChangeListener((View.OnFocusChangeListener) this);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		searchView.setContainer(contentView, params);

		searchView.setOnBlankClickListener(new BlankClickListener(this));

		searchMenuItem = menu.add(R.string.search);
		searchMenuItem.setIcon(R.drawable.icon_search_normal);
		// COLLAPSE_ACTION_VIEW shows the item as an icon until it is tapped, then expands it into
		// the search bar; collapseActionView reverses this.
		searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		searchMenuItem.setActionView(searchView.getView());
		// Uses MENU_ITEM_ID so onOptionsItemSelected can recognise it; the search item above keeps
		// the default id.
		MenuItem groupsMenuiItem = menu.add(Menu.NONE, MENU_ITEM_ID,
				Menu.NONE, R.string.public_groups);
		groupsMenuiItem.setIcon(R.drawable.icon_add_chat);
		groupsMenuiItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		getSupportActionBar().setIcon(R.drawable.icon_friend);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Collapses the search so it is closed when the activity comes back. The null check covers a
	 * pause before the menu was built.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (searchMenuItem != null)
			searchMenuItem.collapseActionView();
	}

	/**
	 * Only the public-groups item is handled here. Any other id, including the search item's, goes
	 * to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case MENU_ITEM_ID:
			NavigationUtil.toPublicGroups(getPageActivity());
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Returning true reports the submit as handled without doing anything, since suggestions
	 * already come from text changes.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}

	/**
	 * Rebuilds the suggestions on each text change. Each row is {"1", type, id, name, image}:
	 * friend rows hold uid, nickname and portrait URL, and forum rows hold group id, name and
	 * logo. For example, text matching 2 friends and 1 forum gives 3 rows on the light background
	 * at alpha 0xff. Text matching nothing gives a single "tip" row with the not-found message.
	 * Empty text searches nothing and leaves an empty cursor on the default background at alpha
	 * 0xb4 (180 of 255).
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		boolean hasResult = false;
		MatrixCursor cursor = new MatrixCursor(ChatTargetCursorAdapter.COLUMNS);
		if (!StringUtils2.isEmpty(newText)) {
			List<TypeInfo.BuddyInfo> friendList = AppManager.INSTANCE
					.getSettingsManager().searchBuddies(newText);
			List<TypeInfo.GroupFullProps> forumList = AppManager.INSTANCE
					.getServiceManager().searchForums(newText);
			// Set before the loops; it decides which background branch runs below.
			hasResult = !friendList.isEmpty() || !forumList.isEmpty();
			for (TypeInfo.BuddyInfo friend : friendList) {
				cursor.addRow(new String[] { "1", "friend",
						String.valueOf(friend.userInfo.baseInfo.uid),
						friend.userInfo.baseInfo.nick,
						AppManager.INSTANCE.getSettingsManager().getPortraitUrl(friend), });
			}
			for (TypeInfo.GroupFullProps forum : forumList) {
				String logoUrl = forum.logoUrl;
				// When a forum has no logo URL, its logo index is stored as a string in the image
				// column instead.
				if (CollectionUtils.isEmpty(logoUrl)) {
					logoUrl = String.valueOf(forum.logoIdex);
				}
				cursor.addRow(new String[] { "1", "forum",
						String.valueOf(forum.groupId), forum.groupName,
						logoUrl });
			}
		}

		// Suggestions are shown in every case, even for empty text, so focusing the bar shows the
		// default panel.
		searchView.setShowSuggestions(true);
		if (hasResult) {
			searchView.setSuggestionBackgroundColor(getResources().getColor(
					R.color.bg_light));
			searchView.setSuggestionBackgroundAlpha(0xff);
		} else if (!StringUtils2.isEmpty(newText)) {
			cursor.addRow(new String[] { "1", "tip", "0",
					getString(R.string.search_contacts_notfound), "" });
			searchView.setSuggestionBackgroundColor(getResources().getColor(
					R.color.bg_light));
			searchView.setSuggestionBackgroundAlpha(0xff);
		} else {
			searchView.setSuggestionBackgroundColor(getResources().getColor(
					R.color.bg_search_suggestion_default));
			searchView.setSuggestionBackgroundAlpha(0xb4);
		}
		suggestionAdapter.updateCursor(cursor);

		return false;
	}

	/**
	 * Selecting a suggestion, as opposed to clicking it, only logs it and closes the search bar.
	 */
	@Override
	public boolean onSuggestionSelect(int position) {
		Logger2.verbose(this, "onSuggestionSelect %s",
				suggestionAdapter.getItem(position));
		searchMenuItem.collapseActionView();
		return false;
	}

	/**
	 * Reads column 1 (type) and column 2 (id) of the clicked row. Friend rows open a friend chat.
	 * Forum rows open a forum chat with the same id passed for both forum arguments. Tip rows
	 * match neither branch and do nothing, but still return true.
	 */
	@Override
	public boolean onSuggestionClick(int position) {
		MatrixCursor cursor = (MatrixCursor) suggestionAdapter
				.getItem(position);
		String type = cursor.getString(1);
		int targetId = cursor.getInt(2);
		if ("friend".equals(type)) {
			NavigationUtil.toFriendChat((Context) getPageActivity(), (long) targetId);
		} else if ("forum".equals(type)) {
			NavigationUtil.toForumChat((Context) getPageActivity(), (long) targetId, (long) targetId);
		}
		return true;
	}

	/**
	 * 收起搜索栏并隐藏搜索建议
	 */
	final void finishIfPaused() {
		// Also reached when the query field loses focus. The null checks cover a call made before
		// onCreateOptionsMenu.
		if (searchMenuItem != null)
			searchMenuItem.collapseActionView();

		if (searchView != null) {
			searchView.setShowSuggestions(false);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gaining focus runs onQueryTextChange with empty text, which shows the translucent
		// default panel with no rows.
		if (!hasFocus) {
			finishIfPaused();
		} else {
			onQueryTextChange("");
		}
	}

	/**
	 * 好友、群的适配器
	 *
	 */
	public class ContactsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * 2个tab名字
		 */
		private final String[] tabTitles = new String[] { "好友", "群" };

		public ContactsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Two pages, one for each entry in tabTitles.
			return tabTitles.length;
		}

		public Fragment getItem(int pos) {
			// Position 0 gives the friend list and any other position gives the forum list.
			// FragmentPagerAdapter calls this only when the fragment manager does not already hold
			// that page's fragment.
			if (pos == 0) {
				return new FriendListFragment();
			} else {
				return new ForumListFragment();
			}
		}

		public CharSequence getPageTitle(int pos) {
			// pos must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
			return tabTitles[pos];
		}
	}
}
