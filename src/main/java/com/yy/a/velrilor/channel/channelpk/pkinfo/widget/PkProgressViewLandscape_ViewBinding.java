/*
 * Binds the views of a PkProgressViewLandscape into its fields and clears them again on unbind.
 * The constructor uses only required lookups, so each of the eleven ids must be present under
 * source or construction fails with an exception. The two progress bars are bound as plain View
 * without a type check, and every other view is checked against its declared type.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class PkProgressViewLandscape_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as already cleared and throws on
     * a second call.
     */
    private PkProgressViewLandscape target;

    @UiThread
    public PkProgressViewLandscape_ViewBinding(PkProgressViewLandscape target, View source) {
        this.target = target;

        target.tvGiftPropMark = Utils.findRequiredViewAsType(source, R.id.tv_gift_prop_mark, "field 'tvGiftPropMark'", TextView.class);
        target.vLeftProgressbar = Utils.findRequiredView(source, R.id.v_left_progressbar, "field 'vLeftProgressbar'");
        target.tvLeftPk = Utils.findRequiredViewAsType(source, R.id.tv_left_pk, "field 'tvLeftPk'", TextView.class);
        target.tvLeftPkValue = Utils.findRequiredViewAsType(source, R.id.tv_left_pk_value, "field 'tvLeftPkValue'", TextView.class);
        target.vRightProgressbar = Utils.findRequiredView(source, R.id.v_right_progressbar, "field 'vRightProgressbar'");
        target.tvRightPk = Utils.findRequiredViewAsType(source, R.id.tv_right_pk, "field 'tvRightPk'", TextView.class);
        target.tvRightPkValue = Utils.findRequiredViewAsType(source, R.id.tv_right_pk_value, "field 'tvRightPkValue'", TextView.class);
        target.tvLeftName = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'tvLeftName'", TextView.class);
        target.tvRightName = Utils.findRequiredViewAsType(source, R.id.tv_right_name, "field 'tvRightName'", TextView.class);
        target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tv_time_count, "field 'tvTimeCount'", TextView.class);
        target.rlPkProgressbarBk = Utils.findRequiredViewAsType(source, R.id.rl_pk_progressbar_bk, "field 'rlPkProgressbarBk'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkProgressViewLandscape target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding no longer references the panel. After the fields below are
        // nulled, any panel method that touches a bound view would fail until the panel is bound
        // again.
        this.target = null;

        target.tvGiftPropMark = null;
        target.vLeftProgressbar = null;
        target.tvLeftPk = null;
        target.tvLeftPkValue = null;
        target.vRightProgressbar = null;
        target.tvRightPk = null;
        target.tvRightPkValue = null;
        target.tvLeftName = null;
        target.tvRightName = null;
        target.tvTimeCount = null;
        target.rlPkProgressbarBk = null;
    }
}
