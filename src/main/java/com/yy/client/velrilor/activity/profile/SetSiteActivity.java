/*
 * Picker screen that lists either provinces or the cities of one province, as the intent extras
 * choose. onCreate reads the region type and id and loads the region tables if they are not loaded
 * yet. It then fills one name list and passes it to the adapter, with a matching title. Each row's
 * click goes to a listener built with that row's position.
 */
package com.yy.client.velrilor.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.util.LogUtil;
import com.yy.appmodel.util.RegionUtil;
import com.yy.appmodel.util.SparseUtils;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.a.widget.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置地区Activity
 */
public class SetSiteActivity extends BaseFragmentActivity {

	/**
	 * Type 0, which is also the default when the extra is absent, shows provinces. Any other value
	 * shows the cities of the region id.
	 */
	public static final String EXTRA_REGION_TYPE = "region_type";
	public static final String EXTRA_REGION_ID = "region_id";
	private List<String> regionNames = new ArrayList<String>();
	private List<String> cityNames = new ArrayList<String>();
	/**
	 * Set only in city mode, to the id of the province the cities belong to.
	 */
	int selectedRegionId;

	class RegionListAdapter extends ListBaseAdapter<String> {

		/**
		 * 0=>省份<br>
		 * 1=>城市<br>
		 */
		int regionType;

		private RegionListAdapter() {}

		public void setRegionList(List<String> items, int regionType) {
			this.regionType = regionType;
			super.setItems(items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			Context context = container.getContext();

			RegionViewHolder holder = null;
			// A recycled view without a holder tag is treated as fresh and inflated again.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.set_site_item, null);
				holder = new RegionViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.text);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.item_container);
				convertView.setTag(holder);
			} else {
				holder = (RegionViewHolder) convertView.getTag();
			}

			holder.textView.setText(getItem(position));
			// A new listener is attached on every bind, because a recycled row may now show a
			// different position.
			holder.container.setOnClickListener(new SetSiteItemClickListener(this, context, position));

			return convertView;
		}

		private class RegionViewHolder {
			TextView textView;
			LinearLayout container;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the user's own info the screen closes at once, and no list is built.
		if (AppManager.INSTANCE.getBuddyModel().getMyInfo() == null) {
			LogUtil.error(this, "cannot get my info.");
			finish();
			return;
		}
		setContentView(R.layout.set_site_layout);
		ListView listView = (ListView) findViewById(R.id.site_list);
		RegionListAdapter listAdapter = new RegionListAdapter();
		// Loads the region tables on first use; later opens reuse them.
		if( !RegionUtil.isLoaded() ){
			RegionUtil.load(this);
		}
		int regionType = getIntent().getIntExtra(EXTRA_REGION_TYPE, 0);
		int regionId = getIntent().getIntExtra(EXTRA_REGION_ID, 0);
		if (regionType == 0) {
			regionNames.addAll(RegionUtil.getProvinces());
			listAdapter.setRegionList(regionNames, 0);
			getSupportActionBar().setTitle(R.string.my_select_province);
		} else {
			selectedRegionId = regionId;
			// City names come from the province's sparse city map, in the order valueList returns
			// them.
			cityNames.addAll(SparseUtils.valueList(RegionUtil
					.getCities(regionId)));
			listAdapter.setRegionList(cityNames, 1);
			getSupportActionBar().setTitle(R.string.my_select_city);
		}
		listView.setAdapter(listAdapter);
	}
}
