/*
 * Data-binding base for the item_history_call layout: it exposes the call icon, duration, name and
 * time views as final fields and one bindable HistoryCall.CallItem. The inflate overloads return
 * whatever binding DataBindingUtil creates for that layout, and setCallItem is left to the
 * concrete binding, which turns the item into view content.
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
import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall;

public abstract class ItemHistoryCallBinding extends ViewDataBinding {
    @NonNull
    public final ImageView callIconView;
    @NonNull
    public final TextView durationView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView timeView;

    /**
     * Set only through setCallItem; the concrete binding reads it during its next binding pass.
     */
    @Bindable
    protected HistoryCall.CallItem callItem;

    /**
     * View references arrive already resolved and cast by the subclass, in this parameter order;
     * localFieldCount is the number of observed observable fields.
     */
    protected ItemHistoryCallBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount, ImageView callIconView, TextView durationView, TextView nameView, TextView timeView) {
        super(bindingComponent, root_, localFieldCount);
        this.callIconView = callIconView;
        this.durationView = durationView;
        this.nameView = nameView;
        this.timeView = timeView;
    }

    public abstract void setCallItem(@Nullable HistoryCall.CallItem callItem);


    @NonNull
    public static ItemHistoryCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    /**
     * The layout id decides which binding class DataBindingUtil creates; attachToRoot true adds
     * the inflated view to root.
     */
    @NonNull
    public static ItemHistoryCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_history_call, root, attachToRoot, bindingComponent);
    }

}
