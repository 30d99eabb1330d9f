/*
 * Binds one gift to a package-gift row and sends row clicks back to a presenter. setPresenter sets
 * dirty bit 0x1, setGift sets 0x2 and invalidateAll sets 0x4. executeBindings refreshes the root
 * background whenever any of these bits is set, because the background depends on both the
 * presenter's selected gift and this gift. The gift's text, icon and badges are rewritten only on
 * 0x2 or 0x4. A click on the root reaches onItemClick, which hands the current gift to
 * presenter.notifySelected.
 */
package com.yy.a.velrilor.binding;

import android.view.View;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.app.velrilor.channel.channelpk.gift.PkGiftAdapter;
import com.yy.a.velrilor.channel.channelpk.gift.helper.GiftPkHelper;

public class ItemPkGiftPackageBindingImpl extends ItemPkGiftPackageBinding implements com.yy.a.velrilor.ui.listener.PositionClickListener.Callback {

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

    public ItemPkGiftPackageBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings fills a 6-slot array with the tagged views, and the private constructor
        // assigns them by index; for example, slot 1 goes to countView and slot 3 to titleText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemPkGiftPackageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.titleText.setTag(null);
        this.iconView.setTag(null);
        this.badgeView.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.countView.setTag(null);
        this.priceText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.yy.a.velrilor.ui.listener.PositionClickListener(this, 1);
        // The click listener made just above is attached during this first pass, because 0x4 is
        // the only bit that installs it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside every mask used below (0x7, 0x6 and 0x4), so it forces a full
                // bind that also attaches the click listener.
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
     * Only the background depends on the presenter, so this bit alone leaves the gift views
     * untouched.
     */
    @Override
    public void setPresenter(@androidx.annotation.Nullable PkGiftAdapter.GiftItemCallback Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x2 refreshes both the gift views and the background.
     */
    @Override
    public void setGift(@androidx.annotation.Nullable GiftInfo Gift) {
        this.mGift = Gift;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means any bits a setter raises during this
        // pass wait for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PkGiftAdapter.GiftItemCallback presenter = mPresenter;
        GiftInfo gift = mGift;
        java.lang.String giftCountText = null;
        int giftCountVisibility = 0;
        int giftIsBadgeNewViewVisibility = 0;
        android.graphics.drawable.Drawable giftBackground = null;
        int giftIsLimitViewVisibility = 0;
        java.lang.String giftIconUrl = null;
        java.lang.String giftName = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // Recomputed on any change; with no presenter, null is passed as the selected gift.
            giftBackground = GiftPkHelper.getBackgroundDrawable(presenter != null ? presenter.getSelectedGift() : null, gift);
            long giftDirty = dirtyFlags & 0x6L;
            if (giftDirty != 0) {
                boolean giftIsBadgeNew = false;
                boolean giftIsLimit = false;
                long giftGetCount = 0;
                // With a null gift the name and url stay null, both badges are hidden and the
                // count is 0; getBadgeVisibility and formatGiftCount still receive the null gift
                // and the 0.
                if (gift != null) {
                    giftName = gift.getName();
                    giftIsBadgeNew = gift.isNewGift();
                    giftIsLimit = gift.isLimited();
                    giftGetCount = gift.getRemainingCount();
                    giftIconUrl = gift.getIconUrl();
                }
                if (giftDirty != 0) {
                    if (giftIsBadgeNew) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (giftIsLimit) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                giftCountVisibility = GiftPkHelper.getBadgeVisibility(gift);
                giftIsBadgeNewViewVisibility = giftIsBadgeNew ? android.view.View.VISIBLE : android.view.View.GONE;
                giftIsLimitViewVisibility = giftIsLimit ? android.view.View.VISIBLE : android.view.View.GONE;
                giftCountText = GiftPkHelper.formatGiftCount(giftGetCount);
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
                // The writes follow the views as named here: titleText gets the count text,
                // priceText gets the gift name, iconView shows for a limited gift, badgeView shows
                // for a new gift, and countView loads the icon url.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(titleText, giftCountText);
                titleText.setVisibility(giftCountVisibility);
                iconView.setVisibility(giftIsLimitViewVisibility);
                badgeView.setVisibility(giftIsBadgeNewViewVisibility);
                PkGiftAdapter.loadGiftIcon(countView, giftIconUrl);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(priceText, giftName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(mRootLayout, giftBackground);
        }
        // The listener is installed only on a full bind; the field is final, so later passes need
        // not touch it.
        if ((dirtyFlags & 0x4L) != 0) {
                this.mRootLayout.setOnClickListener(mCallback);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int _i, android.view.View callbackArg_0) {
        // localize variables for thread safety
        GiftInfo gift = mGift;
        PkGiftAdapter.GiftItemCallback presenter = mPresenter;
        // With no presenter the click is ignored; a null gift is still passed to notifySelected.
        if (presenter != null) {
            presenter.notifySelected(gift);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
