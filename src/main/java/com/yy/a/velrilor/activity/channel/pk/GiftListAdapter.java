package com.yy.a.velrilor.activity.channel.pk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.a.appmodel.gift.model.Gift;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the old PK gift page: the PK gifts of one side (the right tab holds the gifts whose
 * icon name has a dash, as the main PK panel's attack list; the left tab the others), one of them
 * selected. A tap selects a gift and tells the listener with the tapped row.
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftHolder> {

    public interface GiftSelectListener {
        void onGiftSelected(Gift gift, boolean isRightTab, int position, View view);
    }

    private final Context context;
    private final List<Gift> gifts = new ArrayList<>();
    private GiftSelectListener listener;
    private boolean rightTab;
    private int selectedPosition = -1;
    /** A selection set by code is told to the listener when its row is bound (the row is its view). */
    private boolean selectionUntold;

    public GiftListAdapter(Context context) {
        this.context = context;
    }

    public void setGiftSelectListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    /** Shows this side's gifts; selectFirst selects the first of them. */
    public void setGifts(List<Gift> all, boolean isRightTab, boolean selectFirst) {
        updateGifts(all, isRightTab);
        if (selectFirst && !gifts.isEmpty()) {
            setSelectedPosition(0);
        }
    }

    /** Shows this side's gifts, keeping the selected position. */
    public void updateGifts(List<Gift> all, boolean isRightTab) {
        rightTab = isRightTab;
        gifts.clear();
        for (Gift gift : all) {
            String icon = gift.getIconUrl();
            if ((icon != null && icon.contains("-")) == isRightTab) {
                gifts.add(gift);
            }
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return Math.max(selectedPosition, 0);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        selectionUntold = position >= 0 && position < gifts.size();
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        selectionUntold = false;
        notifyDataSetChanged();
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftHolder(LayoutInflater.from(context).inflate(R.layout.item_pk_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, int position) {
        Gift gift = gifts.get(position);
        ImageLoader2.loadGiftImage(context, gift.getIconUrl(), holder.icon);
        holder.name.setText(gift.getName());
        holder.price.setText(String.valueOf(gift.getPrice()));
        boolean selected = position == selectedPosition;
        holder.border.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected && selectionUntold && listener != null) {
            selectionUntold = false;
            listener.onGiftSelected(gift, rightTab, position, holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView price;
        final View border;

        GiftHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.pk_gift_item_icon);
            name = (TextView) view.findViewById(R.id.pk_gift_item_name);
            price = (TextView) view.findViewById(R.id.pk_gift_item_price);
            border = view.findViewById(R.id.pk_gift_item_border);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedPosition = position;
                    selectionUntold = false;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onGiftSelected(gifts.get(position), rightTab, position, v);
                    }
                }
            });
        }
    }
}
