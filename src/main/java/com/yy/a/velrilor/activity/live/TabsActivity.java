/*
 * Shows live-category tabs in an always-expanded list, leaving out tabs marked as recommended,
 * with an auto-scrolling ad pager attached as a footer. Tabs and ads are read from the live model
 * at creation and replaced whenever onTabs delivers new data. The footer has to be built before
 * ads are applied, because updateAds only pushes ads into the pager once the footer exists. A
 * handler advances the pager every five seconds, wrapping from the last page to the first, until
 * the activity is destroyed.
 */
package com.yy.a.velrilor.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.Ad;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.androidlib.widget.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TabsActivity extends BaseFragmentActivity implements LiveCallback.Tabs {
	/**
	 * Delay in milliseconds between automatic ad page changes.
	 */
	private static final int AUTO_SCROLL_DELAY = 5000;
	private ExpandableListView expandableList;
	private TabAdapter tabAdapter;
	private View headerView;
	private AdPagerAdapter adPagerAdapter;
	private ViewPager viewPager;
	private Runnable autoScrollTask;
	private Handler handler;
	/**
	 * Page index most recently set by the auto-scroll task.
	 */
	private int currentPage;
	private List<Ad> ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);
		getSupportActionBar().setLogo(R.drawable.logo_title);
		tabAdapter = new TabAdapter(withoutRecommended(AppModel.INSTANCE.getLiveModel().getTabs()));
		expandableList = (ExpandableListView) findViewById(R.id.tabs);
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so tapping a group header cannot collapse
				// it.
				return true;
			}
		});
		// Builds the ad footer and adds it to the list before setAdapter is called.
		finishIfPaused();
		expandableList.setAdapter(tabAdapter);
		// Expands every group so all tabs show their children at once.
		for (int i = 0; i < tabAdapter.getGroupCount(); i++) {
			expandableList.expandGroup(i);
		}
		ads = AppModel.INSTANCE.getLiveModel().getAds();
		updateAds(ads);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Removes the pending auto-scroll post so the task stops rescheduling itself once the
			// activity is gone.
			handler.removeCallbacks(autoScrollTask);
		}
		super.onDestroy();
	}

	@Override
	public void onTabs(List<Tab> tabs, List<Ad> ads) {
		List<Tab> withoutRecommended = withoutRecommended(tabs);
		tabAdapter.setTabs(withoutRecommended);
		// Re-expands all groups after new tabs are set, since the set of groups may have changed.
		for (int i = 0; i < tabAdapter.getGroupCount(); i++) {
			expandableList.expandGroup(i);
		}
		this.ads = ads;
		updateAds(this.ads);
	}

	/**
	 * Returns a new list with recommended tabs removed and leaves the input unchanged; three tabs
	 * with one recommended give a two-element list.
	 */
	private List<Tab> withoutRecommended(List<Tab> tabs) {
		List<Tab> withoutRecommended = new ArrayList<Tab>();
		for (Tab tab : tabs) {
			if (!tab.isRecommend()) {
				withoutRecommended.add(tab);
			}
		}
		return withoutRecommended;
	}

	private void updateAds(List<Ad> ads) {
		// A null or empty ad list leaves the pager showing whatever it had before.
		if (!CollectionUtils.isEmpty((Collection) ads)) {
			if (headerView != null) {
				// Passes the field rather than the parameter; both callers assign the field first,
				// so the two refer to the same list.
				adPagerAdapter.setAds(this.ads);
			}
		}
	}

	/**
	 * Builds the ad footer once; later calls do nothing because headerView is then non-null.
	 */
	private void finishIfPaused() {
		/*
         * add ad pager view
		 */
		if (headerView == null) {
			headerView = getPageActivity().getLayoutInflater().inflate(R.layout.view_header_ad, null);
			viewPager = (ViewPager) headerView.findViewById(R.id.ad_view_pager);
			adPagerAdapter = new AdPagerAdapter();
			viewPager.setAdapter(adPagerAdapter);
			handler = new Handler();
			autoScrollTask = new Runnable() {
				@Override
				public void run() {
					currentPage = viewPager.getCurrentItem();
					// The last page wraps to page 0 and any other page n moves to n+1; with 4 ads,
					// page 3 goes to 0 and page 1 goes to 2.
					if (currentPage == adPagerAdapter.getCount() - 1) {
						currentPage = 0;
						viewPager.setCurrentItem(currentPage);
					} else {
						currentPage = viewPager.getCurrentItem() + 1;
						viewPager.setCurrentItem(currentPage);
					}
					// Reschedules itself, so the task repeats every AUTO_SCROLL_DELAY until
					// onDestroy removes it.
					handler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
				}
			};
			// The first run is posted without delay, so the pager advances as soon as the message
			// loop reaches it.
			handler.post(autoScrollTask);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getScreenWidth((Context) getPageActivity()) / 2.64));
			headerView.setLayoutParams(params);
			CirclePageIndicator pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.ad_view_indicator);
			pageIndicator.setViewPager(viewPager);
			// Added as a footer, so the ad pager appears below the tab groups.
			expandableList.addFooterView(headerView);
		}
	}

	/**
	 * Pager adapter that builds one clickable, stretched image per ad; the page count is zero
	 * while no ads are set.
	 */
	private static class AdPagerAdapter extends PagerAdapter {
		List<Ad> ads;

		public AdPagerAdapter() {
		}

		public AdPagerAdapter(List<Ad> ads) {
			this.ads = ads;
		}

		public void setAds(List<Ad> ads) {
			this.ads = ads;
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(imageView);
			final Ad ad = ads.get(position);
			// A click is reported first. An ad with a positive sid enters that channel; otherwise
			// its url opens as a web page only when it starts with "http", and any other url does
			// nothing.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppModel.INSTANCE.getStatisticModel().reportEvent("ad_tab_click");
					if (ad.linkValue.sid > 0L) {
						ChannelNavigator.enterChannel(container.getContext(), ad.linkValue.sid, ad.linkValue.ssid, "enter_channel_from_ad");
					} else if (ad.linkValue.url.startsWith("http")) {
						ActivityNavigator.openWebPage((Context) container.getContext(), ad.linkValue.url);
					}
				}
			});
			ImageLoader.loadImage(imageView, ad.imgUrl);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view built in instantiateItem, which returns the image view itself
			// as the page key.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return CollectionUtils.isEmpty((Collection) ads) ? 0 : ads.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Since the page key is the image view itself, a view matches a page only when it is
			// that same view.
			return view != null && view.equals(object);
		}
	}
}
