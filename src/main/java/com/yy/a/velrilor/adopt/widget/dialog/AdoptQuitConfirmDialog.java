/*
 * Quit confirmation built on ConfirmDialog. The positive button calls onHourSelected(0) on the
 * builder's dialog listener. The negative button and a tap elsewhere on the content call
 * onMinuteSelected(0). There are no null checks, so getBuilder() and its listener must be set
 * before any click, or a NullPointerException is thrown.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;

/**
 * 退出确认弹框
 */
public class AdoptQuitConfirmDialog extends ConfirmDialog {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_quit, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBuilder().getDialogListener().onMinuteSelected(0);
            }
        });

        view.findViewById(R.id.choose_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBuilder().getDialogListener().onHourSelected(0);
            }
        });
        view.findViewById(R.id.choose_negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBuilder().getDialogListener().onMinuteSelected(0);
            }
        });

        return view;
    }
}
