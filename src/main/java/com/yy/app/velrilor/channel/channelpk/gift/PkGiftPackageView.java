/*
 * Shows a pager of gift pages filtered from a gift list, or an empty view when the filter keeps
 * nothing. showGifts filters and sorts the gifts, then either shows the empty view or builds pages
 * of ten gifts, each a five-column grid with its own PkGiftAdapter. A selection is then made
 * through onGiftSelected, the same method the page adapters call when a gift is tapped; it marks
 * the gift on every page and reports it to the optional GiftSelectedListener. GiftPagerAdapter
 * serves the stored RecyclerViews and treats every page as changed, so each rebuild replaces them
 * all.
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
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PkGiftPackageView extends RelativeLayout implements PkGiftAdapter.OnGiftSelectListener {

    GiftSelectedListener giftSelectedListener;

    //页面
    PkGiftPackageView.GiftPagerAdapter pagerAdapter = new PkGiftPackageView.GiftPagerAdapter();
    /**
     * Parallel lists: entry i of pageViews and panelAdapters belong to page i.
     */
    List<RecyclerView> pageViews = new ArrayList<RecyclerView>();
    List<PkGiftAdapter> panelAdapters = new ArrayList<>();
    List<GiftInfo> gifts = new ArrayList<>();

    //控件
    @BindView(R.id.vp_gift_panel)
    ViewPager vpGiftPanel;
    /**
     * Shown instead of the pager when no gift passes the filter.
     */
    @BindView(R.id.iv_empty_view)
    View emptyView;

    public PkGiftPackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkGiftPackageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_gift_package, this, true);
        ButterKnife.bind(this, this);
        vpGiftPanel.setAdapter(pagerAdapter);
    }

    public void setGiftSelectedListener(PkGiftPackageView.GiftSelectedListener giftSelectedListener) {
        this.giftSelectedListener = giftSelectedListener;
    }

    /**
     * sendGroup decides whether new gifts may appear; firstGift is the gift to select, with the
     * first listed gift as fallback.
     */
    public void showGifts(final List<GiftInfo> giftInfos, GiftInfo firstGift, boolean sendGroup) {

        List<GiftInfo> allGifts = filterGifts(giftInfos, sendGroup);

        if (CollectionUtils.isEmpty(allGifts)) {
            showEmpty();
        } else {
            showPages(allGifts, firstGift);
        }
    }

    /**
     * Keeps only special gifts with a positive remaining count; gifts flagged new also need
     * sendGroup. E.g. a new special gift with count 3 is kept when sendGroup is true and dropped
     * otherwise.
     */
    private List<GiftInfo> filterGifts(List<GiftInfo> gifts, boolean sendGroup) {
        List<GiftInfo> allGifts = new ArrayList<>();
        for (GiftInfo info : gifts) {
            if (info.isNewGift()) {
                if (sendGroup && info.getRemainingCount() > 0 && info.isSpecial()) {
                    allGifts.add(info);
                }
            } else if (info.getRemainingCount() > 0 && info.isSpecial()) {
                allGifts.add(info);
            }
        }
        // Sorts by animation URL in natural String order, so the input order only survives among
        // equal URLs, as Collections.sort is stable.
        Collections.sort(allGifts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareGifts((GiftInfo) o1, (GiftInfo) o2);
            }

            public int compareGifts(GiftInfo gift1, GiftInfo gift2) {
                return gift1.getAnimationUrl().compareTo(gift2.getAnimationUrl());
            }
        });
        return allGifts;
    }

    private void showEmpty() {
        emptyView.setVisibility(VISIBLE);
        vpGiftPanel.setVisibility(GONE);
    }

    private void showPages(List<GiftInfo> giftInfos, GiftInfo firstGift) {
        emptyView.setVisibility(GONE);
        vpGiftPanel.setVisibility(VISIBLE);

        this.gifts.clear();
        this.gifts.addAll(giftInfos);

        final int giftsCount = giftInfos.size();
        pageViews.clear();
        panelAdapters.clear();

        // Ceiling division by the page size of 10: e.g. 23 gifts give 2 + 1 = 3 pages, items 0–9,
        // 10–19 and 20–22.
        final int numPages = giftsCount / 10 + (giftsCount % 10 == 0 ? 0 : 1);

        for (int i = 0; i < numPages; i++) {
            int start = i * 10;
            int end = start + 10;
            if (start > giftsCount) {
                return;
            }

            // Clamps the last page end to the list size, e.g. 30 down to 23.
            if (end > giftsCount) {
                end = giftsCount;
            }
            addPage(giftInfos.subList(start, end));

        }

        // showGifts only calls this with a non-empty list, so at least one page exists here.
        if (!CollectionUtils.isEmpty(panelAdapters)) {
            // Falls back to the first gift when none was given or it is not in the filtered list.
            if (firstGift == null || !giftInfos.contains(firstGift)) {
                GiftInfo firstInList = giftInfos.get(0);
                if (firstInList != null) {
                    firstGift = firstInList;
                }
            }
            // Goes through the same method taps use, so every page adapter and the listener see
            // the initial selection.
            onGiftSelected(firstGift);
        }
        // Runs after pageViews holds the new pages, because getCount reads its size.
        pagerAdapter.notifyDataSetChanged();
    }

    private void addPage(List<GiftInfo> giftInfos) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        RecyclerView.ItemDecoration itemDecoration =
                new DividerItemDecoration(getContext());
        ((DividerItemDecoration) itemDecoration).setDivider(ResourceUtil.getDrawable2(R.drawable.mimi_gift_divider_line));
        recyclerView.addItemDecoration(itemDecoration);
        // Five columns with ten gifts per page give two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        PkGiftAdapter adapter = new PkGiftAdapter(giftInfos);
        adapter.setListener(this);
        panelAdapters.add(adapter);
        recyclerView.setAdapter(adapter);

        pageViews.add(recyclerView);
    }

    @Override
    public void onGiftSelected(GiftInfo giftInfo) {
        for (PkGiftAdapter adapter : panelAdapters) {
            adapter.setSelectedGift(giftInfo);
        }
        // The listener is optional; the selection is still marked on the pages without one.
        if (giftSelectedListener != null) {
            giftSelectedListener.onGiftSelected(giftInfo);
        }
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

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public interface GiftSelectedListener {
        void onGiftSelected(GiftInfo giftInfo);

    }
}
