/*
 * Keeps one current dialog and the most recently resumed activity in a process-wide enum
 * singleton, and routes every show and dismiss through them. Activities must report
 * onActivityResume and onActivityDestroy so that the paused and state-saved checks refer to the
 * right activity. Showing a new dialog first dismisses the current one if it is visible. The
 * convenience methods build progress, notice, update and privacy dialogs and pass them to show.
 */
package com.yy.velrilor.utils;

import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.main.PrivacyPolicyBeforeChannelDialog;
import com.yy.a.velrilor.update.AppUpdateManager;
import com.yy.a.velrilor.update.UpdateDialog;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.dialog.ProgressDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners;

/**
 * Manages BaseDialog instances; show and dismiss dialogs through DialogControl.
 */
public enum DialogControl {
    INSTANCE;


    /**
     * Set by onActivityResume and cleared only when that same activity is destroyed; pausing does
     * not clear it.
     */
    private BaseFragmentActivity activeActivity;
    /**
     * The last dialog shown; at most one dialog is tracked at a time.
     */
    private BaseDialog dialog;


    public BaseFragmentActivity getActiveActivity() {
        return activeActivity;
    }


    /**
     * Targets the last resumed activity, which is null until a resume has been reported.
     */
    public void show(BaseDialog dialog) {
        show(activeActivity, dialog);
    }

    public void show(FragmentActivity activity, BaseDialog dialog) {
        if (dialog == null) {
            return;
        }

        // Skips re-showing the same dialog while it is visible, and skips showing into the active
        // activity while it is paused or has saved its state; a different activity passes this
        // check even when the active one is paused.
        if ((this.dialog != dialog || !dialog.isShowing()) && (activity != activeActivity || !isPause())) {
            if (this.dialog != null) {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            }

            Logger.debug(this, "show: %s", dialog);
            this.dialog = dialog;
            this.dialog.show(activity);
        }
    }

    public void dismiss() {
        // Returns early when no dialog is tracked, when it is not showing, or when it belongs to
        // the active activity while that activity is paused or state-saved; in that last case the
        // dialog stays tracked.
        if (this.dialog == null || (this.dialog.getActivity() == activeActivity && isPause()) ||
                !this.dialog.isShowing()) {
            return;
        }

        if (this.dialog != null) {
            Logger.debug(this, "dismiss: %s", this.dialog);
            // dismissAllowingStateLoss lets the dismissal go through even after state has been
            // saved.
            this.dialog.dismissAllowingStateLoss();
            this.dialog = null;
        }
    }

    private boolean isPause() {
        // With no active activity this reports paused, so show(dialog) does nothing until some
        // activity has resumed.
        return activeActivity != null ? activeActivity.isPaused() || activeActivity.isInstanceStateSaved() : true;
    }

    public void onActivityResume(BaseFragmentActivity activity) {
        this.activeActivity = activity;
    }


    public void onActivityDestroy(BaseFragmentActivity activity) {
        onDestroy(activity);
    }

    private void onDestroy(BaseFragmentActivity activity) {
        // Only the registered activity is cleared; destroying an older activity after a newer one
        // has resumed changes nothing.
        if (activeActivity != null && activeActivity == activity) {
            this.activeActivity = null;
            dismiss();
            // Drops the reference even when dismiss returned early, e.g. because the dialog was
            // not showing.
            if (this.dialog != null) {
                dialog = null;
            }
        }
    }

    /* ========   the follow method for simplify load wait style progress dialog    ======== */
    public void showProgress(String text, boolean cancelable) {
        showProgress(text, cancelable, null);
    }

    public void showProgress(String text, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog.Builder builder = new ProgressDialog.Builder();
        builder.setTitle(text);
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(false);
        // The cancel listener is attached only to cancelable dialogs.
        if (cancelable && cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }

        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        show(builder.build(ProgressDialog.class));
    }

    public void showNotice(String text) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setMessage(text);
        builder.setPositiveText(R.string.btn_confirm);
        builder.setCancelable(false);
        // Both callbacks just dismiss, so whichever one the dialog fires closes the notice.
        builder.setDialogListener(new TimePickerListeners.OnTimeChangeListener() {
            @Override
            public void onHourSelected(int hour) {
                dismiss();
            }

            @Override
            public void onMinuteSelected(int minute) {
                dismiss();
            }
        });
        show(builder.build(ConfirmDialog.class));
    }

    public void showUpdateDialog(String content, boolean cancelable) {
        UpdateDialog.UpdateBuilder builder = new UpdateDialog.UpdateBuilder().setUpdateContent(content)
                .setUpdateConfirmListener(new UpdateDialog.UpdateDialogListener() {
                    @Override
                    public void onConfirm() {
                        // A non-cancelable update dialog stays open after confirm while the
                        // download starts.
                        if (cancelable) {
                            dismiss();
                        }
                        AppUpdateManager.instance.downloadUpdate();
                        HiidoReporter.reportEvent("upgradepopup_clickupgrade");
                    }

                    @Override
                    public void onClose() {
                        dismiss();
                        HiidoReporter.reportEvent("upgradepopup_clickshutdown");
                    }
                })
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(cancelable)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        HiidoReporter.reportEvent("upgradepopup_clickshutdown");
                    }
                });

        show(activeActivity, builder.build(UpdateDialog.class));
    }

    public void showPrivacyPolicyBeforeChannel(PrivacyPolicyBeforeChannelDialog.PrivacyCallback listener) {

        BaseDialog.Builder builder = new BaseDialog.Builder();
        builder.setCancelable(true).setCanceledOnTouchOutside(false);
        PrivacyPolicyBeforeChannelDialog dialog = builder.build(PrivacyPolicyBeforeChannelDialog.class);
        // The listener is set after build and before show, so it is in place when the dialog
        // appears.
        dialog.setListener(listener);
        show(activeActivity, dialog);
    }
}
