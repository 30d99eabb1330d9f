/*
 * Connects CallCountDownView's two child view fields to the views in its inflated layout, looking
 * each one up by id and required type. unbind sets those fields back to null, and it can only run
 * once.
 */
package com.yy.a.velrilor.call.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class CallCountDownView_ViewBinding implements Unbinder {
    private CallCountDownView target;

    @UiThread
    public CallCountDownView_ViewBinding(CallCountDownView target, View source) {
        this.target = target;

        target.mRlWaitCountDown = Utils.findRequiredViewAsType(source, R.id.rl_wait_count_down, "field 'mRlWaitCountDown'", RelativeLayout.class);
        target.mCallCountDownProgress = Utils.findRequiredViewAsType(source, R.id.call_count_down_progress, "field 'mCallCountDownProgress'", CallCountDownProgress.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallCountDownView target = this.target;
        if (target == null) {
            // A second unbind throws, which is why CallCountDownView sets its unbinder to null
            // after using it.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first so that any repeat call hits the check above.
        this.target = null;

        target.mRlWaitCountDown = null;
        target.mCallCountDownProgress = null;
    }
}
