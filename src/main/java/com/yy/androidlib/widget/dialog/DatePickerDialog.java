/*
 * Adds a date picker to the confirmation dialog, placed inside its layout and limited to dates no
 * later than when the view was created. The builder holds a date with a one-based month and
 * presets the two button texts. The picker uses zero-based months, so the month is shifted by one
 * on the way in and on the way out. The chosen date goes to an OnDateSetListener set on the
 * dialog, not on the builder.
 */
package com.yy.androidlib.widget.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import com.yy.androidlib.widget.R;

import java.util.Calendar;

public class DatePickerDialog extends ConfirmDialog implements DatePicker.OnDateChangedListener {

    private Calendar calendarMax;
    private DatePicker datePicker;

    protected OnDateSetListener callback;

    public static class Builder extends ConfirmDialog.Builder {
        protected int year;
        protected int month;
        protected int day;

        public Builder() {
            // These store resource ids, so they win over any plain string set later for the same
            // button.
            setNegativeText(R.string.cancel);
            setPositiveText(R.string.conform);
        }

        public void setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout's root must be a DatePicker, because it is cast to one below; it is
        // added to the fl_custom_view container of the confirm layout.
        View dateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_date_dialog, null);
        FrameLayout flCustomView = (FrameLayout) view.findViewById(R.id.fl_custom_view);
        flCustomView.addView(dateView);

        long currentTimeMillis = System.currentTimeMillis();
        calendarMax = Calendar.getInstance();
        calendarMax.setTimeInMillis(currentTimeMillis);

        datePicker = (DatePicker) dateView;
        // Example: setDate(y, 12, 1) passes month 11, which is December in the picker's zero-based
        // months.
        datePicker.init(getBuilder().year, getBuilder().month - 1, getBuilder().day, this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setMaxDate exists only from Honeycomb on; onDateChanged enforces the same limit on
            // any version.
            datePicker.setMaxDate(currentTimeMillis);
        }

        // Replaces the positive handler set by ConfirmDialog, so this click reports the date
        // through callback instead of the dialog listener and leaves isDismiss unchanged.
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
        if (callback != null) {
            // Clears focus first so that a value still being typed into the picker is committed
            // before it is read.
            datePicker.clearFocus();
            callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth());
        }
    }

    public void setOnDateSetListener(OnDateSetListener callBack) {
        this.callback = callBack;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar chooseCalendar = Calendar.getInstance();
        chooseCalendar.set(year, monthOfYear, dayOfMonth);
        // A date after calendarMax resets the picker to that date and registers this listener
        // again.
        if (chooseCalendar.after(calendarMax)) {
            view.init(calendarMax.get(Calendar.YEAR), calendarMax.get(Calendar.MONTH),
                    calendarMax.get(Calendar.DAY_OF_MONTH), this);
        }
    }

    @Override
    public Builder getBuilder() {
        return (Builder) builder;
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
