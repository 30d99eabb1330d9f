/*
 * Lets the user pick a province and then a city from one ListView, and returns the choice to the
 * calling activity. Region data is loaded once through RegionUtils. The same adapter first shows
 * province names in mode 0, then switches to city names in mode 1 when a province row is tapped.
 * Tapping a city looks up its id, puts both ids as strings into the launching intent, sets
 * RESULT_OK and finishes.
 */
package com.yy.a.velrilor.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.velrilor.utils.ListUtil;
import com.yy.velrilor.utils.RegionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置地区
 */
public class SetSiteActivity extends BaseFragmentActivity {

    private ListView listView;
    private SiteListAdapter adapter;
    private List<String> provinceNames = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    /**
     * Set from the tapped province row's position; it stays 0 until a province is chosen.
     */
    private int provinceId = 0;
    /**
     * Filled by the adapter just before onCitySelected reads it.
     */
    private int cityId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_site);
        listView = findViewById(R.id.lv_provice);
        adapter = new SiteListAdapter();
        adapter.setSelectListener(siteListener);
        // loadRegions runs only when the data is not yet loaded, so later opens reuse it.
        if (!RegionUtils.isLoaded()) {
            RegionUtils.loadRegions(this);
        }
        loadProvinces();
    }

    private void loadProvinces() {
        // addAll appends to the list, so names accumulate if this runs more than once.
        provinceNames.addAll(RegionUtils.getProvinceNames());
        adapter.setData(provinceNames, 0);
        getSupportActionBar().setTitle(R.string.choose_provice);
        listView.setAdapter(adapter);
    }

    private SiteSelectListener siteListener = new SiteSelectListener() {
        @Override
        public void onProvinceSelected(int provinceId) {
            // The value received is the tapped row's position in the province list, and it is
            // passed straight to RegionUtils.getCities as the province key.
            SetSiteActivity.this.provinceId = provinceId;
            // The city SparseArray is turned into a plain list of names for the adapter.
            cityNames.addAll(ListUtil.sparseArrayToList(RegionUtils.getCities(provinceId)));
            adapter.setData(cityNames, 1);
            getSupportActionBar().setTitle(R.string.choose_city);
        }

        @Override
        public void onCitySelected() {
            // The launching intent is reused as the result, so any extras it came with are
            // returned too.
            Intent iput = getIntent();
            // Both ids are sent as strings, for example "3" and "12", not as ints.
            iput.putExtra("province_id", String.valueOf(provinceId));
            iput.putExtra("city_id", String.valueOf(cityId));
            setResult(Activity.RESULT_OK, iput);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class SiteListAdapter extends BaseListAdapter<String> {
        // 0: province list, 1: city list
        private int mode;
        private SiteSelectListener selectListener;

        public void setSelectListener(SiteSelectListener selectListener) {
            this.selectListener = selectListener;
        }

        /**
         * mode is set before the items, so the click handlers built in getView see the right list
         * type.
         */
        public void setData(List<String> datas, int mode) {
            this.mode = mode;
            super.setItems(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup group = parent;
            Context context = group.getContext();
            SiteViewHolder holder;
            // A recycled view that has no holder tag is inflated again rather than cast.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_site, null);
                holder = new SiteViewHolder();
                holder.tvSite = convertView.findViewById(R.id.tv_site);
                holder.llContainer = convertView.findViewById(R.id.ll_site_container);
                convertView.setTag(holder);
            } else {
                holder = (SiteViewHolder) convertView.getTag();
            }

            holder.tvSite.setText((CharSequence) getItem(position));
            // A new listener is set on each bind so that it captures the current position. It
            // reads mode when clicked, not when bound.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 0) {
                        if (selectListener != null) {
                            selectListener.onProvinceSelected(position);
                        }
                    } else {
                        // The city name is mapped back to an id using the stored provinceId.
                        // cityId must be set before the listener fires, because onCitySelected
                        // reads the field.
                        cityId = RegionUtils.findCityId(provinceId, getItem(position));
                        if (selectListener != null) {
                            selectListener.onCitySelected();
                        }
                    }
                }
            });



            return convertView;

        }

        private class SiteViewHolder {
            TextView tvSite;
            LinearLayout llContainer;
        }

    }

    public interface SiteSelectListener {
        void onProvinceSelected(int provinceId);

        void onCitySelected();
    }
}
