/*
 * Hosts a two-tab screen of channel lists: a PagerSlidingTabStrip is linked to a ViewPager whose
 * adapter serves SortedChannelFragment on the first page and MyChannelFragment on the second. Tab
 * titles come from string resources.
 */
package com.yy.a.velrilor.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.mine.fragment.MyChannelFragment;
import com.yy.a.velrilor.mine.fragment.SortedChannelFragment;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;

public class MyChannelsActivity extends BaseFragmentActivity {

	private PagerSlidingTabStrip tabsStrip;

	private ViewPager pager;

	private ChannelsPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.str_mychannel);
		setContentView(R.layout.activity_mychannels);
		tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.mychannels_tabs);
		pager = (ViewPager) findViewById(R.id.mychannels_pager);
		// The adapter must be attached to the pager before the tab strip is linked to that pager.
		pagerAdapter = new ChannelsPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		tabsStrip.setViewPager(pager);
		tabsStrip.setTextColorResource(R.drawable.tab_text_selector_orange);
	}

	/**
	 * This is an inner class, not static, so it can call the enclosing activity's getString in its
	 * field initializer. That initializer runs when the adapter is built, which happens inside
	 * onCreate.
	 */
	public class ChannelsPagerAdapter extends FragmentPagerAdapter {

		private final String[] titles = {
				MyChannelsActivity.this.getString(R.string.str_mychannel),
				MyChannelsActivity.this.getString(R.string.str_collection_channel)
		};

		public ChannelsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count follows the titles array, so adding a tab means adding a title and a
			// getItem branch together.
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Every position other than 0 gets MyChannelFragment, and each call builds a new
			// fragment instance.
			if(position==0){
				return new SortedChannelFragment();
			}else{
				return new MyChannelFragment();
			}
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// A position outside the two titles would throw ArrayIndexOutOfBoundsException; the
			// count returned above keeps positions at 0 or 1.
			return titles[position];
		}

	}

}
