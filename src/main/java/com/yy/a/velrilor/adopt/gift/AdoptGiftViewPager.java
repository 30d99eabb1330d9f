/*
 * Shows a paged grid of gifts, five per page in five columns, with a dot indicator and a centered
 * empty-state text, and reports which gift the user has picked. setGifts sorts the list by order
 * and passes it to GiftPagerAdapter. That adapter splits the list into pages, reuses or builds one
 * grid per page, and keeps the selection both in its own field and in every page's
 * GiftGridAdapter. Each grid adapter draws its items and highlights the one whose id matches its
 * selected gift. A DataSetObserver on the pager adapter hides the indicator whenever there is at
 * most one page.
 */
package com.yy.a.velrilor.adopt.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.a.appmodel.gift.model.Gift;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.AppResources;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.ExpandableHeightGridView;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.widget.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdoptGiftViewPager extends RelativeLayout {

    @BindView(R.id.gift_view_pager)
    ViewPager giftViewPager;
    @BindView(R.id.page_indicator)
    CirclePageIndicator pageIndicator;
    /**
     * Not bound from the layout; it is created in initViews and stays hidden until setGifts
     * receives an empty list.
     */
    TextView emptyView;

    private GiftPagerAdapter adapter;
    private static final int ITEMS_PER_PAGE = 5;
    private static final int COLUMN_COUNT = 5;

    /**
     * Read from styleable index 0 with a default of 1; a value of 2 lets grid items show their
     * price.
     */
    private int displayType = 0;

    public AdoptGiftViewPager(Context context) {
        this(context, null);
    }

    public AdoptGiftViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdoptGiftViewPager(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.AdoptGiftViewPager);
        displayType = a.getInteger(0, 1);
        a.recycle();

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_adopt_gift_viewpager, this, true);
        // Must run right after inflating, so giftViewPager and pageIndicator are assigned before
        // the adapter and indicator are wired below.
        ButterKnife.bind(this, this);

        adapter = new GiftPagerAdapter(context, ITEMS_PER_PAGE, COLUMN_COUNT);
        // Set before any grid exists, because each grid adapter copies the display type only when
        // its page is first built.
        adapter.setDisplayType(displayType);
        DataSetObserver dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Runs on every notifyDataSetChanged from setGifts2, so the indicator is hidden
                // for zero or one page and shown for two or more.
                if (adapter.getCount() <= 1) {
                    pageIndicator.setVisibility(GONE);
                } else {
                    pageIndicator.setVisibility(VISIBLE);
                }
            }
        };
        adapter.registerDataSetObserver(dataSetObserver);

        giftViewPager.setAdapter(adapter);
        pageIndicator.setViewPager(giftViewPager);

        emptyView = new TextView(context);
        emptyView.setTextColor(Color.argb(0xff, 0x99, 0x99, 0x99));
        emptyView.setTextSize(13.0f);
        emptyView.setText(ResourceUtil.getString3(R.string.adopt_gift_list_empty));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        // Added after the inflated layout, so it is the last child and is drawn above the pager
        // when visible.
        addView(emptyView, layoutParams);
        emptyView.setVisibility(GONE);
    }

    /**
     * Sorts the caller's list in place by Gift.getOrder ascending before paging it, so page
     * contents follow that order; an empty list shows the empty text and builds no pages.
     */
    public void setGifts(List<Gift> gifts) {
        Collections.sort(gifts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareGifts((Gift)o1, (Gift)o2);
            }

            public int compareGifts(Gift gift1, Gift gift2) {
                return gift1.getOrder().compareTo(gift2.getOrder());
            }
        });
        if (adapter != null) {
            adapter.setGifts2(gifts);
        }
        if (CollectionUtils.isEmpty(gifts)) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    public Gift getSelectedGift() {
        // Returns null until a non-empty list has been set; after that it is the last tapped gift,
        // or the first gift chosen when the selection was reset.
        return adapter != null ? adapter.getSelectedGift2() : null;
    }

    private static class GiftPagerAdapter extends PagerAdapter {

        /**
         * One grid for each page ever built. The list only grows, so grids past pageCount stay
         * here unused until a later, larger list needs them again.
         */
        private List<GridView> pageViews;
        private int pageCount;
        private int itemsPerPage;
        private int columns;
        private Context context;
        private Gift selectedGift;
        /**
         * Size of the previous list, used to decide when to drop the selection; a new list of the
         * same size keeps the old selected gift.
         */
        private int lastGiftCount = 0;
        private int displayType;

        GiftPagerAdapter(Context context, int itemsPerPage, int columns) {
            pageViews = new ArrayList<GridView>();
            this.context = context;
            this.itemsPerPage = itemsPerPage;
            this.columns = columns;
        }

        public Gift getSelectedGift2() {
            return selectedGift;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
            // notifyDataSetChanged, so reused grids are re-added with their new items.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View view, int position, Object obj) {
            ((ViewPager) view).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(pageViews.get(position));
            // The page object is the grid itself, which is what isViewFromObject compares against.
            return pageViews.get(position);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; pages are rebuilt from the gift list.
            return null;
        }

        public void setGifts2(List<Gift> gifts) {
            // Ceiling division: 12 gifts at 5 per page give 12 / 5 = 2 with remainder 2, so 3
            // pages; 10 gifts give exactly 2, and 0 gifts give 0.
            int gifPageCount = gifts.size() / itemsPerPage;
            if (gifts.size() % itemsPerPage > 0) {
                gifPageCount++;
            }

            // Only a change in size clears the selection; the same count keeps the previous
            // selectedGift even if the list contents changed.
            if (lastGiftCount != gifts.size()) {
                lastGiftCount = gifts.size();
                selectedGift = null;
            }

            pageCount = gifPageCount;
            if (pageCount == 0) {
                selectedGift = null;
            }

            for (int i = 0; i < gifPageCount; i++) {
                GiftGridAdapter gridAdapter;
                GridView gridView;
                // Existing grids are reused along with their adapters; only pages beyond those
                // already built get a new grid.
                if (pageViews.size() > i) {
                    gridView = pageViews.get(i);
                    gridAdapter = (GiftGridAdapter)gridView.getAdapter();

                } else {
                    gridView = new ExpandableHeightGridView(context);
                    gridView.setSelector(R.color.transparent);
                    gridView.setNumColumns(columns);
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gridView.setVerticalSpacing(0);
                    gridView.setHorizontalSpacing(DisplayUtils.dpToPx(context, 2.5f));
                    gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    gridView.setGravity(Gravity.CENTER);

                    gridAdapter = new GiftGridAdapter();
                    // The display type is fixed per grid here, so later setDisplayType calls
                    // affect only grids built afterwards.
                    gridAdapter.setDisplayType(displayType);
                    gridView.setAdapter(gridAdapter);
                    pageViews.add(gridView);
                }

                int start = i * itemsPerPage;
                // The last page takes the remainder: with 12 gifts, page 2 starts at 10 and ends
                // at min(15, 12) = 12, so it holds two items.
                gridAdapter.setItems(gifts.subList(start, Math.min(start + itemsPerPage, gifts.size())));
                // A new listener is set on every call; it reads the tapped gift from the clicked
                // grid's adapter by position.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap pushes the same gift into every grid adapter, unused ones
                        // included, so only the tapped item is highlighted across all pages.
                        Gift gift = (Gift) parent.getAdapter().getItem(position);
                        for (GridView pageView : pageViews) {
                            GiftGridAdapter giftGridAdapter = (GiftGridAdapter) pageView.getAdapter();
                            giftGridAdapter.setSelectedGift(gift);
                            selectedGift = gift;
                        }
                    }
                });

                // When the selection was cleared, the first gift of the sorted list becomes the
                // default. This check sits inside the page loop, so it runs only when at least one
                // page exists, which keeps gifts.get(0) in range.
                if (i == 0 && selectedGift == null) {
                    Gift firstGift = gifts.get(0);
                    for (GridView pageView : pageViews) {
                        ((GiftGridAdapter) pageView.getAdapter()).setSelectedGift(firstGift);
                    }
                    selectedGift = firstGift;
                }
            }

            // Fires the indicator observer and, through POSITION_NONE, rebuilds the visible pages.
            notifyDataSetChanged();
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }
    }

    private static class GiftGridAdapter extends BaseListAdapter<Gift> {

        /**
         * The highlight target; getView compares it by id, while setSelectedGift compares it by
         * reference.
         */
        private Gift selectedGift;
        private int displayType;

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View giftView = convertView;
            if (giftView == null) {
                giftView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adopt_gift_item, null);
                // The holder is stored as the tag, so recycled convert views skip the findViewById
                // lookups.
                giftView.setTag(new GiftViewHolder(giftView));
            }

            Gift gift = getItem(position);

            GiftViewHolder giftViewHolder = (GiftViewHolder)giftView.getTag();
            bindView(giftViewHolder, gift);

            // An item gets the selected background only when its id equals the selected gift's id;
            // with no selection, every item uses the plain background.
            if (selectedGift != null) {
                if (gift.getId() == selectedGift.getId()) {
                    giftView.setBackgroundResource(R.drawable.adopt_bg_gift_item_selected);
                } else {
                    giftView.setBackgroundResource(R.drawable.adopt_bg_gift_item);
                }
            } else {
                giftView.setBackgroundResource(R.drawable.adopt_bg_gift_item);
            }

            return giftView;
        }

        private void bindView(GiftViewHolder giftViewHolder, Gift gift) {
            ImageLoader2.loadImage(giftViewHolder.icon.getContext(), gift.getIconUrl(), giftViewHolder.icon);
            giftViewHolder.nameView.setText(gift.getName());
            giftViewHolder.descView.setText(gift.getDescription());
            // The price shows only for display type 2 and a positive price; otherwise it is
            // hidden, so a recycled view does not keep an old price.
            if (displayType == 2 && gift.getPrice() > 0) {
                giftViewHolder.priceView.setText(String.valueOf(gift.getPrice()));
                giftViewHolder.priceView.setVisibility(VISIBLE);
            } else {
                giftViewHolder.priceView.setVisibility(GONE);
            }
        }

        class GiftViewHolder {
            public ImageView icon;
            public TextView nameView;
            public TextView descView;
            public TextView priceView;

            public GiftViewHolder(View view) {
                icon = (ImageView) view.findViewById(R.id.adopt_gift_item_icon);
                nameView = (TextView) view.findViewById(R.id.gift_name_view);
                descView = (TextView) view.findViewById(R.id.gift_desc_view);
                priceView = (TextView) view.findViewById(R.id.gift_price_view);
            }
        }

        void setSelectedGift(Gift gift) {
            // Passing the same object again does nothing, while a different object with the same
            // id still redraws the grid.
            if (selectedGift != gift) {
                selectedGift = gift;
                notifyDataSetChanged();
            }
        }
    }
}
