/*
 * Connects a GroupListAdapter.GroupHolder to the five views in its item layout. The constructor
 * finds each view by id inside source and stores it in the holder's field. unbind() later clears
 * those fields and drops the holder. The required-view lookups throw when an id is absent, or when
 * a view is not of the expected type, so a layout change shows up as soon as the view is bound.
 */
package com.yy.app.velrilor.im.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class GroupListAdapter$GroupHolder_ViewBinding implements Unbinder {
    private GroupListAdapter.GroupHolder target;

    @UiThread
    public GroupListAdapter$GroupHolder_ViewBinding(GroupListAdapter.GroupHolder target, View source) {
        this.target = target;

        // rootView is kept as a plain View. The adapter uses it for click and long-click handling.
        target.rootView = Utils.findRequiredView(source, R.id.layout_item_group, "field 'rootView'");
        target.portrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'portrait'", ImageView.class);
        target.expand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'expand'", ImageView.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleName'", TextView.class);
        target.msgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'msgCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupListAdapter.GroupHolder target = this.target;
        // A second unbind() throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.portrait = null;
        target.expand = null;
        target.titleName = null;
        target.msgCount = null;
    }
}
