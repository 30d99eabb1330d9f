/*
 * Connects BaseChannelTextFragment to its layout for ButterKnife: the constructor finds
 * base_list_view in the inflated view and stores it on the fragment, and it fails if the view is
 * missing. unbind clears that field.
 */
package com.yy.a.velrilor.channel.text;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class BaseChannelTextFragment_ViewBinding implements Unbinder {
    private BaseChannelTextFragment target;

    @UiThread
    public BaseChannelTextFragment_ViewBinding(BaseChannelTextFragment target, View source) {
        this.target = target;

        target.baseListView = Utils.findRequiredViewAsType(source, R.id.base_list_view, "field 'baseListView'", com.yy.a.velrilor.widget.list.BaseListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseChannelTextFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseListView = null;
    }
}
