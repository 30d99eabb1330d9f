/*
 * Extends ConfirmDialog with a date picker placed in the custom view area and kept no later than
 * the current day. createContentView lets the parent build the title, message and buttons, then
 * adds the picker and initialises it from the builder's 1-based month. It also replaces the
 * positive button's listener: that button now reports the chosen date to the OnDateSetListener and
 * then dismisses. The negative button keeps the parent's behaviour.
 */
package com.yy.a.velrilor.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Calendar;

public class DatePickerDialog extends ConfirmDialog implements DatePicker.OnDateChangedListener {

    private DatePicker datePicker;
    protected DatePickerDialog.OnDateSetListener dateSetListener;
    private Calendar calendar;

    /**
     * Makes the parent's content code read the date builder. For a builder of another type this
     * returns null, so the parent hides both buttons and the message.
     */
    @Override
    public ConfirmDialog.Builder getBuilder() {
        return getDatePickerBuilder();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.createContentView(inflater, container, savedInstanceState);
        View datePickerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_date_dialog, null);
        FrameLayout customViewGroup = (FrameLayout) view.findViewById(R.id.fl_custom_view);
        customViewGroup.addView(datePickerView);
        // calendar holds the moment the view was created; onDateChanged resets the picker to this
        // date.
        long now = System.currentTimeMillis();
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        datePicker = (DatePicker) datePickerView;
        try {
            if (getDatePickerBuilder() != null) {
                // The builder month is 1-based and DatePicker months start at 0, so month 3
                // becomes index 2. An exception from init is logged, and the picker keeps its own
                // starting date.
                datePicker.init(getDatePickerBuilder().year, getDatePickerBuilder().month - 1, getDatePickerBuilder().day, this);
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }
        datePicker.setMaxDate(now);
        // Replaces the listener ConfirmDialog set on this button, so onHourSelected is not called
        // for it.
        view.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDateSet();
                dismiss();
            }
        });
        return view;
    }

    private void notifyDateSet() {
        if (dateSetListener != null) {
            datePicker.clearFocus();
            // getMonth() is 0-based, so index 2 is reported as month 3.
            dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        }
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    public static class Builder extends ConfirmDialog.Builder {

        protected int year, month, day;

        public Builder() {
            // Both are resource ids. ConfirmDialog prefers ids above zero over plain strings, so
            // later string setters on this builder are not shown.
            setNegativeText(R.string.cancel);
            setPositiveText(R.string.conform);
        }

        public void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    public interface OnDateSetListener {

        /**
         * @param view        The date picker.
         * @param year        The year that was set.
         * @param monthOfYear The month that was set (1-12).
         * @param dayOfMonth  The day of the month that was set.
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, month, day);
        // A date after the creation-time calendar is put back to that day, in addition to the
        // limit set by setMaxDate.
        if (selectedDate.after(calendar)) {
            view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        }
    }

    public DatePickerDialog.Builder getDatePickerBuilder() {
        try {
            return (DatePickerDialog.Builder) super.builder;
        } catch (ClassCastException e) {
            Logger.error(this, e);
            return null;
        }
    }
}
