/*
 * Binds the landscape PK gift list, where the caller supplies a prepared gift list and decides
 * whether remaining counts are shown. Each row shows icon and name, plus either a remaining-count
 * label or the price with an optional limited badge. The selected gift, matched by id, gets an
 * attack or support background chosen from that gift's own hasDashInIcon flag. Row taps store the
 * selection and report it through OnGiftClickListener, together with the current showCount flag
 * and a gift type of -1.
 */
package com.yy.a.velrilor.channel.channelpk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.List;

/**
 * 横屏PK礼物列表适配器
 */
public class PkGiftLandscapeAdapter extends RecyclerView.Adapter<PkGiftLandscapeAdapter.PkGiftLandscapeViewHolder> {

    private Context context;
    private List<GiftInfo> gifts;
    private boolean showCount;
    /**
     * Updated on each tap to the tapped gift's position via indexOf, which gives -1 if that gift
     * is no longer in the list.
     */
    private int selectedIndex = -1;

    private OnGiftClickListener listener;
    private GiftInfo selectedGift;


    public PkGiftLandscapeAdapter(Context context) {
        this.context = context;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    public void setGifts(List<GiftInfo> gifts, boolean showCount) {

        // A null list is ignored, and the previous gifts and showCount are kept unchanged.
        if (gifts == null) return;

        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next bind.
        this.gifts = gifts;
        this.showCount = showCount;
        notifyDataSetChanged();
    }

    @Override
    public PkGiftLandscapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_pk_gift_landscape,
                parent, false);
        return new PkGiftLandscapeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PkGiftLandscapeViewHolder holder, int index) {
        if (index == -1) return;
        GiftInfo gIft = gifts.get(index);
        if (gIft == null) return;

        GiftInfo giftInfo = gifts.get(index);
        holder.root.setTag(giftInfo);
        ImageLoader2.loadGiftImage(context, giftInfo.getEffectUrl(), holder.icon);
        holder.nameText.setText(giftInfo.getName());
        // The price is divided by 1000 as a float, so a price of 2500 is formatted as 2.5.
        holder.priceText.setText(ResourceUtil.getFormattedString(R.string.str_gift_price_format,
                giftInfo.getPrice() / (float) 1000));

        // Count mode needs both showCount and a positive remaining count. A gift with 0 left falls
        // back to the price view even when counts are turned on.
        if (showCount && giftInfo.getRemainingCount() > 0) {
            holder.countText.setVisibility(View.VISIBLE);

            // Counts from 1 to 99 are formatted into the label, for example 42. Any count above 99
            // uses a fixed label instead.
            if (giftInfo.getRemainingCount() <= 99) {
                holder.countText.setText(ResourceUtil.getFormattedString(R.string.pk_gift_count, giftInfo.getRemainingCount()));
            } else {
                holder.countText.setText(ResourceUtil.getString3(R.string.pk_gift_count_99));
            }

            // The price and the limited badge are hidden in count mode, so the count takes their
            // place.
            holder.priceText.setVisibility(View.GONE);
            holder.arpBadge.setVisibility(View.GONE);
        } else {
            // arp礼物
            if (giftInfo.isLimited()) {
                holder.arpBadge.setVisibility(View.VISIBLE);
            } else {
                holder.arpBadge.setVisibility(View.GONE);
            }
            holder.countText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.VISIBLE);
        }

        if (selectedGift != null && selectedGift.getGiftId() == giftInfo.getGiftId()) {
            // The side comes from the gift itself rather than from a list-wide flag, so one list
            // can show both attack and support highlights.
            if (giftInfo.hasDashInIcon()){
                holder.root.setBackgroundResource(R.drawable.bg_pk_gift_attack);
            }else{
                holder.root.setBackgroundResource(R.drawable.bg_pk_gift_support);
            }
            holder.border.setVisibility(View.GONE);
        } else {
            holder.root.setBackgroundColor(ResourceUtil.getColor2(R.color.transparent));
            holder.border.setVisibility(View.VISIBLE);
        }

        if (giftInfo.isNewGift()) {
            holder.gameBadge.setVisibility(View.VISIBLE);
        }else{
            holder.gameBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the highlight and never calls the listener.
     */
    public void setSelectedGift(GiftInfo giftInfo) {
        selectedGift = giftInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts != null ? gifts.size() : 0;
    }

    public class PkGiftLandscapeViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView priceText;
        public View border;
        public View root;
        public ImageView arpBadge;
        public ImageView gameBadge;
        public TextView countText;

        public PkGiftLandscapeViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (root.getTag() != null && listener != null && gifts != null) {
                        // The position and the gift both come from the row's tag, which was set
                        // during binding.
                        selectedIndex = gifts.indexOf((GiftInfo) root.getTag());
                        selectedGift = (GiftInfo) root.getTag();
                        // The tapped gift is already stored as selected before the listener runs,
                        // and the redraw that follows moves the highlight to it.
                        listener.onGiftClick((GiftInfo) root.getTag(), showCount, -1);
                        notifyDataSetChanged();
                    }
                }
            });
            icon = itemView.findViewById(R.id.pk_gift_item_icon);
            nameText = itemView.findViewById(R.id.pk_gift_item_name);
            priceText = itemView.findViewById(R.id.pk_gift_item_price);
            border = itemView.findViewById(R.id.pk_gift_item_border);
            arpBadge = itemView.findViewById(R.id.img_arp_gift);
            gameBadge = itemView.findViewById(R.id.img_game_gift);
            countText = itemView.findViewById(R.id.tv_free_gift_count);
        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(GiftInfo giftInfo, boolean showCount, int giftType);
    }
}
