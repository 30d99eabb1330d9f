/*
 * Abstract binding for the item_pk_gift_package layout. It holds the five views the layout binds
 * and two bindable inputs, a GiftInfo and a PkGiftAdapter.GiftItemCallback, whose setters a
 * subclass implements to refresh those views. Callers get an instance through the static inflate
 * methods, not a constructor.
 */
package com.yy.a.velrilor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.app.velrilor.channel.channelpk.gift.PkGiftAdapter;

public abstract class ItemPkGiftPackageBinding extends ViewDataBinding {
    /**
     * Set only through setGift; the subclass reads it when binding and when the row is clicked.
     */
    @androidx.databinding.Bindable
    protected GiftInfo mGift;
    /**
     * Set through setPresenter and may be null.
     */
    @androidx.databinding.Bindable
    protected PkGiftAdapter.GiftItemCallback mPresenter;
    /**
     * Subclasses pass in the views already found in the inflated layout; the fields are final, so
     * the views stay fixed for the life of the binding.
     */
    protected ItemPkGiftPackageBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.ImageView iconView
        , android.widget.ImageView badgeView
        , android.widget.ImageView countView
        , android.widget.TextView priceText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
                this.titleText = titleText;
                this.iconView = iconView;
                this.badgeView = badgeView;
                this.countView = countView;
                this.priceText = priceText;
    }
    @androidx.annotation.NonNull
    public static ItemPkGiftPackageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null when none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    public static ItemPkGiftPackageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates R.layout.item_pk_gift_package and returns the binding
        // that data binding maps to that layout, typed as this class. attachToRoot has the usual
        // LayoutInflater meaning.
        return androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_pk_gift_package, root, attachToRoot, bindingComponent);
    }
    public abstract void setGift(@androidx.annotation.Nullable GiftInfo gift);
    public abstract void setPresenter(@androidx.annotation.Nullable PkGiftAdapter.GiftItemCallback presenter);
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconView;
    @androidx.annotation.NonNull
    public final android.widget.ImageView badgeView;
    @androidx.annotation.NonNull
    public final android.widget.ImageView countView;
    @androidx.annotation.NonNull
    public final android.widget.TextView priceText;
}
