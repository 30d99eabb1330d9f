/*
 * Lays out gift configs on ViewPager pages of eight cells in two rows of four: free gifts first,
 * then paid gifts, then blank spacers to fill the last row. Each instantiateItem call rebuilds its
 * page from the two lists, and getItemPosition returns POSITION_NONE, so notifyDataSetChanged
 * recreates every page. Tapping a cell makes its gift the selection, moves the highlight from the
 * previous cell and tells the selection listener. setGifts also preselects a paid gift whose type
 * equals giftGrade when nothing is selected yet. findLastSentPosition turns the selection into a
 * page index using the same free-first order.
 */
package com.yy.app.velrilor.channel.channeldefault.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.ent.bean.FreeGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigItemBase;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigType;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GiftPagerAdapter extends PagerAdapter
        implements View.OnClickListener {
    /**
     * Width 0 with weight 1 splits each row into four equal cells; this one instance is set on
     * every cell and spacer.
     */
    private static final LinearLayout.LayoutParams CELL_LAYOUT_PARAMS =
            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    private LayoutInflater inflater;
    /**
     * Paid gifts, placed after all of freeGifts in the flat cell order.
     */
    private List<GiftConfigItemBase> gifts = new ArrayList<>();
    private List<GiftConfigItemBase> freeGifts = new ArrayList<>();
    /**
     * Type value that setGifts uses to preselect a paid gift; it has to be set before setGifts to
     * take effect.
     */
    private long giftGrade;
    private OnGiftSelectedListener giftSelectedListener;
    /**
     * Collects only free-gift cells built by fillRow and is emptied whenever any page is
     * destroyed.
     */
    private List<View> cellViews = new ArrayList<>();

    /**
     * The selection outlives page rebuilds; bindGift re-highlights whichever new cell shows this
     * gift.
     */
    private GiftConfigItemBase selectedGift;
    private View selectedView;
    private Context context;

    public GiftPagerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.giftSelectedListener = listener;
    }

    public void setGiftGrade(long grade) {
        this.giftGrade = grade;
    }

    /** The free gifts, shown before the paid ones. */
    public void setFreeGifts(List<? extends GiftConfigItemBase> giftConfigs) {
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list are not seen.
        freeGifts.clear();
        freeGifts.addAll(giftConfigs);
        notifyDataSetChanged();
    }

    public void setGifts(List<PaidGiftConfigItem> giftConfigs) {
        gifts.clear();
        gifts.addAll(giftConfigs);
        // When nothing is selected, each paid gift whose type equals giftGrade is selected in
        // turn. With duplicates the last match wins, and the listener fires once per match.
        if (null == selectedGift) {
            for (GiftConfigItemBase giftConf : gifts) {
                // type is compared only when it is non-null, because comparing it with a long
                // unboxes it.
                if (giftConf.type != null && giftConf.type == giftGrade) {
                    selectGift(giftConf);
                }
            }
        }
        notifyDataSetChanged();
    }

    // this view is inflated by R.layout.item_gift_grid_cell
    private void updateCountDown(View item, int countDown) {
        // Finds the unavailable overlay on first use and caches it on the holder. A positive
        // countDown shows the overlay and a grey seconds-remaining label; zero or less hides the
        // overlay and shows the green free label.
        GiftCellHolder holder = (GiftCellHolder) item.getTag();
        if (countDown > 0) {
            //禁用按钮
            if (null == holder.unavailableView) {
                holder.unavailableView = item.findViewById(R.id.v_free_unavaible);
            }
            holder.unavailableView.setVisibility(View.VISIBLE);
            holder.priceText.setTextColor(Color.rgb(128, 128, 128));
            holder.priceText.setText(String.format("%ds后可用", countDown));
        } else {
            //启用按钮
            if (null == holder.unavailableView) {
                holder.unavailableView = item.findViewById(R.id.v_free_unavaible);
            }
            holder.unavailableView.setVisibility(View.GONE);
            holder.priceText.setTextColor(Color.rgb(50, 200, 0));
            holder.priceText.setText("免费");
        }

    }

    @Override
    public int getCount() {

        int total = freeGifts.size() + gifts.size();
        if (total > 0) {// 8 : amount_of_gift_in_one_page
            // Ceiling division by eight cells per page: 9 gifts give (9 - 1) / 8 + 1 = 2 pages,
            // and 8 gifts give 1.
            return (total - 1) / 8 + 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        Logger.debug("TEST", "init page: %d", index);
        // Inflated without a parent and then added to the container, which is what
        // isViewFromObject compares against.
        View gridView = inflater.inflate(R.layout.layout_view_gift_page, null);
        LinearLayout row1 = (LinearLayout) gridView.findViewById(R.id.ll_row1);
        LinearLayout row2 = (LinearLayout) gridView.findViewById(R.id.ll_row2);
        // 4 : amount_of_gift_in_one_row (one_page==two_rows, 4*2==8)
        index *= 8;
        fillRow(row1, index);
        fillRow(row2, index + 4);
        container.addView(gridView);
        return gridView;
    }

    /**
     * Walks flat indices index to index + 3 through three loops that share i: free gifts, then
     * paid gifts offset by the free count, then spacers. Example: with 3 free and 10 paid gifts
     * (13 in all), a row starting at 12 binds paid gift 9 at i = 12, then spacers fill 13 to 15.
     */
    private void fillRow(LinearLayout row, int index) {
        int end = index + 4;
        int free = freeGifts.size();
        int i = index;
        // use free gift first
        for (; i < free && i < end; i++) {
            View giftCell = createGridCell(true);
            bindGift(giftCell, freeGifts.get(i));
            cellViews.add(giftCell);
            row.addView(giftCell);
        }

        // and then the paid gift
        for (; i < gifts.size() + free && i < end; i++) {
            View giftCell = createGridCell(false);
            bindGift(giftCell, gifts.get(i - free));
            row.addView(giftCell);
        }

        // fill in remaining blank
        for (; i < end; i++) {
            View spacer = createSpacerView();
            row.addView(spacer);
        }
    }

    private View createSpacerView() {
        View spacer = new View(context);
        spacer.setLayoutParams(CELL_LAYOUT_PARAMS);
        return spacer;
    }

    /**
     * Builds one cell with a holder that caches its child views and sets the adapter as its click
     * listener. Spacers get neither, so taps on them do nothing.
     */
    private View createGridCell(boolean freeGift) {
        View view = inflater.inflate(R.layout.item_gift_grid_cell, null);
        GiftCellHolder holder = new GiftCellHolder();
        holder.textName = (TextView) view.findViewById(R.id.tv_gift_name);
        holder.priceText = (TextView) view.findViewById(R.id.tv_gift_price);
        holder.iconView = (ImageView) view.findViewById(R.id.iv_gift_icon);
        holder.selectedTagView = (ImageView) view.findViewById(R.id.iv_selected_tag);
        view.setTag(holder);
        view.setLayoutParams(CELL_LAYOUT_PARAMS);
        view.setOnClickListener(this);
        return view;
    }

    @SuppressLint("NewApi")
    private void bindGift(View view, GiftConfigItemBase gift) {
        if (null == gift) {
            return;
        }
        GiftCellHolder holder = (GiftCellHolder) view.getTag();
        // Binding is skipped when the holder already shows this gift; new cells start with a null
        // gift, so they always bind.
        if (holder.gift != gift) {
            if (gift.getType() == GiftConfigType.PaidGift) {
                PaidGiftConfigItem item = (PaidGiftConfigItem) gift;
                holder.textName.setText(gift.name);

                // price
                holder.priceText.setText(context.getString(R.string.str_gift_price_format, item.price / 100.0f));
            } else if (gift.getType() == GiftConfigType.FreeGift) {
                FreeGiftConfigItem item = (FreeGiftConfigItem) gift;

                holder.countText = (TextView) view.findViewById(R.id.tv_free_gift_count);
                holder.countText.setVisibility(View.VISIBLE);
                holder.textName.setText(gift.name);
                updateCountDown(view, item.countDown);
                holder.countText.setText(String.valueOf(item.num));
            }
            // icon
            ImageLoader2.loadGiftImage(context, gift.iconPath, holder.iconView);

            holder.gift = gift;
        }
        // Runs for bound cells as well, so a rebuilt page takes over the highlight and
        // selectedView points at the new cell.
        if (null != selectedGift && holder.gift == selectedGift) {
            highlightCell(view);
            selectedView = view;
        }

    }

    /**
     * Only records the gift and notifies the listener; highlighting is left to the callers.
     */
    private void selectGift(GiftConfigItemBase gift) {
        Logger.debug("GIFT", "select gift: %s", gift.name);
        this.selectedGift = gift;
        if (null != giftSelectedListener) {
            giftSelectedListener.onGiftSelected(this.selectedGift);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Empties the whole list, not only the cells of the page being removed.
        cellViews.clear();
    }

    public GiftConfigItemBase getSelectedGift() {
        return selectedGift;
    }

    @Override
    public void onClick(View view) {
        GiftCellHolder holder = (GiftCellHolder) view.getTag();
        // A missing holder or gift means the view is not a bound gift cell.
        if (null == holder || null == holder.gift) {
            return;
        }

        // A second tap on the selected cell is ignored, so the listener is not told again.
        if (selectedView == view) {
            return;
        }
        selectGift(holder.gift);
        highlightCell(view);
        if (null != selectedView) {
            unhighlightCell(selectedView);
        }
        selectedView = view;
    }

    private void highlightCell(View cellRootView) {
        GiftCellHolder holder = (GiftCellHolder) cellRootView.getTag();
        if (null == holder) {
            return;
        }
        // The selected flag keeps highlight and unhighlight from repeating work on the same cell.
        if (holder.selected) {
            return;
        }
        holder.selectedTagView.setVisibility(View.VISIBLE);
        cellRootView.setBackgroundResource(R.drawable.bg_gift_grid_item_selected);
        holder.selected = true;
    }

    /**
     * The cast below requires the cell layout's root to be an AutoScaleBackgroundRelativeLayout;
     * any other root throws ClassCastException.
     */
    private void unhighlightCell(View cellRootView) {
        GiftCellHolder holder = (GiftCellHolder) cellRootView.getTag();
        if (null == holder) {
            return;
        }
        if (!holder.selected) {
            return;
        }
        holder.selectedTagView.setVisibility(View.GONE);
        ((AutoScaleBackgroundRelativeLayout) cellRootView).setDefaultBackground(R.drawable.bg_gift_item);
        holder.selected = false;
    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(GiftConfigItemBase gift);
    }

    /**
     * Per-cell cache stored as the view tag. gift and selected track what the cell shows, while
     * countText and unavailableView are filled only for free gifts.
     */
    private static class GiftCellHolder {
        TextView textName;
        TextView priceText;
        TextView countText;
        ImageView iconView;
        ImageView selectedTagView;
        GiftConfigItemBase gift;
        boolean selected = false;
        View unavailableView;
    }

    /**
     * Flat position to page: positions 0 to 7 are page 0, and 8 to 15 are page 1.
     */
    public int pageForPosition(int pos) {
        return pos / 8;
    }

    /**
     * Searches only the paid gifts for the first one whose type equals the selected gift's type,
     * comparing them null-safely, then adds the free count so the position matches the page
     * layout. Example: 5 free gifts and a match at paid index 4 give position 9, which is page 1.
     * Returns null when nothing is selected or no paid gift matches.
     */
    public Integer findLastSentPosition() {
        if (null != selectedGift) {
            for (int i = 0; i < gifts.size(); i++) {
                GiftConfigItemBase gift = gifts.get(i);
                if (gift.type == null ? selectedGift.type == null : gift.type.equals(selectedGift.type)) {
                    Logger.debug("GIFT", "last sent gift found, name: %s, position: %d", gift.name, i);
                    return pageForPosition(freeGifts.size() + i);
                }
            }
        }

        return null;
    }
}
