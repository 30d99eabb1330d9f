/*
 * Adapter for an image banner that loops without end: with two or more banners it reports
 * Integer.MAX_VALUE items and maps each position back onto the banner list by modulo. getView
 * reuses an ImageView that carries a ViewHolder in a keyed tag, passes the banner's image URL to
 * ImageLoader2 and logs any exception from loading.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.widget.banner.BaseBannerAdapter;

public class BannerAdapter extends BaseBannerAdapter {
    private int currentPosition;

    public BannerAdapter(Context context) {
        super(context);
    }


    class ViewHolder {
        ImageView imageView;
    }

    @Override
    public Object getItem(int position) {
        return getBanner(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView = imageView;
            convertView.setLayoutParams(
                    new Gallery.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            vh = new ViewHolder();
            vh.imageView = imageView;

            // The holder is stored under a keyed tag, which leaves the view's plain tag free.
            convertView.setTag(R.id.top_banner_adapter_viewholder, vh);
        } else {
            vh = (ViewHolder) convertView.getTag(R.id.top_banner_adapter_viewholder);
        }

        AdBannerData banner = getBanner(position);
        if (banner != null) {
            try {
                ImageLoader2.loadPlainImage(context, banner.getImageUrl(), vh.imageView);
            } catch (Exception e) {
                Logger.error(this, e);
            }
        }

        return convertView;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        // Zero or one banner gives the true count, so a single image does not loop; with more,
        // positions run up to Integer.MAX_VALUE - 1.
        if (banners.size() <= 1) {
            return banners.size();
        }

        return Integer.MAX_VALUE;
    }

    public AdBannerData getBanner(int position) {
        if (banners.size() == 0) {
            return null;
        }

        // Wraps any position into the list; e.g. with 3 banners position 7 gives 7 % 3 = 1. An
        // empty list returns null above, and getView then skips loading.
        return banners.get(position % banners.size());
    }
}
