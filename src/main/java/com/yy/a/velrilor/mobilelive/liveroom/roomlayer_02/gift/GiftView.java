/*
 * Shows a paged grid of gifts and tracks which one is selected. setGifts, or
 * setPanelVisible(true), inflates the layout lazily. setGifts then splits the list into pages of
 * ten, each a five-column grid with its own GiftGridAdapter, and the pager adapter serves those
 * page views by position. Item clicks come back through onItemClick, which moves the selection and
 * clears the previous page's one. getSelectedGift reads from the adapter that holds the current
 * selection. mode is passed to every grid adapter, and mode 1 leaves the panel hidden when it is
 * first created.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.widget.list.BaseListAdapter;
import com.yy.a.velrilor.widget.list.BaseListView;
import com.yy.a.velrilor.widget.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GiftView implements BaseListAdapter.OnItemClickListener {
    ViewGroup parent;
    View rootView;
    /**
     * Reads pageViews directly, so filling that list and calling notifyDataSetChanged belong
     * together, as in fillPages.
     */
    GiftPagerAdapter pagerAdapter = new GiftPagerAdapter();
    List<BaseListView> pageViews = new ArrayList<>();
    /**
     * Adapter of the page whose selection is current; it is null until gifts are set or an item is
     * clicked.
     */
    GiftGridAdapter selectedAdapter;
    /**
     * Forwarded to each GiftGridAdapter; the value 1 also hides the view right after creation.
     */
    int mode;

    @BindView(R.id.vp_gift_panel)
    ViewPager vpGiftPanel;

    @BindView(R.id.page_indicator)
    CirclePageIndicator indicator;

    @BindView(R.id.img_no_gift_tips)
    ImageView imgEmptyTips;

    public GiftView(ViewGroup parent, int mode) {
        this.parent = parent;
        this.mode = mode;
    }

    private void createView() {
        // Inflated without a parent, so the MATCH_PARENT params built below decide its size when
        // it is added.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mobile_live_gift_view, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Binding must come before the uses of vpGiftPanel and indicator below, which are null
        // until then.
        ButterKnife.bind(this, rootView);

        parent.addView(rootView, params);

        if (mode == 1) {
            rootView.setVisibility(View.GONE);
        }

        vpGiftPanel.setAdapter(pagerAdapter);
        indicator.setViewPager(vpGiftPanel);

    }

    private void fillPages(List<GiftInfo> giftList) {
        int max = giftList.size();
        pageViews.clear();

        // 10 gifts per page
        int pageCount = (max / 10) + (max % 10 != 0 ? 1 : 0);
        for (int page = 0; page < pageCount; page++) {
            int fromIndex = page * 10;
            int toIndex = fromIndex + 10;
            if (fromIndex > max) {
                return;
            } else if (toIndex > max) {
                toIndex = max;
            }
            // subList returns a view backed by giftList, not a copy.
            addPage(giftList.subList(fromIndex, toIndex));
        }
        // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
        // rebuild every page.
        pagerAdapter.notifyDataSetChanged();
    }

    private void addPage(List<GiftInfo> list) {
        BaseListView listView = new BaseListView(rootView.getContext());
        // Five columns, so a full page of ten gifts shows as two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(rootView.getContext(), 5);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(new GiftGridAdapter(list, mode));
        // Clicks from every page come back to this object's onItemClick.
        listView.setOnItemClickListener(this);
        pageViews.add(listView);
    }

    public void setPanelVisible(boolean visible) {
        // Before the first creation, hiding does nothing and showing creates the view first.
        if (rootView == null) {
            if (visible)
                createView();
            else
                return;
        }
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setGifts(List<GiftInfo> gifts) {
        if (rootView == null) {
            createView();
        }
        // When the list counts as empty, only visibilities change, and the earlier pages and
        // selectedAdapter stay as they were.
        if (CollectionUtils.isEmpty((Collection<GiftInfo>) gifts)) {
            showEmptyTips();
        } else {
            // Cleared first, because the old adapter belongs to pages that fillPages discards.
            selectedAdapter = null;
            fillPages(gifts);
            // Preselects the first gift of the first page; pageViews is non-empty here because the
            // list is not empty.
            selectItem(0, 0);

            imgEmptyTips.setVisibility(View.GONE);
            vpGiftPanel.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyTips() {
        imgEmptyTips.setVisibility(View.VISIBLE);
        vpGiftPanel.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
    }

    public GiftInfo getSelectedGift() {
        return selectedAdapter != null ? selectedAdapter.getSelectedGift() : null;
    }

    public void selectItem(int page, int childIndex) {
        // Throws IndexOutOfBoundsException when page is outside the built pages, for example
        // before any gifts have been set.
        BaseListView listView = pageViews.get(page);
        selectedAdapter = (GiftGridAdapter) listView.getAdapter();
        selectedAdapter.setSelection(childIndex);
    }

    @Override
    public void onItemClick(BaseListAdapter adapter, int position) {
        GiftGridAdapter gridAdapter = (GiftGridAdapter) adapter;
        gridAdapter.setSelection(position);

        // only one page keeps a selected gift
        if (selectedAdapter != null && selectedAdapter != adapter) {
            selectedAdapter.clearSelection();
            selectedAdapter = (GiftGridAdapter) adapter;
        } else if (selectedAdapter == null) {
            selectedAdapter = (GiftGridAdapter) adapter;
        }
    }

    private class GiftPagerAdapter extends PagerAdapter {

        public int getCount() {
            return CollectionUtils.size((Collection<BaseListView>) pageViews);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the page view from the container; the view stays in pageViews for
            // instantiateItem to reuse.
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key object, which matches the identity check in
            // isViewFromObject.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
