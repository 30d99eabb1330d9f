/*
 * Binds a gift row to three inputs: a GiftInfo, a left score and a right score. Each setter stores
 * its value and sets its own dirty bit: rightScore 0x1, pkGift 0x2 and leftScore 0x4, with 0x8
 * meaning a full rebind. requestRebind later runs executeBindings, which takes and clears the bits
 * under the lock and recomputes only the sections whose mask they hit. The gift fills the icon,
 * name, count, price text and rightAvatarView visibility; leftScore picks the text colors and
 * divider visibility; rightScore decides whether subtitleView or scoreView is visible.
 */
package com.yy.a.velrilor.binding;

import android.view.View;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.app.velrilor.channel.channelpk.gift.PkGiftAdapter;

public class GiftPriceBindingImpl extends ItemMultiPkGiftCellBinding  {

    /**
     * There are no included layouts and no id-only views, so mapBindings finds views only by their
     * binding tags.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mConstraintLayout;

    public GiftPriceBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings collects the 7 tagged views of root into an array, which the private
        // constructor casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GiftPriceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observable local fields, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The tags that mapBindings used are cleared on every bound view; setRootTag then links
        // root back to this binding.
        this.leftAvatarView.setTag(null);
        this.rightAvatarView.setTag(null);
        this.mConstraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mConstraintLayout.setTag(null);
        this.dividerView.setTag(null);
        this.scoreView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views get their values even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside each section mask (0x9, 0xA and 0xC), so a full invalidation
                // recomputes every section. It also replaces the all-ones start value of
                // mDirtyFlags.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings still has work to do; this binding has no child
        // bindings to ask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each setter stores its value, sets its bit under the lock, notifies observers of that
     * property and schedules a rebind. Several setter calls made before the pass runs merge into
     * one executeBindings.
     */
    @Override
    public void setRightScore(@androidx.annotation.Nullable Integer RightScore) {
        this.rightScore = RightScore;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPkGift(@androidx.annotation.Nullable GiftInfo PkGift) {
        this.pkGift = PkGift;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setLeftScore(@androidx.annotation.Nullable Integer LeftScore) {
        this.leftScore = LeftScore;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags inside one lock means a setter that runs during this pass
        // sets its bit for the next pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer rightScore = this.rightScore;
        GiftInfo pkGift = this.pkGift;
        Integer leftScore = this.leftScore;
        int subtitleViewVisibility = 0;
        int scoreViewVisibility = 0;
        java.lang.String pkGiftEffectUrl = null;
        java.lang.String pkGiftName = null;
        java.lang.String pkGiftCountText = null;
        int pkGiftPrice = 0;
        boolean pkGiftIsFree = false;
        int rightAvatarViewVisibility = 0;
        int dividerViewVisibility = 0;
        int titleViewTextColor = 0;
        int scoreViewTextColor = 0;
        int subtitleViewTextColor = 0;

        long rightScoreDirty = dirtyFlags & 0x9L;
        if (rightScoreDirty != 0) {
            // A null rightScore unboxes to 0. For example, 0 shows subtitleView and hides
            // scoreView, 1 does the reverse, and 2 hides both.
            int rightScoreValue = safeUnbox(rightScore);
            boolean rightScoreIsZero = rightScoreValue == 0;
            boolean rightScoreIsOne = rightScoreValue == 1;
            if (rightScoreDirty != 0) {
                if (rightScoreIsZero) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (rightScoreIsOne) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            subtitleViewVisibility = rightScoreIsZero ? android.view.View.VISIBLE : android.view.View.GONE;
            scoreViewVisibility = rightScoreIsOne ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        long pkGiftDirty = dirtyFlags & 0xAL;
        if (pkGiftDirty != 0) {
            boolean pkGiftIsLimit = false;
            long pkGiftCount = 0;
            // A null gift leaves the name and url null and the count and price at 0, so it binds
            // as a free gift whose count text is "0" plus the count mark.
            if (pkGift != null) {
                pkGiftName = pkGift.getName();
                pkGiftIsLimit = pkGift.isLimited();
                pkGiftCount = pkGift.getRemainingCount();
                pkGiftEffectUrl = pkGift.getIconUrl();
                pkGiftPrice = pkGift.getPrice();
            }
            if (pkGiftDirty != 0) {
                if (pkGiftIsLimit) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // rightAvatarView is shown only for a limited gift.
            rightAvatarViewVisibility = pkGiftIsLimit ? android.view.View.VISIBLE : android.view.View.GONE;
            // For example, a remaining count of 3 gives "3" followed by the
            // multi_channel_gift_count_mark string.
            pkGiftCountText = pkGiftCount + scoreView.getResources().getString(R.string.multi_channel_gift_count_mark);
            // A price of 0 sets bit 0x200 and any other price sets 0x100; the price text below
            // reads only 0x100.
            pkGiftIsFree = pkGiftPrice == 0;
            if ((dirtyFlags & 0xAL) != 0) {
                if (pkGiftIsFree) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        long leftScoreDirty = dirtyFlags & 0xCL;
        if (leftScoreDirty != 0) {
            // A null leftScore also counts as 0, so it takes the selected color and shows
            // dividerView. Any other value gives white or white_40 text and hides the divider.
            boolean leftScoreIsSelected = safeUnbox(leftScore) == 0;
            if (leftScoreDirty != 0) {
                if (leftScoreIsSelected) {
                        dirtyFlags = dirtyFlags | 0x80L | 0x800L | 0x8000L | 0x20000L;
                }
                else {
                        dirtyFlags = dirtyFlags | 0x40L | 0x400L | 0x4000L | 0x10000L;
                }
            }
            titleViewTextColor = leftScoreIsSelected ? getColorFromResource(titleView, R.color.multi_pk_gift_selected) : getColorFromResource(titleView, R.color.white);
            subtitleViewTextColor = leftScoreIsSelected ? getColorFromResource(subtitleView, R.color.multi_pk_gift_selected) : getColorFromResource(subtitleView, R.color.white_40);
            scoreViewTextColor = leftScoreIsSelected ? getColorFromResource(scoreView, R.color.multi_pk_gift_selected) : getColorFromResource(scoreView, R.color.white_40);
            dividerViewVisibility = leftScoreIsSelected ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // the price text is only built for a gift that is not free
        java.lang.String pkGiftPriceText = (dirtyFlags & 0x100L) != 0 ? pkGiftPrice / 1000.0F + subtitleView.getResources().getString(R.string.multi_pk_price_unit) : null;
        // For a free gift the price text is still null at this point, and here it becomes the
        // mobile_live_free string. For a paid gift, a price of 2500 gives "2.5" plus the
        // multi_pk_price_unit string. When the gift is not dirty the text is set to null, and
        // subtitleView is not rewritten in that pass.
        long pkGiftTextDirty = dirtyFlags & 0xAL;
        if (pkGiftTextDirty != 0) {
            if (pkGiftIsFree) {
                pkGiftPriceText = subtitleView.getResources().getString(R.string.mobile_live_free);
            }
        }
        else {
            pkGiftPriceText = null;
        }

        // Gift-driven views are written only when pkGift changed or a full rebind was requested.
        if (pkGiftTextDirty != 0) {
                PkGiftAdapter.loadGiftIcon(leftAvatarView, pkGiftEffectUrl);
                rightAvatarView.setVisibility(rightAvatarViewVisibility);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(scoreView, pkGiftCountText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(titleView, pkGiftName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(subtitleView, pkGiftPriceText);
        }
        // Colors and divider visibility follow leftScore alone, so a gift change does not recolor
        // the row.
        if ((dirtyFlags & 0xCL) != 0) {
                dividerView.setVisibility(dividerViewVisibility);
                scoreView.setTextColor(scoreViewTextColor);
                titleView.setTextColor(titleViewTextColor);
                subtitleView.setTextColor(subtitleViewTextColor);
        }
        // The visibility of scoreView and subtitleView follows rightScore alone.
        if ((dirtyFlags & 0x9L) != 0) {
                scoreView.setVisibility(scoreViewVisibility);
                subtitleView.setVisibility(subtitleViewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
