/*
 * ButterKnife binding that sets serverLoadingViewAnimator from the view with id loading_animator
 * when the fragment binds, and sets it back to null on unbind.
 */
package com.yy.a.velrilor.im.messagelist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

public class MessageListFragment_ViewBinding implements Unbinder {
    private MessageListFragment target;

    @UiThread
    public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
        this.target = target;

        target.serverLoadingViewAnimator = Utils.findRequiredViewAsType(source, R.id.loading_animator, "field 'serverLoadingViewAnimator'", ServerLoadingViewAnimator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageListFragment target = this.target;
        // A second unbind throws, because target is cleared before the field is reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serverLoadingViewAnimator = null;
    }
}
