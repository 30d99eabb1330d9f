/*
 * Lays out a gift list as swipeable pages of seven gifts, each page a one-row, seven-column grid
 * with its own PkGiftLandscapeAdapter. showGifts rebuilds every page, then picks a selection and
 * routes it through onGiftClick, the same path a tapped gift takes. onGiftClick pushes the chosen
 * gift to every page adapter so only one is marked across pages, tells the GiftSelectedListener,
 * and may scroll the pager to a page. GiftPagerAdapter serves the stored RecyclerViews and reports
 * every item as changed, so each rebuild replaces all pages.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelpk.adapter.PkGiftLandscapeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PKGiftViewContainerLandscape extends RelativeLayout implements PkGiftLandscapeAdapter.OnGiftClickListener {

    GiftSelectedListener giftSelectedListener;

    //页面
    GiftPagerAdapter pagerAdapter = new GiftPagerAdapter();
    /**
     * pageViews and panelAdapters run in parallel: entry i of each belongs to page i, and
     * showGifts rebuilds both.
     */
    List<RecyclerView> pageViews = new ArrayList<RecyclerView>();
    List<PkGiftLandscapeAdapter> panelAdapters = new ArrayList<>();
    List<GiftInfo> gifts = new ArrayList<>();
    //控件
    @BindView(R.id.vp_gift_panel)
    ViewPager vpGiftPanel;
    /**
     * Cached before the pages are built so addPage hands the current flag to each new adapter.
     */
    private boolean allowSend;

    public PKGiftViewContainerLandscape(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKGiftViewContainerLandscape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_gift_container_landscape, this, true);
        // Must follow inflation, since binding looks up vp_gift_panel among the children just
        // inflated.
        ButterKnife.bind(this, this);
        vpGiftPanel.setAdapter(pagerAdapter);
    }

    public void setGiftSelectedListener(GiftSelectedListener giftSelectedListener) {
        this.giftSelectedListener = giftSelectedListener;
    }

    @Override
    public void onGiftClick(GiftInfo gift, boolean isGroup, int index) {
        for (PkGiftLandscapeAdapter adapter : panelAdapters) {
            adapter.setSelectedGift(gift);
        }
        giftSelectedListener.onGiftSelected(gift, isGroup);

        // A negative index leaves the pager where it is; otherwise the page switch waits 500 ms on
        // the view's handler.
        if (index >= 0) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vpGiftPanel.setCurrentItem(index);
                }
            }, 500);
        }
    }

    /**
     * The list is copied into the field, but the pages are built from subList views of the list
     * passed in.
     */
    public void showGifts(final List<GiftInfo> gifts, final boolean allowSend, GiftInfo selectedGift) {
        this.allowSend = allowSend;
        this.gifts.clear();
        this.gifts.addAll(gifts);

        final int giftsCount = gifts.size();
        pageViews.clear();
        panelAdapters.clear();

        // Ceiling division by the page size of 7: e.g. 15 gifts give 2 + 1 = 3 pages holding items
        // 0–6, 7–13 and 14.
        final int numPages = giftsCount / 7 + (giftsCount % 7 == 0 ? 0 : 1);

        int index = -1;
        for (int i = 0; i < numPages; i++) {
            int start = i * 7;
            int end = start + 7;
            if (start > giftsCount) {
                return;
            }

            // Clamps the last page, e.g. start 14 and end 21 become 14 to 15 for 15 gifts.
            if (end > giftsCount) {
                end = giftsCount;
            }
            addPage((gifts.subList(start, end)));
            // If a gift sits on several pages the last match wins; when nothing matches, index
            // stays -1 and the pager does not move.
            boolean contain = gifts.subList(start, end).contains(selectedGift);
            if (contain) {
                index = i;
            }
        }

        // With an empty list no page exists, so no selection is made and the pager is simply
        // refreshed empty.
        if (!CollectionUtils.isEmpty(panelAdapters)) {
            // Falls back to the first gift when none was given or it is not in the list; index is
            // then still -1.
            if (selectedGift == null || !gifts.contains(selectedGift)) {
                GiftInfo firstInList = gifts.get(0);
                if (firstInList != null) {
                    selectedGift = firstInList;
                }
            }
            // Passes allowSend as the second argument, which onGiftClick forwards to the listener.
            onGiftClick(selectedGift, this.allowSend, index);
        }
        // Runs after pageViews holds the new pages, because getCount reads its size.
        pagerAdapter.notifyDataSetChanged();
    }

    private void addPage(List<GiftInfo> giftInfos) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // Seven columns for seven gifts per page give a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        PkGiftLandscapeAdapter adapter = new PkGiftLandscapeAdapter(getContext());
        adapter.setGifts(giftInfos, allowSend);
        panelAdapters.add(adapter);
        // Taps on any page come back to onGiftClick.
        adapter.setOnGiftClickListener(this);
        recyclerView.setAdapter(adapter);
        pageViews.add(recyclerView);
    }

    private class GiftPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return CollectionUtils.size(pageViews);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-create every page, since showGifts
         * builds new RecyclerViews rather than updating old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * The second parameter receives the isGroup value passed to onGiftClick.
     */
    public interface GiftSelectedListener {
        void onGiftSelected(GiftInfo info, boolean allowSend);
    }
}
