/*
 * Shows ad banners in an AdGallery through its own BannerAdapter, resetting the gallery state and
 * setting the start position before the data and adapter are reapplied.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.a.velrilor.widget.banner.AdGallery;

import java.util.List;

public class TopBannerGallery extends AdGallery {
    private BannerAdapter adapter;

    public TopBannerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new BannerAdapter(context);
    }

    public TopBannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new BannerAdapter(context);
    }

    public void setBannerData(List<AdBannerData> banners, int pos) {
        resetState();
        adapter.setCurrentPosition(pos);
        adapter.setData(banners);
        setAdapter(adapter);
    }

    public List getData() {
        return adapter.getData();
    }

    public AdBannerData getBanner(int location) {
        List data = getData();
        if (data.size() <= 0) return null;
        // Positions wrap by list size, e.g. three banners and location 7 give index 1; an empty
        // list gives null.
        return (AdBannerData) data.get(location % data.size());
    }
}
