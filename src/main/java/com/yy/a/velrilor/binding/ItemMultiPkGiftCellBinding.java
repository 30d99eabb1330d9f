/*
 * Data-binding base for the item_multi_pk_gift_cell layout: it holds left and right avatar images,
 * a divider, score, title and subtitle views, plus three bindable values, a GiftInfo and two boxed
 * scores. Callers inflate it through the static overloads and push data through the abstract
 * setters; how those values reach the views is left to the concrete binding.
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
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;

public abstract class ItemMultiPkGiftCellBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftAvatarView;
    @NonNull
    public final ImageView rightAvatarView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView scoreView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    /**
     * Gift whose data this cell shows; like every bindable value here it may be null.
     */
    @Bindable
    protected GiftInfo pkGift;
    /**
     * Boxed Integer, so a score can be absent as null instead of being forced to 0.
     */
    @Bindable
    protected Integer leftScore;
    @Bindable
    protected Integer rightScore;

    /**
     * Views arrive already resolved by the subclass in this parameter order; a mismatch would bind
     * data to the wrong view.
     */
    protected ItemMultiPkGiftCellBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, ImageView leftAvatarView, ImageView rightAvatarView, View dividerView, TextView scoreView, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root_, localFieldCount);
        this.leftAvatarView = leftAvatarView;
        this.rightAvatarView = rightAvatarView;
        this.dividerView = dividerView;
        this.scoreView = scoreView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setPkGift(@Nullable GiftInfo pkGift);
    public abstract void  setLeftScore(@Nullable Integer leftScore);
    public abstract void  setRightScore(@Nullable Integer rightScore);


    @NonNull
    public static ItemMultiPkGiftCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Inflates by layout id through DataBindingUtil, which creates the binding class registered
     * for that layout.
     */
    @NonNull
    public static ItemMultiPkGiftCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_multi_pk_gift_cell, root, attachToRoot, bindingComponent);
    }

}
