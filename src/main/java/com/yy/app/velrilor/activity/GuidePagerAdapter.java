/*
 * Pages through the guide activity's guideImages array, with one full-screen ImageView per entry.
 * Each view is its own page key, which is why destroyItem and isViewFromObject work directly on
 * the view. Only the view for the last image gets a GuideClickListener, so tapping that final page
 * is what leaves the guide.
 */
package com.yy.app.velrilor.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.velrilor.GuideActivity;

public class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;

    public GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The page must be added to the container before it is returned; destroyItem later removes
        // this same view.
        container.addView(image);
        int resId = activity.guideImages[position];
        // With three images, only position 2 gets the click listener that ends the guide.
        if (position == activity.guideImages.length - 1) {
            image.setOnClickListener(new GuideClickListener(this));
        }
        image.setImageResource(resId);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        boolean res = false;
        // instantiateItem returns the view itself as the key, so a page matches only its own view.
        if (view != null && view.equals(object)) {
            res = true;
        }
        return res;
    }

}
