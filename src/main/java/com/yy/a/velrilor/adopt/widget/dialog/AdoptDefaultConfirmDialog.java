/*
 * A two-button confirmation dialog that reports through a time-picker listener. The title and
 * button texts come from ConfirmArgs when they are non-empty; otherwise the layout text stays. The
 * positive button calls onHourSelected(0) and the negative button calls onMinuteSelected(0).
 * getParams casts the inherited builder to ConfirmArgs and returns null when the builder is
 * another type. Every use in this class checks for that null.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;

public class AdoptDefaultConfirmDialog extends BaseDialog{
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_which_game, container, false);

        TextView title = (TextView) view.findViewById(R.id.choose_title);
        TextView positiveBtn = (TextView) view.findViewById(R.id.choose_positive_btn);
        TextView negativeBtn = (TextView) view.findViewById(R.id.choose_negative_btn);

        // The CharSequence cast selects that isEmpty overload. A null or empty title leaves the
        // layout's text.
        if (getParams() != null && !CollectionUtils.isEmpty((CharSequence) getParams().getTitle())) {
            title.setText(getParams().getTitle());
        }

        if (getParams() != null && !CollectionUtils.isEmpty((CharSequence) getParams().getPositiveText())) {
            positiveBtn.setText(getParams().getPositiveText());
        }

        if (getParams() != null && !CollectionUtils.isEmpty((CharSequence) getParams().getNegativeText())) {
            negativeBtn.setText(getParams().getNegativeText());
        }

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParams() != null && getParams().getListener() != null) {
                    // Callers tell the buttons apart only by which listener method fires; both
                    // calls pass 0.
                    getParams().getListener().onHourSelected(0);
                }
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParams() != null && getParams().getListener() != null) {
                    getParams().getListener().onMinuteSelected(0);
                }
            }
        });

        return view;
    }

    /**
     * Holds this dialog's texts and listener on top of the base Builder settings. Only setTitle
     * returns this for chaining; the other setters return void.
     */
    public static class ConfirmArgs extends BaseDialog.Builder {
        private String title;
        private String positiveText;
        private String negativeText;
        private OnTimeChangeListener listener;

        public String getTitle() {
            return title;
        }

        public ConfirmArgs setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public void setPositiveText(String positiveText) {
            this.positiveText = positiveText;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public void setNegativeText(String negativeText) {
            this.negativeText = negativeText;
        }

        public OnTimeChangeListener getListener() {
            return listener;
        }

        public void setListener(OnTimeChangeListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Returns null after printing the stack trace when the builder is not a ConfirmArgs. A null
     * builder also yields null.
     */
    public AdoptDefaultConfirmDialog.ConfirmArgs getParams() {
        AdoptDefaultConfirmDialog.ConfirmArgs params = null;
        try {
            params = (AdoptDefaultConfirmDialog.ConfirmArgs) builder;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return params;
    }
}
