package com.yy.appmodel;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.velrilor.adopt.bean.AdoptBean;
import com.yy.a.velrilor.widget.dialog.AdoptDialog;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.Dialogs;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners;
import com.yy.velrilor.R;

/**
 * The older screens' dialog manager under its several names: one dialog at a time, shown and
 * dismissed through the app's DialogControl.
 */
public class DialogManager {

    public void show(BaseDialog dialog) {
        DialogControl.INSTANCE.show(dialog);
    }

    public void show(FragmentActivity activity, BaseDialog dialog) {
        DialogControl.INSTANCE.show(activity, dialog);
    }

    public void showDialog(BaseDialog dialog) {
        show(dialog);
    }

    public void showDialog(FragmentActivity activity, BaseDialog dialog) {
        show(activity, dialog);
    }

    public void dismiss() {
        DialogControl.INSTANCE.dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissCurrent() {
        dismiss();
    }

    /** A wait dialog the user cannot cancel, with the text of textId. */
    public void showProgress(Activity activity, int textId) {
        DialogControl.INSTANCE.showProgress(activity.getString(textId), false);
    }

    public void showProgressDialog(Activity activity, int textId) {
        showProgress(activity, textId);
    }

    /** A wait dialog the user can cancel; cancelListener hears the cancel. */
    public void showProgressDialog(Activity activity, int textId, DialogInterface.OnCancelListener cancelListener) {
        DialogControl.INSTANCE.showProgress(activity.getString(textId), true, cancelListener);
    }

    public void showLoading(Activity activity, int textId) {
        showProgress(activity, textId);
    }

    public void dismissProgress() {
        dismiss();
    }

    public void dismissProgressDialog() {
        dismiss();
    }

    public void hideProgress() {
        dismiss();
    }

    public void showTextDialog(Activity activity, String text) {
        DialogControl.INSTANCE.showNotice(text);
    }

    /** A dialog with the title and one input; the typed text goes to the callback. */
    public void showInputDialog(FragmentActivity activity, String title, Dialogs.InputDialog.InputCallback callback) {
        showImageInputDialog(activity, title, null, callback);
    }

    /** The same with the picture of image (a code to type) above the input; none when null. */
    public void showImageInputDialog(FragmentActivity activity, String title, byte[] image,
                                     Dialogs.InputDialog.InputCallback callback) {
        Dialogs.InputDialog.InputBuilder builder = new Dialogs.InputDialog.InputBuilder();
        builder.setTitle(title);
        Dialogs.InputDialog dialog = builder.create(image);
        dialog.setConfirmListener(callback);
        show(activity, dialog);
    }

    /** Two inputs (when twoInputs) with the picture of image between them; both texts go to the listener. */
    public void showImageMessageInputDialog(FragmentActivity activity, boolean twoInputs, String title,
                                            byte[] image, Dialogs.InputDialog.InputListener listener) {
        Dialogs.InputDialog.InputBuilder builder = new Dialogs.InputDialog.InputBuilder();
        builder.setTitle(title);
        Dialogs.InputDialog dialog = builder.create(twoInputs, image);
        dialog.setDoubleConfirmListener(listener);
        show(activity, dialog);
    }

    /** The academy's dialog recommending two anchors; a tap on one tells the listener. */
    public void showAdoptDialog(FragmentActivity activity, AdoptBean anchorA, AdoptBean anchorB,
                                AdoptDialog.OnAnchorHeadClickListener listener) {
        show(activity, new AdoptDialog.Builder().setAnchorA(anchorA).setAnchorB(anchorB).setListener(listener)
                .build(AdoptDialog.class));
    }

    /** A notice with the text and one confirm button; the tap closes it and goes to the listener. */
    public void showAlert(FragmentActivity activity, String text, final DialogInterface.OnClickListener listener) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setMessage(text);
        builder.setPositiveText(R.string.btn_confirm);
        builder.setCancelable(false);
        final ConfirmDialog[] shown = new ConfirmDialog[1];
        builder.setDialogListener(new TimePickerListeners.OnTimeChangeListener() {
            @Override
            public void onHourSelected(int which) {
                dismiss();
                listener.onClick(shown[0].getDialog(), which);
            }

            @Override
            public void onMinuteSelected(int which) {
                onHourSelected(which);
            }
        });
        shown[0] = builder.build(ConfirmDialog.class);
        show(activity, shown[0]);
    }
}
