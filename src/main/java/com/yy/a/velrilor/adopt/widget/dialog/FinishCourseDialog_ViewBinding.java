/*
 * Fills the view fields of a FinishCourseDialog from a view tree, and later clears them. The
 * constructor looks up each required child by id and casts it to the field's type. After that,
 * unbind sets every one of those fields back to null. The binding can be undone only once, and it
 * must be created before the dialog reads any of these fields.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.StrokeTextView;
import com.yy.a.velrilor.widget.image.CircleImageView;

public class FinishCourseDialog_ViewBinding implements Unbinder {
    /**
     * This holds the dialog whose fields were filled. It is null after unbind, and that null is
     * how a second unbind is detected.
     */
    private FinishCourseDialog target;

    @UiThread
    public FinishCourseDialog_ViewBinding(FinishCourseDialog target, View source) {
        this.target = target;

        // Each lookup takes the view with the given id under source and casts it to the given
        // class. The quoted field name goes into the error when the id is absent or the view has
        // another type. Such an error stops the constructor at that line, so the fields after it
        // stay unset.
        target.ivCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'ivCourseTitle'", ImageView.class);
        target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", CircleImageView.class);
        target.ivWinStatus = Utils.findRequiredViewAsType(source, R.id.iv_win_status, "field 'ivWinStatus'", ImageView.class);
        target.tvAnchorName = Utils.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'tvAnchorName'", TextView.class);
        target.layoutAnchorInfo = Utils.findRequiredViewAsType(source, R.id.layout_anchor_info, "field 'layoutAnchorInfo'", LinearLayout.class);
        target.llShowValue = Utils.findRequiredViewAsType(source, R.id.ll_show_value, "field 'llShowValue'", LinearLayout.class);
        target.ivMyPortrait = Utils.findRequiredViewAsType(source, R.id.iv_my_portrait, "field 'ivMyPortrait'", CircleImageView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentView'", LinearLayout.class);
        target.tvMyContributeValue = Utils.findRequiredViewAsType(source, R.id.tv_my_contribute_value, "field 'tvMyContributeValue'", TextView.class);
        target.tvExtraAddition = Utils.findRequiredViewAsType(source, R.id.tv_extra_addition, "field 'tvExtraAddition'", TextView.class);

        target.stvCourseValue = Utils.findRequiredViewAsType(source, R.id.stv_course_value, "field 'stvCourseValue'", StrokeTextView.class);
        target.tvSuccessAddition = Utils.findRequiredViewAsType(source, R.id.tv_success_addition, "field 'tvSuccessAddition'", TextView.class);
        target.tvSeatScore = Utils.findRequiredViewAsType(source, R.id.tv_seat_score, "field 'tvSeatScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishCourseDialog target = this.target;
        // A repeated unbind fails loudly here, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, so this binding object no longer holds the dialog even
        // while the fields below are being nulled.
        this.target = null;

        // Nulling every field removes the dialog's references into the view tree. Without this,
        // the destroyed views stay reachable for as long as the dialog object lives.
        target.ivCourseTitle = null;
        target.ivAnchor = null;
        target.ivWinStatus = null;
        target.tvAnchorName = null;
        target.layoutAnchorInfo = null;
        target.llShowValue = null;
        target.ivMyPortrait = null;
        target.contentView = null;
        target.tvMyContributeValue = null;
        target.tvExtraAddition = null;

        target.stvCourseValue = null;
        target.tvSuccessAddition = null;
        target.tvSeatScore = null;
    }
}
