/*
 * Binds one HistoryCall.CallItem into a history-call row. setCallItem stores the item and sets
 * dirty bit 0x1, invalidateAll sets bit 0x2, and each requests a rebind. When the library runs
 * executeBindings, it takes and clears the flags under the lock, reads icon, duration, time and
 * name from the item, and writes them to the four views. Either bit rewrites all four views; the
 * dirty flags are the only state shared between the setter and the binding pass.
 */
package com.yy.a.velrilor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall;
import com.yy.a.velrilor.call.history.adapter.HistoryCallAdapter;

public class ItemHistoryCallBindingImpl extends ItemHistoryCallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1L;

    public ItemHistoryCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and collects 5 views: index 0 is the root layout and 1 to 4
        // are the tagged child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemHistoryCallBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The casts follow the layout's index order, 1 icon, 3 duration, 2 name, 4 time, which
        // differs from the parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
        );
        // Clears the tags mapBindings used to find each view, so the views no longer carry binding
        // markers.
        this.callIconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.durationView.setTag(null);
        this.nameView.setTag(null);
        this.timeView.setTag(null);
        // Links the root view back to this binding so the library can find the binding from the
        // view.
        setRootTag(root);
        // Schedules the first binding pass so the views are bound even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 0x2 alone already makes executeBindings rewrite every
            // view, so earlier bits add nothing.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means a rebind was requested but has not run yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCallItem(@Nullable HistoryCall.CallItem callItem) {
        this.callItem = callItem;
        synchronized(this) {
            // Bit 0x1 marks the item as changed; the lock pairs with the snapshot in
            // executeBindings so a concurrent pass cannot lose this mark.
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this bindable property that it changed before the rebind is
        // scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since localFieldCount is 0, so field changes never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear in one locked step: a setter called during this pass sets fresh
            // bits and gets a later pass of its own.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declarations
        String durationStrcallItemDurationSt = null;
        String callIconUrl = null;
        String timeText = null;
        String callName = null;
        String durationText = null;
        HistoryCall.CallItem callItem = this.callItem;

        // Mask 0x3 covers the item bit and the invalidate bit; after setCallItem alone the flags
        // are 0x1, and 0x1 & 0x3 is nonzero, so the values are recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the icon URL, name and time stay null, and the views are bound
                // with those nulls.
                if (callItem != null) {
                    // read callItem.durationStr()
                    durationStrcallItemDurationSt = callItem.durationStr();
                    callIconUrl = callItem.callIcon();
                    // Formatting the time needs a Context, which is taken from the root view.
                    timeText = callItem.timeStr(getRoot().getContext());
                    callName = callItem.callName();
                }
                // The duration is shown after a fixed label prefix.
                durationText = "上次通话:" + durationStrcallItemDurationSt;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Icon loading is delegated to HistoryCallAdapter.loadImage with the URL, which may be
            // null.
            HistoryCallAdapter.loadImage(this.callIconView, callIconUrl);
            TextViewBindingAdapter.setText(this.durationView, durationText);
            TextViewBindingAdapter.setText(this.nameView, callName);
            TextViewBindingAdapter.setText(this.timeView, timeText);
        }
    }
}
