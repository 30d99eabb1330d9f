/*
 * Binds a MimiBabyGiftInfo into a gift cell and forwards clicks on the cell to a
 * GiftAdapter.GiftClickProxy. Three dirty bits drive executeBindings: 0x1 comes from setGift, 0x2
 * from setItem and 0x4 from invalidateAll. Bit 0x2 or 0x4 recomputes and writes the count,
 * visibilities, background, icon, name and price, and only 0x4 attaches the click listener. A new
 * proxy alone rebinds no views, because onItemClick reads the current item and proxy fields when
 * the click happens, not values captured during binding.
 */
package com.yy.a.velrilor.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.app.velrilor.channel.channelpk.gift.PkGiftAdapter;
import com.yy.app.velrilor.mimi.gift.GiftAdapter;
import com.yy.app.velrilor.mimi.gift.GiftVisibility;
import com.yy.a.velrilor.ui.listener.PositionClickListener;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.displayname.DisplayNameUtils;

public class ItemMimiGiftCellBindingImpl extends ItemMimiGiftCellBinding implements PositionClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Root of the cell; it receives the background and the click listener.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Created once in the constructor with this binding as its callback and id 1, then attached to
     * the root on a full invalidate.
     */
    @Nullable
    private final View.OnClickListener clickCallback;
    // dirty flag
    private long dirtyFlags = -1L;

    public ItemMimiGiftCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six mapped views: index 0 is the root layout and 1 to 5 are the tagged children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemMimiGiftCellBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Indices by view: 4 count, 5 badge, 1 avatar, 2 name, 3 price; the casts must match the
        // layout order.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
        );
        // Clears the binding tags mapBindings used to locate each view.
        this.countView.setTag(null);
        this.badgeView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarView.setTag(null);
        this.nameView.setTag(null);
        this.priceView.setTag(null);
        // Links the root view back to this binding before the listener is created and the first
        // pass is scheduled.
        setRootTag(root);
        // listeners
        clickCallback = new PositionClickListener(this, 1);
        // rebind listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 both rewrites the views and attaches the click listener, which no other bit
            // does.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is waiting for executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setGift(@Nullable GiftAdapter.GiftClickProxy gift) {
        this.gift = gift;
        synchronized(this) {
            // Bit 0x1 lies outside both masks tested in executeBindings, so a new proxy alone
            // changes no view; clicks read it directly.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable MimiBabyGiftInfo item) {
        this.item = item;
        synchronized(this) {
            // Bit 0x2 falls inside mask 0x6, so the next pass recomputes every value derived from
            // the item.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags atomically, so setter calls made during this pass
            // schedule another pass instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declarations
        double itemPriceValue = 0.0d;
        GiftAdapter.GiftClickProxy gift = this.gift;
        MimiBabyGiftInfo item = this.item;
        String itemName = null;
        String itemDisplayNameDisplayName = null;
        String itemPriceFormat = null;
        String stringValueOfItemBalance = null;
        long itemBalanceValue = 0L;
        int itemVisiBageVIEWVISIBLEBI = 0;
        boolean itemHiddenValue = false;
        boolean itemGameSubjectValue = false;
        int itemVisiCountVIEWVISIBLEBINGF = 0;
        Drawable Bgdrawableitem_is_hiddenbgPkGiftS1TransparentColorIn = null;
        // Mask 0x6 matches the item bit or the invalidate bit; flags of 0x2 after setItem give 0x2
        // & 0x6 = 0x2, so the values are recomputed.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null item the defaults stay in place: price 0.0, balance 0, hidden and
                // gameSubject false, name null.
                if (item != null) {
                    // read item.price
                    itemPriceValue = item.price;
                    // read item.name
                    itemName = item.name;
                    // read item.balance
                    itemBalanceValue = item.balance;
                    // read item.hidden
                    itemHiddenValue = item.hidden;
                    // read item.gameSubject
                    itemGameSubjectValue = item.gameSubject;
                }
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemHiddenValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemGameSubjectValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                    // GiftVisibility decides the count view's visibility from the whole item.
                    itemVisiCountVIEWVISIBLEBINGF = GiftVisibility.visibilityOf(item);
                   itemDisplayNameDisplayName = DisplayNameUtils.getDisplayName(item);
                   // The price double is formatted through the str_gift_price_format string
                   // resource.
                   itemPriceFormat = ResourceUtil.getFormattedString(R.string.str_gift_price_format, itemPriceValue);
                   // The balance is shown as plain decimal text; with a null item this gives "0".
                   stringValueOfItemBalance = String.valueOf(itemBalanceValue);

                    // Hidden items get the bg_pk_gift_support drawable as background, all others
                    // the transparent color resource.
                    Bgdrawableitem_is_hiddenbgPkGiftS1TransparentColorIn = ResourceUtil.getDrawable2(itemHiddenValue ? R.drawable.bg_pk_gift_support : R.color.transparent);
                    // The badge is shown only for game-subject items; GONE also removes the space
                    // it takes in the layout.
                    itemVisiBageVIEWVISIBLEBI = itemGameSubjectValue ? View.VISIBLE : View.GONE;
        }
        // Same mask as the block above, so views are written only in passes where their values
        // were recomputed.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.countView, stringValueOfItemBalance);
            this.countView.setVisibility(itemVisiCountVIEWVISIBLEBINGF);
            this.badgeView.setVisibility(itemVisiBageVIEWVISIBLEBI);
            ViewBindingAdapter.setBackground(this.rootLayout, Bgdrawableitem_is_hiddenbgPkGiftS1TransparentColorIn);
            // The avatar image is loaded by PkGiftAdapter.loadGiftIcon from the display-name
            // value.
            PkGiftAdapter.loadGiftIcon(this.avatarView, itemDisplayNameDisplayName);
            TextViewBindingAdapter.setText(this.nameView, itemName);
            TextViewBindingAdapter.setText(this.priceView, itemPriceFormat);
        }
        // Only a full invalidate attaches the listener; the listener object never changes, so
        // later passes need not touch it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
        }
    }

    /**
     * Reached through the PositionClickListener on the root; the position and view arguments are
     * not used here.
     */
    @Override
    public final void onItemClick(int position, View root) {
        // item
        MimiBabyGiftInfo item = this.item;
        // Both values are read at click time, so the latest setItem and setGift calls take effect
        // without a rebind.
        GiftAdapter.GiftClickProxy gift = this.gift;
        // gift != null
        boolean giftJavaLangObjectNull = (gift) != (null);
        // Without a proxy the click is ignored.
        if (giftJavaLangObjectNull) {




            // The item is passed as it is and is null if none was set.
            gift.dispatch(item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never request a rebind.
        return false;
    }
}
