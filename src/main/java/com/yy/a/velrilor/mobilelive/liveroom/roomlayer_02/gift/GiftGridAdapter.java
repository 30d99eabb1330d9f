package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.widget.list.BaseListAdapter;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.List;

/**
 * One page of GiftView's grid: each cell shows a gift's icon, name and price, and the count left
 * of a free gift. At most one cell is selected; a tap tells the adapter's item click listener.
 */
class GiftGridAdapter extends BaseListAdapter<GiftInfo, GiftGridAdapter.CellHolder> {
    private int selection = -1;

    /** mode is GiftView's (1 audience, 2 anchor); the cells are the same in both. */
    GiftGridAdapter(List<GiftInfo> gifts, int mode) {
        super(gifts);
    }

    void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    void clearSelection() {
        setSelection(-1);
    }

    GiftInfo getSelectedGift() {
        return selection >= 0 && selection < getItemCount() ? getItem(selection) : null;
    }

    @Override
    public CellHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_grid_cell, parent, false));
    }

    class CellHolder extends BaseListAdapter<GiftInfo, CellHolder>.ViewHolder {
        private final TextView name;
        private final TextView price;
        private final ImageView icon;
        private final ImageView selectedTag;
        private final TextView freeCount;

        CellHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_gift_name);
            price = itemView.findViewById(R.id.tv_gift_price);
            icon = itemView.findViewById(R.id.iv_gift_icon);
            selectedTag = itemView.findViewById(R.id.iv_selected_tag);
            freeCount = itemView.findViewById(R.id.tv_free_gift_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(GiftGridAdapter.this, position);
                    }
                }
            });
        }

        @Override
        public void bind(GiftInfo gift) {
            name.setText(gift.getName());
            price.setText(String.valueOf(gift.getPrice()));
            ImageLoader2.loadGiftImage(icon.getContext(), gift.getIconUrl(), icon);
            selectedTag.setVisibility(position == selection ? View.VISIBLE : View.INVISIBLE);
            itemView.setSelected(position == selection);
            freeCount.setVisibility(gift.getRemainingCount() > 0 ? View.VISIBLE : View.GONE);
            freeCount.setText(String.valueOf(gift.getRemainingCount()));
        }
    }
}
