/*
 * Binds ChannelActivity's two container views by id from the given root;
 * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type. unbind nulls
 * both fields and the target, so a second unbind throws IllegalStateException instead of clearing
 * twice.
 */
package com.yy.a.velrilor.channel.channelbase;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class ChannelActivity_ViewBinding implements Unbinder {
    private ChannelActivity target;

    @UiThread
    public ChannelActivity_ViewBinding(ChannelActivity target, View source) {
        this.target = target;

        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.llLoadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading_view, "field 'llLoadingView'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChannelActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.flContainer = null;
        target.llLoadingView = null;
    }
}
