/*
 * Shows a confirm dialog whose message, button labels, tip line and just-tip mode come from the
 * nested Builder, with a frame that subclasses fill through addCustomView. createContentView
 * inflates the layout, gives addCustomView its chance, then applies the builder values and wires
 * both buttons to the builder's OnTimeChangeListener. A loading panel sits in a ViewStub that is
 * inflated on first use by showLoading or getRetryButton. After that, showLoading and showContent
 * swap it with the main content.
 */
package com.yy.a.velrilor.noble.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners;

/**
 * Default Confirm Dialog.
 */
public class NobleDefaultConfirmDialog extends BaseDialog {
    /**
     * Views of the loading panel. They stay null until initLoadingViews inflates the stub, and a
     * null loadingLayout is how callers tell that this hasn't happened yet.
     */
    private TextView operateTip;
    private Button retryButton;
    private LinearLayout contentLayout;
    private ViewStub loadingStub;
    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;
    /**
     * Hidden together with the cancel button in just-tip mode.
     */
    private View divider;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_noble_default_confirm, container, false);
        TextView messageContent = contentView.findViewById(R.id.message_content);
        TextView confirmButton = contentView.findViewById(R.id.confirm_button);
        TextView cancelButton = contentView.findViewById(R.id.cancel_button);
        TextView contentTips = contentView.findViewById(R.id.content_tips);
        FrameLayout flCustomView = contentView.findViewById(R.id.fl_custom_view);
        divider = contentView.findViewById(R.id.diveder_speator);
        // contentLayout and loadingStub are looked up before addCustomView because a subclass may
        // call showLoading or getRetryButton from it, and both use these fields.
        contentLayout = contentView.findViewById(R.id.content_layout);
        loadingStub = contentView.findViewById(R.id.load_viwStub);
        // Runs before the builder values are applied, so the subclass views are in place first and
        // the base texts are set afterwards.
        addCustomView(inflater, flCustomView);
        // Each builder value is applied only when it is present, so the layout's own text stays
        // otherwise. Every branch checks getBuilder() for null because the cast in getBuilder can
        // fail.
        if (getBuilder() != null && !CollectionUtils.isEmpty(getBuilder().getContent())) {
            messageContent.setText(getBuilder().getContent());
        }
        // Applied after the plain content, so a spannable message replaces the plain one when both
        // are set.
        if (getBuilder() != null && getBuilder().getSpannableStringContent() != null) {
            messageContent.setText(getBuilder().getSpannableStringContent());
        }
        if (getBuilder() != null && !CollectionUtils.isEmpty(getBuilder().getConfirmButtonText())) {
            confirmButton.setText(getBuilder().getConfirmButtonText());
        }
        if (getBuilder() != null && !CollectionUtils.isEmpty(getBuilder().getCancelButtonText())) {
            cancelButton.setText(getBuilder().getCancelButtonText());
        }
        if (getBuilder() != null && !CollectionUtils.isEmpty(getBuilder().getContentTips())) {
            // The tip line is made visible only when tips are supplied.
            contentTips.setVisibility(View.VISIBLE);
            contentTips.setText(getBuilder().getContentTips());
        }
        // Confirm reports through onHourSelected(0) and cancel through onMinuteSelected(0).
        // Neither handler dismisses the dialog itself.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBuilder() != null && getBuilder().getDialogListener() != null) {
                    getBuilder().getDialogListener().onHourSelected(0);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBuilder() != null && getBuilder().getDialogListener() != null) {
                    getBuilder().getDialogListener().onMinuteSelected(0);
                }
            }
        });
        // Just-tip mode leaves only the confirm button, with no divider.
        if (getBuilder() != null && getBuilder().isJustTip()) {
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * Need to be overrided when Add Extra Views to the customView Panel.
     */
    protected void addCustomView(LayoutInflater inflater, FrameLayout flCustomView) {
    }

    /**
     * ViewStub.inflate replaces the stub and can run only once, so every caller first checks that
     * loadingLayout is null.
     */
    protected void initLoadingViews() {
        View inflate = loadingStub.inflate();
        loadingLayout = inflate.findViewById(R.id.loading_layout);
        operateTip = inflate.findViewById(R.id.operate_tip);
        retryButton = inflate.findViewById(R.id.btn_retry);
        progressBar = inflate.findViewById(R.id.progress);
    }

    /**
     * Inflates the loading panel on first call, then shows the progress bar and hides the content.
     */
    public void showLoading() {
        if (loadingLayout == null) {
            initLoadingViews();
        }
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Expects the loading panel to exist already, so showLoading or getRetryButton must have run
     * before this.
     */
    public void showContent() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the panel if needed so a caller can attach a retry listener before loading is ever
     * shown.
     */
    public Button getRetryButton() {
        if (loadingLayout == null) {
            initLoadingViews();
        }
        return retryButton;
    }

    /**
     * Returns null when the stored builder is not this Builder type, or when no builder is set.
     * Callers here check for null before each use.
     */
    public NobleDefaultConfirmDialog.Builder getBuilder() {
        try {
            return (NobleDefaultConfirmDialog.Builder) this.builder;
        } catch (ClassCastException e) {
            Logger.error(this, e);
            return null;
        }
    }

    /**
     * The values are read once, in createContentView, so changing them after the view is built
     * does not update the dialog.
     */
    public static class Builder extends BaseDialog.Builder {
        private String content;
        private String confirmButtonText;
        private String cancelButtonText;
        private SpannableStringBuilder spannableStringContent;
        private boolean isJustTip;
        private String contentTips;
        /**
         * Receives the confirm and cancel clicks through the two callbacks described above.
         */
        private TimePickerListeners.OnTimeChangeListener dialogListener;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getConfirmButtonText() {
            return confirmButtonText;
        }

        public void setConfirmButtonText(String confirmButtonText) {
            this.confirmButtonText = confirmButtonText;
        }

        public String getCancelButtonText() {
            return cancelButtonText;
        }

        public void setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
        }

        public SpannableStringBuilder getSpannableStringContent() {
            return spannableStringContent;
        }

        public void setSpannableStringContent(SpannableStringBuilder spannableStringContent) {
            this.spannableStringContent = spannableStringContent;
        }

        public boolean isJustTip() {
            return isJustTip;
        }

        public void setJustTip(boolean justTip) {
            isJustTip = justTip;
        }

        public String getContentTips() {
            return contentTips;
        }

        public void setContentTips(String contentTips) {
            this.contentTips = contentTips;
        }

        public TimePickerListeners.OnTimeChangeListener getDialogListener() {
            return dialogListener;
        }

        public void setDialogListener(TimePickerListeners.OnTimeChangeListener dialogListener) {
            this.dialogListener = dialogListener;
        }
    }
}
