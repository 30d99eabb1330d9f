/*
 * Static helpers that build an input or confirm dialog, attach the caller's listener and hand the
 * dialog to the shared DialogControl.INSTANCE for display. Each input helper follows the same
 * order: create a builder, set the message text, build the dialog, attach a single or double input
 * listener, then show it, so the listener is in place before the dialog appears.
 */
package com.yy.a.velrilor.utils.dialog;

import com.yy.velrilor.R;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.dialog.InputDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners;

public class InputDialogs {

    /**
     * 通用 input 对话框
     */
    public static void showInputDialog(String title, InputDialog.SingleInputListener listener) {
        InputDialog.Builder builder = new InputDialog.Builder();
        builder.setMessage(title);
        InputDialog dialog = builder.build(InputDialog.class);
        dialog.setSingleInputListener(listener);
        DialogControl.INSTANCE.show(dialog);
    }

    /**
     * 通用 input 对话框
     */
    public static void showBinaryInputDialog(String title, byte[] binaryContent, InputDialog.SingleInputListener listener) {
        InputDialog.Builder builder = new InputDialog.Builder();
        builder.setMessage(title);
        // Unlike showInputDialog, the dialog is built from the given bytes rather than from the
        // InputDialog class.
        InputDialog dialog = builder.build(binaryContent);
        dialog.setSingleInputListener(listener);
        DialogControl.INSTANCE.show(dialog);
    }

    /**
     * 两个输入框对话框
     */
    public static void showFlaggedInputDialog(boolean needSecondInput, String title, byte[] binaryContent, InputDialog.DoubleInputListener listener) {
        InputDialog.Builder builder = new InputDialog.Builder();
        builder.setMessage(title);
        // Both the second-input flag and the bytes go to the builder, and the result takes a
        // DoubleInputListener instead of a single one.
        InputDialog dialog = builder.build(needSecondInput, binaryContent);
        dialog.setDoubleInputListener(listener);
        DialogControl.INSTANCE.show(dialog);
    }

    /**
     * 通用 confirm 框
     */
    public static void showConfirmDialog(String leftBtn, String title, String rightBtn, TimePickerListeners.OnTimeChangeListener listener) {
        // The confirm label comes from a string resource, rightBtn becomes the negative text and
        // leftBtn is set as the title on the next line; the caller's time-change listener serves
        // as the dialog listener.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder().setMessage(title).setPositiveText(R.string.btn_confirm).setNegativeText(rightBtn).setDialogListener(listener);
        builder.setTitle(leftBtn);
        builder.setCancelable(false);
        ConfirmDialog dialog = builder.build(ConfirmDialog.class);
        builder.setCanceledOnTouchOutside(false);
        DialogControl.INSTANCE.show(dialog);
    }
}
