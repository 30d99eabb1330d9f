/*
 * Builds the discover screen's action bar: a two-tab swipe strip, a button that drops down a menu
 * for QR scanning or the user's own page, and an animated icon that opens an activity page.
 * getView inflates the layout and wires the buttons. The constructor then makes this bar the
 * strip's tab-change listener, and the select and scroll overrides forward pager state to that
 * strip. Menu and icon clicks are passed to actionIconListener when one is set, and tab changes
 * and menu picks are reported to StatsReporter.
 */
package com.yy.a.velrilor.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.stats.StatsReporter;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.MainActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;

/**
 * 发现ActionBar
 */
public class DiscoverActionBar extends TabsActionBar {

	/**
	 * Tab labels in display order; onTabChange maps index 0 to the entertainment stat and 1 to the
	 * game stat, so reordering here means changing that switch too.
	 */
	private String[] tabNames = {"娱乐", "游戏"};
	private ImageView animView;

	public DiscoverActionBar(SherlockFragmentActivity activity) {
		super(activity);
		// Reads actionView, which must already be inflated here (getView is where this class
		// inflates it); setTabs receives the same array getTabs returns.
		tabView = (SwipeTabView) actionView.findViewById(R.id.swipe_tab);
		tabView.setOnTabChangeListener(this);
		tabView.setTabs(getTabs());
	}

	@Override
	public View getView() {
		actionView = inflater.inflate(R.layout.actionbar_discovery, null);
		tabView = (SwipeTabView) actionView.findViewById(R.id.swipe_tab);
		actionView.findViewById(R.id.btn_rightpop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopupMenu(view);
			}
		});
		// Below API 19 the right popup button gets an explicit padding of 5, 5, 15, 5 pixels.
		if (Build.VERSION.SDK_INT < 19) {
			actionView.findViewById(R.id.btn_rightpop).setPadding(5, 5, 15, 5);
		}
		animView = (ImageView) actionView.findViewById(R.id.guide);
		animView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onGifIconClick(animView);
			}
		});
		animView.setImageResource(R.drawable.t_update);
		return actionView;
	}


	@Override
	public String[] getTabs() {
		return tabNames;
	}

	@Override
	public void selectTab(int index) {
		tabView.setCurrentTab(index);
	}

	@Override
	public void onScrollStateChanged(int state) {
		tabView.setScrollState(state);
	}

	@Override
	public void scrollTabs(int index, float offset) {
		tabView.onTabScrolled(index, offset);
	}

	public void showPopupMenu(View v) {

		// The popup and its two item handlers are built only on first use and then reused; each
		// item runs its action and then dismisses the shared popup.
		if (popUp == null) {
			View layout = inflater.inflate(R.layout.discover_fragment_popwindow, null);
			popUp = new PopupWindow(activity);
			popUp.setContentView(layout);
			popUp.setBackgroundDrawable(new ColorDrawable());
			popUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popUp.setOutsideTouchable(true);
			popUp.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

			layout.findViewById(R.id.btn_scan).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View enterPrivate) {
							startQrScan();
							popUp.dismiss();
						}
					});
			layout.findViewById(R.id.btn_mypage).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View panel) {
							openMyPage();
							popUp.dismiss();
						}
					});
		}
		popUp.setFocusable(true);
		// Drops the popup below v, shifted 92 dp left and 3 dp down, with both offsets converted
		// to pixels.
		popUp.showAsDropDown(v, -DisplayUtils.dpToPx(92), DisplayUtils.dpToPx(3));
		if (actionIconListener != null) {
			actionIconListener.onActionIconClick(popUp.getContentView());
		}
		StatsReporter.onMenuClick();
	}

	public void startQrScan() {
		AppModel.INSTANCE.getStatModel().report("sao_yi_sao");
		// Casts activity to MainActivity, so QR scanning requires the bar to be hosted in that
		// activity.
		ActivityNavigator.toQrScan((MainActivity) activity);
		StatsReporter.onScanClick();
	}

	public void openMyPage() {
        // Logged-out users are sent to login instead, and only the my-page path reports a stat.
        if (!AppModel.INSTANCE.getUserModel().isLoggedIn()) {
            ActivityNavigator.toLogin(activity);
        } else {
            ActivityNavigator.toMyPage(activity);
            StatsReporter.onMyPageClick();
        }
	}

	public void onGifIconClick(ImageView animView) {
		// Any exception from opening the page is logged and swallowed, so the icon is still hidden
		// and the listener still notified.
		try {
			ChannelNavigator.openActivityPage(activity);
		} catch (Exception e) {
			Logger2.error(this, "load gif failed", e);
		}
		animView.setVisibility(View.GONE);
		if (actionIconListener != null) {
			actionIconListener.onActionIconClick(animView);
		}
	}

	@Override
	public void updateActionView(boolean refreshState) {
		// Assumes the current drawable is the AnimationDrawable set from t_update in getView; any
		// other drawable makes the cast throw.
		if (refreshState) {
			animView.setVisibility(View.VISIBLE);
			((AnimationDrawable) animView.getDrawable()).start();
		} else {
			animView.clearAnimation();
			animView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTabChange(int index) {
		super.onTabChange(index);
		// Indexes other than 0 and 1 still run the superclass handling but report nothing.
		switch (index) {
			case 0:
				StatsReporter.onEntertainmentTabClick();
				break;
			case 1:
				StatsReporter.onGameTabClick();
				break;
		}
	}
}
