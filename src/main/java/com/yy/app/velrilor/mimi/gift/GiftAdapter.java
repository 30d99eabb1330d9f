/*
 * Shows a list of gift entries, each bound to an inflated gift cell, and forwards a tapped entry
 * to one registered listener. Balance updates from outside find an entry by id, change it in place
 * and redraw the list.
 */
package com.yy.app.velrilor.mimi.gift;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.a.velrilor.binding.ItemMimiGiftCellBinding;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.widget.list.BaseListAdapter;

import java.util.Collection;
import java.util.List;

public class GiftAdapter extends BaseListAdapter {
    private GiftClickListener listener;

    public interface GiftClickListener {
        void onGiftSelected(MimiBabyGiftInfo mimiBabyGiftInfo);
    }

    /**
     * A fresh proxy is bound with each item. It reads the adapter's listener at click time, so a
     * listener set after binding is still reached, and with none set a tap does nothing.
     */
    public class GiftClickProxy {
        public void dispatch(MimiBabyGiftInfo item) {
            if (GiftAdapter.this.listener != null) {
                GiftAdapter.this.listener.onGiftSelected(item);
            }
        }
    }

    public class GiftViewHolder extends ViewHolder {
        ItemMimiGiftCellBinding binding = null;

        public GiftViewHolder(ItemMimiGiftCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(Object data) {
            this.binding.setItem((MimiBabyGiftInfo) data);
            this.binding.executePendingBindings();
            // The proxy is set after executePendingBindings, so it is applied on the binding's
            // next pass rather than in this one.
            this.binding.setGift(new GiftClickProxy());
        }
    }

    public GiftAdapter(List list) {
        super(list);
    }

    public void setOnItemClickListener(GiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }

    public GiftViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        return new GiftViewHolder(ItemMimiGiftCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * Only the first entry whose id matches is changed, then the whole list is redrawn; an unknown
     * id or an empty list changes nothing.
     */
    public void updateGiftValue(String giftId, long value) {
        List<MimiBabyGiftInfo> gifts = getItems();
        if (!CollectionUtils.isEmpty((Collection) gifts)) {
            for (MimiBabyGiftInfo gift : gifts) {
                if (gift.id.equals(giftId)) {
                    gift.balance = value;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
