/*
 * Binds one web game entry to a row. The root background shows whether the GameSelector counts the
 * item as selected, and iconView loads the item's gameIcon and forwards clicks to the selector.
 * setGame sets bit 0x1, setItem sets 0x2 and invalidateAll sets 0x4. The background is redone on
 * any bit because it depends on both inputs, the icon only on 0x2 or 0x4, and the click listener
 * is attached only on 0x4.
 */
package com.yy.a.velrilor.binding;

import android.view.View;

import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;
import com.yy.a.velrilor.webgame.adapter.GameListAdapter;
import com.yy.a.velrilor.webgame.adapter.GameListAdapter.GameSelector;
import com.yy.a.velrilor.webgame.util.GameItemBackground;

public class WebGameItemBindingImpl extends WebGameItemBinding implements com.yy.a.velrilor.ui.listener.PositionClickListener.Callback {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mRootLayout;
    // listeners
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback;

    public WebGameItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings fills a 2-slot array: slot 0 holds the root layout and slot 1 holds
        // iconView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private WebGameItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.yy.a.velrilor.ui.listener.PositionClickListener(this, 1);
        // The first bind sets 0x4, the only bit that installs the click listener, so the listener
        // is attached during that pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changing the selector refreshes only the background, not the icon.
     */
    @Override
    public void setGame(@androidx.annotation.Nullable GameSelector Game) {
        this.game = Game;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setItem(@androidx.annotation.Nullable WebGameItemBean Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GameSelector game = this.game;
        boolean gameIsSelected = false;
        WebGameItemBean item = this.item;
        android.graphics.drawable.Drawable gameItemBackgroundIsSelectedGameIsSelectedGameItemBackgroundBottomSelectedGameItemBackgroundBottomUnselectedBottomSelectedBgBottomUnselectedBg = null;
        java.lang.String itemGameIcon = null;

        // Any bit refreshes the background; the icon url is read only when the item changed or on
        // a full bind.
        long nullableGame = dirtyFlags & 0x7L;
        if (nullableGame != 0) {
            if ((dirtyFlags & 0x6L) != 0 && item != null) {
                itemGameIcon = item.gameIcon;
            }
            // Without a selector the item counts as unselected, so the unselected background is
            // used. With a selector, isSelected receives the item even when the item is null.
            gameItemBackgroundIsSelectedGameIsSelectedGameItemBackgroundBottomSelectedGameItemBackgroundBottomUnselectedBottomSelectedBgBottomUnselectedBg = GameItemBackground.getItemBackground(game != null ? game.isSelected(item) : gameIsSelected);
        }

        if (nullableGame != 0) {
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(mRootLayout, gameItemBackgroundIsSelectedGameIsSelectedGameItemBackgroundBottomSelectedGameItemBackgroundBottomUnselectedBottomSelectedBgBottomUnselectedBg);
        }
        if ((dirtyFlags & 0x4L) != 0) {
                // Clicks are listened for on iconView, not on the root layout.
                this.iconView.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                GameListAdapter.loadGameIcon(this.iconView, itemGameIcon);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int _i, android.view.View callbackArg_0) {
        // localize variables for thread safety
        GameSelector game = this.game;
        WebGameItemBean item = this.item;
        // With no selector the click is dropped; a null item is still passed to select.
        if (game != null) {
            game.select(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
