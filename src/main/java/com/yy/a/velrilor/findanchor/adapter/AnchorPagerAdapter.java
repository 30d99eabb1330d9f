/*
 * Feeds a ViewPager one ImageView page per Anchor and loads each anchor's picture into it with
 * ImageLoader2. When a page is tapped, it reports the anchor's uid, concern count and checked
 * flag, passes the anchor's tid and sid to the registered listener if there is one, and sends a
 * Hiido event. The checked flags come from anchorStates, which addStates fills by uid. Each page
 * object is the ImageView itself, so isViewFromObject compares identity and destroyItem just
 * removes that view.
 */
package com.yy.a.velrilor.findanchor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.yy.app.velrilor.basesdk.pk.bean.Anchor;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.stats.StatisReporter;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnchorPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before setAnchors is called.
     */
    private List<Anchor> anchors = new ArrayList<>();

    @SuppressLint("UseSparseArrays")
    private Map<Long, Boolean> anchorStates = new HashMap<>();
    private AnchorClickListener listener;

    public AnchorPagerAdapter(Context context){
        this.context = context;
    }

    public void setOnAnchorClickListener(AnchorClickListener l){
        this.listener = l;
    }

    public void setAnchors(List<Anchor> anchors){
        // Keeps the caller's list reference rather than a copy; a null list makes getCount return
        // 0.
        this.anchors = anchors;
    }

    @Override
    public int getCount() {
        return anchors == null ? 0 : anchors.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        container.addView(imageView);

        // The anchor is captured by the click listener, so each page reports and opens its own
        // anchor.
        Anchor anchor = anchors.get(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked flag is read at click time, so states added after the page was built
                // still count.
                StatisReporter.reportFindAnchor(anchor.uid,
                        anchor.concernCount,
                        isChecked(anchor.uid));

                if (listener != null){
                    listener.onAnchorClick(anchor.tid, anchor.sid);
                }

                HiidoReporter.reportEvent("homepage_findanchor_clickpictureenterroom");
            }
        });

        ImageLoader2.loadImage(context, anchor.url, imageView);
        return imageView;
    }

    public void addStates(Map<Long, Boolean> states){
        // Merges into the existing map: a later value for the same uid overwrites the earlier one,
        // and no entry is ever removed.
        this.anchorStates.putAll(states);
    }

    private boolean isChecked(long uid){
        // Guards against unboxing null: an absent uid gives false, and only a stored TRUE gives
        // true.
        return anchorStates.get(uid) != null && anchorStates.get(uid);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the ImageView it added.
        container.removeView((View)object);
    }

    public interface AnchorClickListener {

        void onAnchorClick(long tid, long sid);
    }
}
