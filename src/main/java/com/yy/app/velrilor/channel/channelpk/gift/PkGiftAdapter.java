/*
 * A list adapter for the PK gift picker. Each row is inflated through data binding and bound to
 * its GiftInfo together with a GiftItemCallback. That callback reads the adapter's current
 * selection and forwards a row's pick to the one registered listener. Calling setSelectedGift
 * stores the new selection and rebinds every row, so each row re-reads it.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.binding.ItemPkGiftPackageBinding;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.widget.list.BaseListAdapter;

import java.util.List;

public class PkGiftAdapter extends BaseListAdapter {

    /**
     * This may be null. notifySelected checks it, so picks are dropped until setListener is
     * called.
     */
    private OnGiftSelectListener listener2;

    private GiftInfo selectedGift;

    public PkGiftAdapter(List itemList) {
        super(itemList);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        return buildViewHolder(parent, position);
    }

    public void setListener(OnGiftSelectListener listener2) {
        this.listener2 = listener2;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, so every row's callback returns the new
     * selection from getSelectedGift.
     */
    public void setSelectedGift(GiftInfo selectedGift) {
        this.selectedGift = selectedGift;
        notifyDataSetChanged();
    }

    /**
     * A data-binding adapter. A layout that sets the "giftEffect" attribute on an ImageView gets
     * this called with the bound URL, which is then loaded as a gift image.
     */
    @BindingAdapter(value = {"giftEffect"})
    public static void loadGiftIcon(ImageView imageView, String url) {
        ImageLoader2.loadGiftImage(imageView.getContext(), url, imageView);
    }

    public GiftViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        final ItemPkGiftPackageBinding binding = ItemPkGiftPackageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new GiftViewHolder(binding);
    }

    public class GiftViewHolder extends ViewHolder {
        ItemPkGiftPackageBinding binding;

        public GiftViewHolder(ItemPkGiftPackageBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            this.binding = viewDataBinding;
        }

        @Override
        public void bind(Object object) {
            // Every item in the adapter's list must be a GiftInfo, or this cast throws
            // ClassCastException.
            binding.setGift((GiftInfo) object);
            // GiftItemCallback is a non-static inner class, so a fresh instance per bind still
            // reads the adapter's shared selectedGift and listener2 fields live.
            binding.setPresenter(new GiftItemCallback());
            // Applies the bindings now rather than on the next frame, so a recycled row does not
            // briefly show the previous item.
            binding.executePendingBindings();
        }
    }

    public interface OnGiftSelectListener {
        void onGiftSelected(GiftInfo giftInfo);
    }


    /**
     * Exposed to the row layout as its presenter. It holds no state of its own, and both methods
     * go through the enclosing adapter.
     */
    public class GiftItemCallback {

        public GiftInfo getSelectedGift() {
            return selectedGift;
        }

        public void notifySelected(GiftInfo giftInfo) {
            if (listener2 != null)
                listener2.onGiftSelected(giftInfo);
        }
    }
}
