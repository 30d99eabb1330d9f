/*
 * Shows an hour, minute and second wheel picker anchored to the bottom of the screen and reports
 * the choice through OnTimePickedListener. ButterKnife binds the three wheels and the click
 * handler. bindPickers then attaches adapters over the still-empty lists, and fillTimeLists fills
 * the lists with labels and moves each wheel to the preset values. Each wheel listener parses its
 * selected label back into a number, and the ensure button hands the three numbers to the listener
 * before dismissing.
 */
package com.yy.a.velrilor.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends BaseDialog {
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    private List<String> secondList = new ArrayList<>();

    /**
     * Starts at 0:00:00 unless setTime is called. Because each list starts at 0, a value equals
     * its wheel index.
     */
    private int selectedHour = 0;
    private int selectedMinute = 0;
    private int selectedSecond = 0;

    @BindView(R.id.picker_hour)
    WheelView pickerHour;
    @BindView(R.id.picker_min)
    WheelView pickerMin;
    @BindView(R.id.picker_sec)
    WheelView pickerSec;

    /**
     * Set in createContentView and released in onDestroyView.
     */
    Unbinder unbinder;

    private TimePickerDialog.OnTimePickedListener timePickedListener;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();

        if (window != null) {
            window.getAttributes().gravity = Gravity.BOTTOM;
        }

        View view = inflater.inflate(R.layout.dialog_time_picker, container, false);
        // Binding must come first, because bindPickers and fillTimeLists use the bound WheelView
        // fields.
        unbinder = ButterKnife.bind(this, view);
        bindPickers();
        fillTimeLists();

        return view;
    }

    private void fillTimeLists() {
        // Hours run 0 to 23 and minutes and seconds 0 to 59, each label being a number plus one
        // suffix character. The lists are appended to, never cleared.
        for (int i = 0; i < 24; i++) {
            hourList.add(i + "时");
        }

        for (int i = 0; i < 60; i++) {
            minuteList.add(i + "分");
            secondList.add(i + "秒");
        }

        // Because each label's value equals its index, a preset value maps directly to a wheel
        // position; for example, selectedMinute 30 selects "30分".
        pickerHour.setCurrentItem(selectedHour);
        pickerMin.setCurrentItem(selectedMinute);
        pickerSec.setCurrentItem(selectedSecond);
    }

    private void bindPickers() {

        pickerHour.setAdapter(new com.yy.a.velrilor.widget.contrarywind.adapter.ArrayWheelAdapter<>(hourList));
        pickerHour.setOnItemSelectedListener(hourListener);

        pickerMin.setAdapter(new com.yy.a.velrilor.widget.contrarywind.adapter.ArrayWheelAdapter<>(minuteList));
        pickerMin.setOnItemSelectedListener(minuteListener);

        pickerSec.setAdapter(new com.yy.a.velrilor.widget.contrarywind.adapter.ArrayWheelAdapter<>(secondList));
        pickerSec.setOnItemSelectedListener(secondListener);
    }

    private final com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener hourListener = new com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // Uses the callback's index directly, and the size check keeps list.get in range. For
            // example, "7时" becomes 7.
            if (index < hourList.size()) {
                String val = hourList.get(index);
                selectedHour = Integer.valueOf(val.substring(0, val.length() - 1));
            }
        }
    };

    private final com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener minuteListener = new com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (index < minuteList.size()) {
                String val = minuteList.get(index);
                selectedMinute = Integer.valueOf(val.substring(0, val.length() - 1));
            }
        }
    };

    private final com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener secondListener = new com.yy.a.velrilor.widget.contrarywind.listener.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (index < secondList.size()) {
                String val = secondList.get(index);
                selectedSecond = Integer.valueOf(val.substring(0, val.length() - 1));
            }
        }
    };

    /**
     * Changes the starting wheel positions only if called before createContentView runs
     * fillTimeLists; after that it changes just the values passed to the listener on ensure. The
     * values are not range-checked here.
     */
    public void setTime(int hour, int minute, int second) {
        selectedHour = hour;
        selectedMinute = minute;
        selectedSecond = second;
    }

    public void setOnTimePickedListener(TimePickerDialog.OnTimePickedListener onTimePickedListener) {
        this.timePickedListener = onTimePickedListener;
    }

    public interface OnTimePickedListener {

        void onTimePicked(int hour, int minute, int second);
    }

    @Override
    public void onDestroyView() {
        // The views are unbound after the parent's teardown.
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Cancel dismisses without a callback. Ensure reports the current fields, which still hold the
     * preset values if no wheel was moved, and then dismisses.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_ensure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                DialogControl.INSTANCE.dismiss();
                break;
            case R.id.tv_ensure:
                if (timePickedListener != null) {
                    timePickedListener.onTimePicked(selectedHour, selectedMinute, selectedSecond);
                }

                DialogControl.INSTANCE.dismiss();
                break;
            default:
        }
    }
}
