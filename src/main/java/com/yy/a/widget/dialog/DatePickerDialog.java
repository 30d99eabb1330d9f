/*
 * Shows a confirm dialog whose custom panel holds a DatePicker, seeded from the DatePickerParams
 * builder and capped at the current moment. createContentView builds on the parent's view, inits
 * the picker with the stored date and wires the positive button to report the picked date and
 * close. The stored month and the reported month are 1-based, while DatePicker uses 0-based
 * months, so the code subtracts one going in and adds one coming out.
 */
package com.yy.a.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import com.yy.appmodel.AppResources;

import java.util.Calendar;

/**
 * 日期选择弹窗
 */
public class DatePickerDialog extends ConfirmDialog implements DatePicker.OnDateChangedListener {

    private DatePicker datePicker;
    private Calendar calendar;
    protected OnDateSetListener listener;

    public static interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }


    /**
     * Hands the parent the same builder cast to DatePickerParams, which is null when the builder
     * is another type.
     */
    @Override
    public ConfirmDialog.ConfirmDialogBuilder getBuilder() {
        return getDatePickerParams();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup content, Bundle savedInstanceState) {
        View mainView = super.createContentView(inflater, content, savedInstanceState);
        View customView = LayoutInflater.from(getActivity()).inflate(
                AppResources.layout.layout_date_dialog, null);
        FrameLayout customPanel = (FrameLayout) mainView.findViewById(AppResources.id.fl_custom_view);
        customPanel.addView(customView);

        long nowTime = System.currentTimeMillis();
        // calendar keeps the creation time and is the upper bound that onDateChanged compares
        // against.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowTime);
        datePicker = (DatePicker) customView;
        // Any exception from init is printed and swallowed so the dialog still opens. For example,
        // month 3 in the params becomes picker month 2, which is March.
        try {
            if (getDatePickerParams() != null) {
                datePicker.init(getDatePickerParams().year, getDatePickerParams().month - 1, getDatePickerParams().day, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePicker.setMaxDate(nowTime);
        mainView.findViewById(AppResources.id.tv_positive).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyDateSet();
                dismiss();
            }
        });
        return mainView;
    }

    private void notifyDateSet() {
        if (listener != null) {
            datePicker.clearFocus();
            // Converts back to a 1-based month, so a picker month of 0 is reported as 1. Nothing
            // is reported without a listener.
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        }
    }

    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * Builder that carries the initial date with a 1-based month and defaults the buttons to
     * cancel and confirm text.
     */
    public static class DatePickerParams extends ConfirmDialog.ConfirmDialogBuilder {
        protected int year;
        protected int month;
        protected int day;

        public DatePickerParams() {
            // 初始化时默认值
            setNegativeTextRes(AppResources.string.cancel);
            setPositiveTextRes(AppResources.string.conform);
        }

        public void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Resets the picker to the creation date whenever a later day is picked. calendar2 keeps
        // the current time of day, so picking today also compares later than calendar and re-inits
        // to the same date.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(year, monthOfYear, dayOfMonth);
        if (calendar2.after(calendar)) {
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
        }
    }

    /**
     * Returns the base builder as DatePickerParams, or null when it is a different type; the
     * failed cast is printed, not thrown.
     */
    public DatePickerParams getDatePickerParams() {
        DatePickerParams params = null;
        try {
            params = (DatePickerParams) builder;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return params;
    }

}
