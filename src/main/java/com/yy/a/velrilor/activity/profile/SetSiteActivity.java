/*
 * Shows a list of region names in one of two modes chosen by the launching intent: without
 * EXTRA_REGION_TYPE, or with it set to 0, it lists provinces; otherwise it lists the cities of the
 * province whose id arrives in EXTRA_REGION_ID. onCreate fills one list and hands it to
 * SiteAdapter. On a tap, the adapter either passes the tapped province position to
 * ActivityNavigator.launch or, in city mode, writes the chosen city and the stored province id to
 * the user's self info and returns to ProfileActivity. selectedProvinceId is the state that
 * onCreate and the adapter's click handlers share.
 */
package com.yy.a.velrilor.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.util.Logger2;
import com.yy.appmodel.util.RegionParser;
import com.yy.appmodel.util.RegionUtil;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.widget.BaseArrayAdapter;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 传进来region_type 就是二级
 * 没传则为一级
 */
public class SetSiteActivity extends BaseFragmentActivity {
    public static final String EXTRA_REGION_TYPE = "region_type";
    public static final String EXTRA_REGION_ID = "region_id";
    private List<String> provinceNames = new ArrayList<String>();
    private List<String> cityNames = new ArrayList<String>();
    /**
     * Set only in city mode, from EXTRA_REGION_ID. The city click handler reads it both to resolve
     * the full city name and as the province saved to the profile.
     */
    private int selectedProvinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the user's own info there is nothing to update, so the activity logs and closes
        // before any layout is inflated.
        if (AppModel.INSTANCE.getUserSession().getSelfInfo() == null) {
            Logger2.error(this, "cannot get my info.");
            finish();
        } else {

            setContentView(R.layout.layout_set_site);

            ListView listView = (ListView) findViewById(R.id.list_view);
            SiteAdapter adapter = new SiteAdapter();

            // Region data is loaded only when RegionUtil reports it is not loaded yet, so a later
            // visit reuses what an earlier one loaded.
            if (!RegionUtil.isLoaded()) {
                RegionUtil.load(this);
            }

            // Both extras default to 0, so a missing region type selects province mode.
            int region = getIntent().getIntExtra(EXTRA_REGION_TYPE, 0);
            int regionId = getIntent().getIntExtra(EXTRA_REGION_ID, 0);
            if (region == 0) {
                //没传则是一级
                provinceNames.addAll(RegionUtil.getProvinces());
                adapter.setItems(provinceNames, 0);
                getSupportActionBar().setTitle(R.string.select_province);
            } else {
                selectedProvinceId = regionId;
                //传了则是二级
                String result = RegionUtil.getCities(regionId);
                // getCities returns a single string for the province, and RegionParser splits it
                // into the display names that become rows.
                List<String> nameList = RegionParser.parseCities(result);
                cityNames.addAll(nameList);
                adapter.setItems(cityNames, 1);
                getSupportActionBar().setTitle(R.string.select_city);
            }
            listView.setAdapter(adapter);

        }

    }

    private class SiteAdapter extends BaseArrayAdapter<String> {
        private int mode;

        public void setItems(List<String> list, int mode) {
            /**mode=0 一级
             otherwise 二级
             */
            this.mode = mode;
            super.setItems(list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            ViewHolder vh;
            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a fresh
            // common_item row is inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                vh = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.common_item, null);
                vh = new ViewHolder();
                vh.nameText = (TextView) convertView.findViewById(R.id.name_no_icon);
                vh.container = (LinearLayout) convertView.findViewById(R.id.container);
                convertView.setTag(vh);
            }

            vh.nameText.setText((CharSequence) getItem(position));
            // The listener is attached again on every bind because a recycled row may now stand
            // for a different position.
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 0) {
                        // In province mode the row index itself is used as the province code. For
                        // example, tapping the third row passes 2, together with the value 1.
                        int code = position;
                        ActivityNavigator.launch(context, 1, code);
                    } else {
                        SelfInfoModel.UpdateInfo updateInfo = new SelfInfoModel.UpdateInfo();
                        // The saved city name is resolved through RegionUtil from the stored
                        // province id and the tapped display name.
                        String city = RegionUtil.getCityName(selectedProvinceId, (String) getItem(position));
                        updateInfo.updateCity(city);
                        updateInfo.updateProvince(selectedProvinceId);
                        AppModel.INSTANCE.getUserSession().updateSelfInfo(updateInfo);
                        Intent intent = new Intent(context, ProfileActivity.class);
                        // If a ProfileActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                        // makes Android finish the activities above it, so the region pickers
                        // leave the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView nameText;
            LinearLayout container;
        }
    }
}
