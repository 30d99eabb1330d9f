package com.yy.a.velrilor.widget.banner;

import android.content.Context;
import android.widget.BaseAdapter;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the banners an {@link AdGallery} shows; subclasses make their views.
 */
public abstract class BaseBannerAdapter extends BaseAdapter {

    protected Context context;
    protected final List<AdBannerData> banners = new ArrayList<>();

    public BaseBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the banners; null leaves none.
     */
    public void setData(List<AdBannerData> data) {
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<AdBannerData> getData() {
        return banners;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
