/*
 * Fills the four bound view fields of a FinishCourseNotInSeatDialog by id and type, and unbind
 * nulls them again so the dialog stops referencing the view tree.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class FinishCourseNotInSeatDialog_ViewBinding implements Unbinder {
    /**
     * This is null once unbind has run, and that null makes a second unbind throw.
     */
    private FinishCourseNotInSeatDialog target;

    @UiThread
    public FinishCourseNotInSeatDialog_ViewBinding(FinishCourseNotInSeatDialog target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws, naming the field, and the fields after
        // it stay unset.
        target.rcvThanksList = Utils.findRequiredViewAsType(source, R.id.rcv_thanks_list, "field 'rcvThanksList'", RecyclerView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentView'", LinearLayout.class);
        target.ivCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'ivCourseTitle'", ImageView.class);
        target.tvNobodyInSeat = Utils.findRequiredViewAsType(source, R.id.tv_nobody_in_seat, "field 'tvNobodyInSeat'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishCourseNotInSeatDialog target = this.target;
        // The binding can be cleared only once. The dialog calls unbind from onDestroyView.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rcvThanksList = null;
        target.contentView = null;
        target.ivCourseTitle = null;
        target.tvNobodyInSeat = null;
    }
}
