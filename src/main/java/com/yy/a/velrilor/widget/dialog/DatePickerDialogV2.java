/*
 * Shows a year, month and day wheel picker anchored to the bottom of the screen and reports the
 * chosen date through OnDatePickedListener. createContentView reads the starting date and the
 * listener from the Builder, wires the three wheels in initViews, and then calls setDate to clamp
 * the date and fill the year, month and day lists. Each wheel listener parses its selected label
 * back into selectedYear, selectedMonth or selectedDay. The year and month listeners also call
 * refreshDays, so the day wheel holds as many entries as the chosen month has days. The ensure
 * button passes the three selected fields to the listener and then dismisses the dialog.
 */
package com.yy.a.velrilor.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePickerDialogV2 extends BaseDialog {

    /**
     * Computed once when the class loads, so the upper year bound stays fixed for the life of the
     * process even if the calendar year changes while it runs.
     */
    private static final int CURRENT_YEAR = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);

    /**
     * Together with CURRENT_YEAR this gives 81 selectable years, from CURRENT_YEAR-80 through
     * CURRENT_YEAR, which matches the 81 labels that setDate builds.
     */
    private static final int MIN_YEAR = CURRENT_YEAR - 80;//最小年份

    /**
     * Each of these lists is handed to its wheel adapter once and afterwards cleared and refilled
     * in place, so the reference held by the adapter is the one being updated. Every label is a
     * number plus one suffix character, and the listeners strip that character before parsing.
     */
    private List<String> years = new ArrayList<>();

    private List<String> months = new ArrayList<>();

    private List<String> dayList = new ArrayList<>();

    /**
     * Prebuilt day-label arrays of length 31, 30, 29 and 28 that share the same "1日" onward
     * labels; updateDays copies whichever one fits the month into dayList.
     */
    private String[] days31;

    private String[] days30;

    private String[] days29;

    private String[] days28;

    private OnDatePickedListener datePickedListener;

    /**
     * The selected values are 1-based calendar numbers (month 1 to 12, day from 1), not wheel
     * indexes. setDate and the listeners convert between the two by subtracting 1 or MIN_YEAR.
     */
    private int selectedYear;

    private int selectedMonth;

    private int selectedDay;

    private WheelView yearWheel;

    private WheelView monthWheel;

    private WheelView dayWheel;

    private com.yy.a.velrilor.widget.contrarywind.adapter.ArrayWheelAdapter<String> yearAdapter;

    private com.yy.a.velrilor.widget.contrarywind.adapter.ArrayWheelAdapter<String> monthAdapter;

    private com.yy.a.velrilor.widget.contrarywind.adapter.ArrayWheelAdapter<String> dayAdapter;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        if (window != null) {
            window.getAttributes().gravity = Gravity.BOTTOM;
        }

        View view = inflater.inflate(R.layout.dialog_date_picker_v2, container, false);

        // Without a Builder the selected fields stay 0, and setDate then clamps them to MIN_YEAR,
        // month 1 and day 1.
        if (getBuilder() != null) {
            datePickedListener = getBuilder().getDatePickedListener();
            selectedYear = getBuilder().getCurYear();
            selectedMonth = getBuilder().getCurMonth();
            selectedDay = getBuilder().getCurDay();
        }
        // initViews must run before setDate, because setDate calls setCurrentItem on the wheels
        // that initViews assigns.
        initViews(view);
        setDate(selectedYear, selectedMonth, selectedDay);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the caller's listener so that this dialog no longer holds a reference to it
        // once its view is gone.
        datePickedListener = null;
        super.onDestroyView();
    }

    private void initViews(View view) {

        // year wheel
        yearWheel = view.findViewById(R.id.picker_year);
        yearAdapter = new com.yy.a.velrilor.widget.contrarywind.adapter.ArrayWheelAdapter<>(years);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setOnItemSelectedListener(yearListener);

        // month wheel
        monthWheel = view.findViewById(R.id.picker_month);

        monthAdapter = new com.yy.a.velrilor.widget.contrarywind.adapter.ArrayWheelAdapter<>(months);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setOnItemSelectedListener(monthListener);
        // day wheel
        dayWheel = (WheelView) view.findViewById(R.id.picker_day);
        dayAdapter = new com.yy.a.velrilor.widget.contrarywind.adapter.ArrayWheelAdapter<>(dayList);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setOnItemSelectedListener(dayListener);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog through DialogControl without calling the listener.
                DialogControl.INSTANCE.dismiss();
            }
        });

        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the last values parsed by the wheel listeners, or the
                // clamped values from setDate if no wheel was moved.
                if (datePickedListener != null) {
                    datePickedListener.onDatePicked(selectedYear, selectedMonth, selectedDay);
                }
                DialogControl.INSTANCE.dismiss();

            }
        });
    }

    /**
     * 年选择
     */
    private final com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener yearListener = new com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // The index argument is ignored and the wheel's current item is read instead; the size
            // check keeps an out-of-range index away from years.get.
            int currIndex = yearWheel.getCurrentItem();
            if (currIndex >= years.size()) {
                return;
            }
            String val = years.get(currIndex);
            // Drops the trailing 年 character and parses the remaining digits. A new year can
            // change February's length, so the day list is rebuilt.
            selectedYear = Integer.parseInt(val.substring(0, val.length() - 1));
            refreshDays(selectedYear, selectedMonth);
        }
    };

    /**
     * 月份选择
     */
    private final com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener monthListener = new com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int currIndex = monthWheel.getCurrentItem();
            // Only indexes 0 to 11 exist in months, one for each month label built in setDate.
            if (currIndex > 11) {
                return;
            }
            String val = months.get(currIndex);
            // For example, "3月" becomes 3, and the day list is then rebuilt for the new month
            // length.
            selectedMonth = Integer.parseInt(val.substring(0, val.length() - 1));
            refreshDays(selectedYear, selectedMonth);
        }
    };

    /**
     * 日期选择
     */
    private final com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener dayListener = new com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int currIndex = dayWheel.getCurrentItem();
            if (currIndex > dayList.size()) {
                return;
            }
            String val = dayList.get(currIndex);
            // For example, "15日" becomes 15. No refresh follows, because a change of day never
            // alters the month length.
            selectedDay = Integer.parseInt(val.substring(0, val.length() - 1));
        }
    };

    /**
     * Narrows the inherited builder field to this class's Builder. A builder of another type is
     * logged and yields null, and a null builder simply casts to null.
     */
    public Builder getBuilder() {
        try {
            return (Builder) builder;
        } catch (ClassCastException e) {
            Logger.error(this, e);
            return null;
        }
    }

    /**
     * 设置日期
     */
    private void setDate(int year, int month, int day) {

        // Clamps the year into MIN_YEAR..CURRENT_YEAR, so that selectedYear - MIN_YEAR below is a
        // valid index from 0 to 80.
        year = year < MIN_YEAR ? MIN_YEAR : (year > CURRENT_YEAR ? CURRENT_YEAR : year);
        selectedYear = year;

        month = month < 1 ? 1 : (month > 12 ? 12 : month);
        selectedMonth = month;

        days31 = new String[31];
        days30 = new String[30];
        days29 = new String[29];
        days28 = new String[28];

        // Fills the four arrays in one pass. Index i gets "(i+1)日" in every array long enough to
        // hold it, so index 28 ("29日") goes only into the 29-, 30- and 31-day arrays.
        for (int i = 0; i < 31; i++) {
            String str = String.valueOf(i + 1) + "日";
            if (i < 28) {
                days31[i] = str;
                days30[i] = str;
                days29[i] = str;
                days28[i] = str;
            } else if (i < 29) {
                days31[i] = str;
                days30[i] = str;
                days29[i] = str;
            } else if (i < 30) {
                days31[i] = str;
                days30[i] = str;
            } else {
                days31[i] = str;
            }
        }

        //需要设置一次, 确保最大天数相同
        int maxDays = updateDays(selectedYear, selectedMonth).size();
        // For example, month 2 of a non-leap year with day 31 gives maxDays 28, so day becomes 28.
        // A day of 0 or less becomes 1 on the next step.
        if (day > maxDays) {
            day = maxDays;
        }

        day = day < 1 ? 1 : day;
        selectedDay = day;

        //设置年份的范围
        years.clear();
        // Builds 81 labels from MIN_YEAR up to and including CURRENT_YEAR.
        for (int i = 0; i < 81; i++) {
            years.add((MIN_YEAR + i) + "年");
        }
        yearWheel.setCurrentItem(selectedYear - MIN_YEAR);

        //设置月份
        months.clear();
        for (int i = 1; i < 13; i++) {
            months.add(i + "月");
        }
        monthWheel.setCurrentItem(selectedMonth - 1);

        //设置日期
        updateDays(selectedYear, selectedMonth);
        dayWheel.setCurrentItem(selectedDay - 1);
    }

    /**
     * 更新日期
     */
    private List<String> updateDays(int year, int month) {
        String[] maxDays;
        switch (month) {
            case 2:
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. A year
                // divisible by 100 but not by 400 gets 28 days.
                maxDays = (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? days29 : days28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                maxDays = days30;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDays = days31;
                break;
            // A month outside 1..12 falls back to 31 days.
            default:
                maxDays = days31;
                break;
        }

        // Mutates the shared dayList and returns that same list, so a caller that keeps the result
        // also sees later rebuilds.
        dayList.clear();
        dayList.addAll(Arrays.asList(maxDays));
        return dayList;
    }

    /**
     * 刷新日
     * @param year 选择的年
     * @param month 选择的月份
     */
    private void refreshDays(int year, int month) {
        // Snapshots the old day labels before updateDays overwrites dayList, because the current
        // day-wheel index has to be read against the old list.
        String[] cacheDays = new String[dayList.size()];
        dayList.toArray(cacheDays);

        updateDays(year, month);
        // Only a change in month length moves the day wheel. For example, going from a 31-day
        // month with "31日" selected (index 30) to a 28-day February reads 31 from the snapshot,
        // clamps it to 28 and moves the wheel to index 27. If the length is unchanged, selectedDay
        // and the wheel stay as they are.
        if (cacheDays.length != dayList.size()) {

            String cacheVal = cacheDays[dayWheel.getCurrentItem()];
            selectedDay = Integer.parseInt(cacheVal.substring(0, cacheVal.length() - 1));
            selectedDay = Math.min(selectedDay, dayList.size());

            dayWheel.setCurrentItem(selectedDay - 1);
        }
    }

    /**
     * Holds the starting date and the listener that createContentView reads. Month is expected to
     * be 1-based, and an out-of-range year or month is clamped by setDate rather than rejected.
     */
    public static class Builder extends BaseDialog.Builder {

        private OnDatePickedListener datePickedListener;

        private int curYear;

        private int curMonth;

        private int curDay;

        public OnDatePickedListener getDatePickedListener() {
            return datePickedListener;
        }

        public Builder setDatePickedListener(OnDatePickedListener datePickedListener) {
            this.datePickedListener = datePickedListener;
            return this;
        }

        public int getCurYear() {
            return curYear;
        }

        public Builder setCurYear(int curYear) {
            this.curYear = curYear;
            return this;
        }

        public int getCurMonth() {
            return curMonth;
        }

        public Builder setCurMonth(int curMonth) {
            this.curMonth = curMonth;
            return this;
        }

        public int getCurDay() {
            return curDay;
        }

        public Builder setCurDay(int curDay) {
            this.curDay = curDay;
            return this;
        }
    }

    public interface OnDatePickedListener {

        void onDatePicked(int year, int month, int day);
    }
}
