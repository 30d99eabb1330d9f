/*
 * Holds a callback interface reporting the selected hour and minute.
 */
package com.yy.a.velrilor.widget.dialog;

public class TimePickerListeners {

    public interface OnTimeChangeListener {
        void onHourSelected(int hour);
        void onMinuteSelected(int minute);
    }
}
