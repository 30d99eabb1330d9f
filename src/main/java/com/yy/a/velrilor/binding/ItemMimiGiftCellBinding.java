/*
 * Data-binding base for the item_mimi_gift_cell layout: it exposes count, badge, avatar, name and
 * price views and two bindable values, a MimiBabyGiftInfo item and a GiftAdapter.GiftClickProxy.
 * The item supplies the view content, while the proxy is the target the concrete binding calls
 * when the cell is clicked; both setters are abstract.
 */
package com.yy.a.velrilor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.app.velrilor.mimi.gift.GiftAdapter;

public abstract class ItemMimiGiftCellBinding extends ViewDataBinding {
    @NonNull
    public final TextView countView;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView priceView;

    /**
     * Display data for the cell, set through setItem.
     */
    @Bindable
    protected MimiBabyGiftInfo item;
    /**
     * Click target, set through setGift.
     */
    @Bindable
    protected GiftAdapter.GiftClickProxy gift;

    /**
     * Views arrive already cast by the subclass in this parameter order: count, badge, avatar,
     * name, price.
     */
    protected ItemMimiGiftCellBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, TextView countView, ImageView badgeView, ImageView avatarView, TextView nameView, TextView priceView) {
        super(bindingComponent, root_, localFieldCount);
        this.countView = countView;
        this.badgeView = badgeView;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.priceView = priceView;
    }

    public abstract void setItem(@Nullable MimiBabyGiftInfo item);
    public abstract void  setGift(@Nullable GiftAdapter.GiftClickProxy gift);


    @NonNull
    public static ItemMimiGiftCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Inflates by layout id; DataBindingUtil creates the binding class registered for that layout.
     */
    @NonNull
    public static ItemMimiGiftCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_mimi_gift_cell, root, attachToRoot, bindingComponent);
    }

}
