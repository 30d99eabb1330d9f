/*
 * Action bar with two fixed tabs on a SwipeTabView. The base constructor inflates getView's
 * layout, and this constructor then finds the tab switcher in it and gives it the titles. Pager
 * events from the base class are forwarded to the tab view. Tab changes also move the pager and
 * report a stats event for each tab.
 */
package com.yy.a.velrilor.widget;

import android.os.Build;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.yy.a.appmodel.stats.StatsReporter;
import com.yy.androidlib.widget.R;

/** Single live actionbar wrapper with a subscription switcher */
public class SingleLiveActionBar extends TabsActionBar{

	private String[] tabTitles = new String[] { "推荐", "关注" };

	private SherlockFragmentActivity activity2;

	public SingleLiveActionBar(SherlockFragmentActivity activity) {
		super(activity);
		this.activity2 = activity;
		// actionView was created by the base constructor from getView, so the switcher can be
		// looked up here.
		tabView = (SwipeTabView) actionView.findViewById(R.id.actionbar_subscribe_switcher);
		tabView.setOnTabChangeListener(this);
		tabView.setTabTitles(getTabs());
	}

	@Override
	public void updateActionView(boolean isLogin) {}

	@Override
	public View getView() {
		// Runs from the base constructor before this class's fields are initialised, so it must
		// not read tabTitles or activity2. inflater is already set by then.
		View actionView = inflater.inflate(R.layout.layout_actionbar_single_live, null);

		if (Build.VERSION.SDK_INT < 19) {
			// below API 19 the wrapper gets a right padding
			actionView.findViewById(R.id.single_live_wrapper).setPadding(0, 0, 15, 0);
		}
		return actionView;
	}

	@Override
	public String[] getTabs() {
		return tabTitles;
	}

	@Override
	public void selectTab(int tabIndex) {
		tabView.selectTab(tabIndex);
	}

	@Override
	public void scrollTabs(int pagerIndex, float progress) {
		tabView.scrollTabs(pagerIndex, progress);
	}

	@Override
	public void onScrollStateChanged(int state) {
		tabView.setScrollState(state);
	}

	@Override
	public void onTabChange(int index) {
		// The base call moves the ViewPager first. Index 0 and index 1 each report their own stats
		// event, and any other index reports nothing.
		super.onTabChange(index);
		switch (index) {
			case 0:
				StatsReporter.reportRecommendTab();
				break;
			case 1:
				StatsReporter.reportFollowTab();
				break;
			default:
				break;
		}

	}
}
