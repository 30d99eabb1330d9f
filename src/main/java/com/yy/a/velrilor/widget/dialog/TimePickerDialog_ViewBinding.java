/*
 * Connects a TimePickerDialog to its layout: the constructor fills the three WheelView fields from
 * source by ID and routes taps on tv_cancel and tv_ensure to target.onViewClicked, and unbind
 * clears all of it once.
 */
package com.yy.a.velrilor.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.contrarywind.view.WheelView;

public class TimePickerDialog_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which marks the binding as cleared.
     */
    private TimePickerDialog target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View cancelView;
    private View ensureView;

    @UiThread
    public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
        this.target = target;

        View view;
        // Throws when the ID is missing or the view has another type; the quoted string names the
        // field in that error.
        target.pickerHour = Utils.findRequiredViewAsType(source, R.id.picker_hour, "field 'pickerHour'", WheelView.class);
        target.pickerMin = Utils.findRequiredViewAsType(source, R.id.picker_min, "field 'pickerMin'", WheelView.class);
        target.pickerSec = Utils.findRequiredViewAsType(source, R.id.picker_sec, "field 'pickerSec'", WheelView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        // The debouncing listener drops extra clicks until it re-enables, so a quick double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ensure, "method 'onViewClicked'");
        ensureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimePickerDialog target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pickerHour = null;
        target.pickerMin = null;
        target.pickerSec = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        ensureView.setOnClickListener(null);
        ensureView = null;
    }
}
