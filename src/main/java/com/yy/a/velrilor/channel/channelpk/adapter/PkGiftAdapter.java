/*
 * Backs the portrait PK gift picker. Raw gift lists are filtered by attack or support side and by
 * subset mode, then sorted and bound as rows showing icon, name, price and badges. One selected
 * gift is tracked across list updates and matched to rows by gift id, so the selected row gets a
 * background for its side and its border is hidden. Selection changes from a row tap,
 * setSelectedGift or updateGifts are reported to GiftSelectListener, together with the current
 * attack flag and whether the list should scroll to the selection.
 */
package com.yy.a.velrilor.channel.channelpk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftTendencyDataBean;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * pk礼物列表适配器类
 */
public class PkGiftAdapter extends RecyclerView.Adapter<PkGiftAdapter.PkGiftViewHolder> {
    private Activity activity;
    private List<GiftInfo> gifts;
    private GiftTendencyDataBean tendencyData;
    private GiftSelectListener listener;
    /**
     * True means the attack side. It is set by setGiftList, and the same value is passed back to
     * the listener on every call.
     */
    private boolean attack;
    /**
     * Matched to rows by gift id rather than by object, so the selection survives a list refresh
     * as long as the same id is still present. Null means no row is highlighted.
     */
    private GiftInfo selectedGift;

    /**
     * This is only updated inside setGiftList, on every call.
     */
    private boolean subsetMode = false;

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    public PkGiftAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnGiftSelectListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public PkGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_pk_gift, parent, false);
        return new PkGiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PkGiftViewHolder holder, int index) {
        if (index == -1) return;
        GiftInfo gIft = gifts.get(index);
        if (gIft == null) return;
        GiftInfo giftInfo = gifts.get(index);
        holder.root.setTag(giftInfo);
        ImageLoader2.loadGiftImage(activity, giftInfo.getEffectUrl(), holder.icon);
        holder.nameText.setText(giftInfo.getName());
        // The price is divided by 1000 as a float before formatting, so a price of 5000 is passed
        // to the format string as 5.0.
        holder.priceText.setText(ResourceUtil.getFormattedString(R.string.str_gift_price_format,
                giftInfo.getPrice() / (float) 1000));

        if (giftInfo.isLimited()) {
            holder.arpBadge.setVisibility(View.VISIBLE);
        } else {
            holder.arpBadge.setVisibility(View.GONE);
        }

        holder.gameBadge.setVisibility(giftInfo.isNewGift() ? View.VISIBLE : View.GONE);

        // A row counts as selected when its id equals the selected gift's id. Every other row gets
        // a transparent background and a visible border, which also clears a highlight left on a
        // recycled holder.
        if (selectedGift != null && selectedGift.getGiftId() == giftInfo.getGiftId()) {
            holder.root.setBackgroundResource(attack ? R.drawable.bg_pk_gift_attack : R.drawable.bg_pk_gift_support);
            holder.border.setVisibility(View.GONE);
        } else {
            holder.root.setBackgroundColor(ResourceUtil.getColor2(R.color.transparent));
            holder.border.setVisibility(View.VISIBLE);
        }
    }

    public void clearSelection() {
        selectedGift = null;
        notifyDataSetChanged();
    }

    public void setTendency(GiftTendencyDataBean tendencyData) {
        this.tendencyData = tendencyData;
    }

    /**
     * Refilters the list first. Only when connected and the filtered list is not empty does it
     * select the first gift and report it with locateScrollPos false. When not connected, the
     * selection stays as setGiftList left it.
     */
    public void updateGifts(List<GiftInfo> gifts, boolean subsetMode, boolean attack, boolean connected) {
        setGiftList(gifts, attack, subsetMode);
        if (!connected || this.gifts.size() <= 0) return;
        selectedGift = this.gifts.get(0);
        if (listener != null) {
            listener.onGiftSelected(selectedGift, attack, false);
        }
        notifyDataSetChanged();
    }

    public void setGiftList(List<GiftInfo> gifts, boolean attack, boolean subsetMode) {
        this.attack = attack;
        this.gifts = filterGifts(gifts, attack, subsetMode);

        // The mode change must be computed before subsetMode is overwritten. For example,
        // switching from false to true while a gift is selected moves the selection to the first
        // filtered gift, while repeating the same mode keeps the selection.
        boolean modeChanged = this.subsetMode != subsetMode;
        this.subsetMode = subsetMode;
        if (selectedGift != null && modeChanged && this.gifts.size() > 0) {
            selectedGift = this.gifts.get(0);
        }
        notifyDataSetChanged();
    }

    /**
     * 礼物过滤：seq为2的礼物不显示；
     * 新礼物：仅子集模式下显示，需与攻击/应援类型一致且isBroadcast；
     * 普通礼物：需与攻击/应援类型一致、isBroadcast、价格>0且详情地址不为"-1"。
     * 结果按动画地址排序
     */
    private List<GiftInfo> filterGifts(List<GiftInfo> gifts, boolean attack, boolean subSetMode) {
        List<GiftInfo> result = new ArrayList<>();
        // A null input list throws here, so callers must pass a list, possibly an empty one. The
        // filtered copy, not the input, becomes the adapter's list.
        for (GiftInfo gift : gifts) {
            if (gift.getSeq() == 2) {
                continue;
            }
            if (gift.isNewGift()) {
                if (subSetMode == true && attack == gift.hasDashInIcon()
                        && gift.isBroadcast()) {
                    result.add(gift);
                }
            } else {
                if (attack == gift.hasDashInIcon()
                        && gift.isBroadcast() && gift.getPrice() > 0
                        && !"-1".equals(gift.getDetailUrl())) {
                    result.add(gift);
                }
            }
        }

        // Sorts in ascending string order of animation URL, so every kept gift needs a non-null
        // animation URL for the compare to work.
        Collections.sort(result, new Comparator<GiftInfo>() {
            @Override
            public int compare(GiftInfo lhs, GiftInfo rhs) {
                return compareByAnimationUrl(lhs, rhs);
            }

            public int compareByAnimationUrl(GiftInfo lhs, GiftInfo rhs) {
                return lhs.getAnimationUrl().compareTo(rhs.getAnimationUrl());
            }
        });

        if (result.size() < 2) {
            return result;
        }

        return result;
    }

    @Override
    public int getItemCount() {
        return gifts != null ? gifts.size() : 0;
    }

    public class PkGiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView priceText;
        public View border;
        public View root;
        public ImageView arpBadge;
        public ImageView gameBadge;

        public PkGiftViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is null until the row has been bound, and the tap is ignored when no
                    // listener is set, so a tap only changes the selection when a listener is
                    // registered.
                    if (root.getTag() != null && listener != null && gifts != null) {
                        selectedGift = (GiftInfo) root.getTag();
                        listener.onGiftSelected((GiftInfo) root.getTag(), attack, false);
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
        }
    }

    public interface GiftSelectListener {
        void onGiftSelected(GiftInfo giftInfo, boolean attack, boolean locateScrollPos);
    }

    /**
     * Unlike a tap, this reports locateScrollPos true so the listener can scroll to the chosen
     * gift. The gift is not checked against the current list.
     */
    public void setSelectedGift(GiftInfo giftInfo) {
        selectedGift = giftInfo;
        if (listener != null) {
            listener.onGiftSelected(selectedGift, attack, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Does a linear search by gift id over the filtered list. It returns 0 when nothing is
     * selected, when the list is empty or when the selected id is absent, so 0 can also mean a
     * real match on the first row.
     */
    public int selectedIndex() {
        int index = 0;
        if (selectedGift != null && getGifts().size() > 0) {
            for (int i = 0; i < getGifts().size(); i++) {
                if (selectedGift.getGiftId() == getGifts().get(i).getGiftId()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
