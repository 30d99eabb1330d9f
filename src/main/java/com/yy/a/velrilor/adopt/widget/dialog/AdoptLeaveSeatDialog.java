/*
 * Asks whether to leave the seat and reports the answer through a LeaveSeatListener held in
 * LeaveSeatArgs. The confirm button reports onLeaveConfirm. Both the cancel button and a tap
 * elsewhere on the content view report onLeaveCancel. Each callback is skipped when the args or
 * the listener are absent.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

/**
 * 离开座位确认弹框
 */
public class AdoptLeaveSeatDialog extends BaseDialog {
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_adopt_leave, container, false);

        // The buttons consume their own clicks, so this root listener handles only taps outside
        // them, treating those as cancel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParams() != null && getParams().getListener() != null) {
                    getParams().getListener().onLeaveCancel();
                }
            }
        });
        view.findViewById(R.id.leave_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParams() != null && getParams().getListener() != null) {
                    getParams().getListener().onLeaveConfirm();
                }
            }
        });
        view.findViewById(R.id.leave_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParams() != null && getParams().getListener() != null) {
                    getParams().getListener().onLeaveCancel();
                }
            }
        });

        return view;
    }

    /**
     * Callback pair reported by this dialog, one method per outcome.
     */
    public interface LeaveSeatListener {
        public void onLeaveCancel();

        public void onLeaveConfirm();
    }

    public static class LeaveSeatArgs extends BaseDialog.Builder {
        private AdoptLeaveSeatDialog.LeaveSeatListener listener;

        public AdoptLeaveSeatDialog.LeaveSeatListener getListener() {
            return listener;
        }

        public void setListener(AdoptLeaveSeatDialog.LeaveSeatListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Same cast as the other dialogs: a builder of a different type gives null after a printed
     * stack trace.
     */
    public AdoptLeaveSeatDialog.LeaveSeatArgs getParams() {
        AdoptLeaveSeatDialog.LeaveSeatArgs params = null;
        try {
            params = (AdoptLeaveSeatDialog.LeaveSeatArgs) builder;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return params;
    }
}
