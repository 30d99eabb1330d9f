/*
 * Abstract binding for the item_web_game layout. It holds one bound ImageView and two bindable
 * inputs, a WebGameItemBean and a GameSelector, whose setters a subclass implements. Instances
 * come from the static inflate methods.
 */
package com.yy.a.velrilor.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.webgame.adapter.GameListAdapter.GameSelector;

public abstract class WebGameItemBinding extends ViewDataBinding {
    /**
     * The bound game entry; the subclass reads its gameIcon and asks the selector whether this
     * entry is selected.
     */
    @androidx.databinding.Bindable
    protected WebGameItemBean item;
    /**
     * Decides whether an item counts as selected and receives a select call when the row is
     * clicked.
     */
    @androidx.databinding.Bindable
    protected GameSelector game;
    protected WebGameItemBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
                this.iconView = iconView;
    }
    @androidx.annotation.NonNull
    public static WebGameItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null when none was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    public static WebGameItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.item_web_game and returns the binding that data binding maps to that
        // layout, typed as this class.
        return androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_web_game, root, attachToRoot, bindingComponent);
    }
    public abstract void setItem(@androidx.annotation.Nullable WebGameItemBean item);
    public abstract void setGame(@androidx.annotation.Nullable GameSelector game);
    @androidx.annotation.NonNull
    public final android.widget.ImageView iconView;
}
