/*
 * Static helpers that build standard AlertDialog and ProgressDialog instances, plus two reusable
 * dialog types. The resource-id overloads of createAlertDialog resolve their strings and pass them
 * to the String overloads, which set up an AlertDialog.Builder. InputDialog is a ConfirmDialog
 * with a text-input area whose layout is chosen by the InputBuilder.create variant. Button presses
 * arrive through the listener returned by getDialogListener2: onHourSelected delivers the entered
 * text and onMinuteSelected reports cancellation. BaseDialogFragment keeps a flag that follows its
 * own show, dismiss and cancel calls.
 */
package com.yy.a.velrilor.widget.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.appmodel.AppModel;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;

public class Dialogs {

    public static AlertDialog createAlertDialog(Context context, int titleResId, int messageResId, DialogInterface.OnClickListener actionListener) {
        return createAlertDialog(context, context.getString(titleResId), context.getString(messageResId), actionListener);
    }

    public static AlertDialog createAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener actionListener) {
        // Uses a fixed string resource id as the positive button text; InputBuilder uses the same
        // id for its positive text.
        return createAlertDialog(context, title, message, context.getString(2131165308), actionListener);
    }

    public static AlertDialog createAlertDialog(Context context, int titleResId, int messageResId, int positiveButtonTextResId, DialogInterface.OnClickListener actionListener) {
        return createAlertDialog(context, context.getString(titleResId), context.getString(messageResId), context.getString(positiveButtonTextResId), actionListener);
    }

    public static AlertDialog createAlertDialog(Context context, String title, String message, String positiveButtonText, DialogInterface.OnClickListener actionListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, actionListener);
        return dialogBuilder.create();
    }

    public static AlertDialog createAlertDialog(Context context, String title, CharSequence message, int positive, int negative, DialogInterface.OnClickListener actionListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // One listener serves both buttons and tells them apart by the which argument
        // (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
        dialogBuilder.setPositiveButton(positive, actionListener).setNegativeButton(negative, actionListener);
        return dialogBuilder.create();
    }

    public static ProgressDialog createProgressDialog(Context context, int messageResId) {
        // Returned without being shown; the spinner style shows an indeterminate indicator.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(messageResId));
        return progressDialog;
    }

    public static class InputDialog extends ConfirmDialog {

        private EditText inputView;
        private EditText secondInputView;
        /**
         * Image bytes set only by the create overloads that take them; a non-null value switches
         * createContentView to the layout with the image.
         */
        private byte[] imageData;
        private ImageView imageView;
        private LinearLayout container;
        /**
         * Read only when imageData is non-null, so create(true, null) still gives the single-input
         * layout.
         */
        private boolean showTwoInputs = false;

        private OnTimeChangeListener buttonListener = new OnTimeChangeListener() {
            @Override
            public void onHourSelected(int which) {
                // The dialog is dismissed first, and the text is then read from the fields this
                // class still holds. If both callbacks are set, both fire. The two-value callback
                // needs secondInputView, which exists only in the two-input image layout.
                AppModel.INSTANCE.getDialogModel().dismiss();
                if (inputView != null && confirmListener != null) {
                    String data = inputView.getText().toString();
                    confirmListener.onConfirmed(data);
                }

                if (inputView != null && secondInputView != null && doubleConfirmListener != null) {
                    String data = inputView.getText().toString();
                    String secondData = secondInputView.getText().toString();
                    doubleConfirmListener.onConfirmed(data, secondData);
                }
            }

            @Override
            public void onMinuteSelected(int which) {
                AppModel.INSTANCE.getDialogModel().dismiss();
                if (confirmListener != null) {
                    confirmListener.onCanceled();
                }

                // On cancel, each callback that is set is told, whatever the layout.
                if (doubleConfirmListener != null) {
                    doubleConfirmListener.onCanceled();
                }
            }
        };

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            View mainView = super.createContentView(inflater, parent, savedInstanceState);

            FrameLayout contentLayout = (FrameLayout) mainView.findViewById(R.id.fl_custom_view);

            // Without image bytes, a single EditText goes straight into the frame and
            // secondInputView stays null.
            if (imageData == null) {
                inputView = new EditText(getActivity());
                inputView.setPadding(20, 20, 0, 20);
                inputView.setTextColor(Color.BLACK);
                inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                contentLayout.addView(inputView);
            } else {
                imageView = new ImageView(getActivity());
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                float density = dm.density;
                // The image is 200 × 45 dp converted with the display density, for example 400 ×
                // 90 px at density 2; bottomMargin 10 is in raw pixels.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (200 * density), (int) (45 * density));
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.bottomMargin = 10;
                imageView.setLayoutParams(lp);
                // BitmapFactory returns null for bytes it cannot decode, and the ImageView then
                // shows nothing.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
                inputView = new EditText(getActivity());
                inputView.setPadding(20, 20, 0, 20);
                inputView.setTextColor(Color.BLACK);
                inputView.setInputType(InputType.TYPE_CLASS_TEXT);

                container = new LinearLayout(getActivity());
                container.setOrientation(LinearLayout.VERTICAL);

                // One input puts the image above the field; two inputs place the image between the
                // two fields.
                if (showTwoInputs == false) {
                    container.addView(imageView);
                    container.addView(inputView);
                } else {
                    secondInputView = new EditText(getActivity());
                    secondInputView.setPadding(20, 20, 0, 20);
                    secondInputView.setTextColor(Color.BLACK);
                    secondInputView.setInputType(InputType.TYPE_CLASS_TEXT);
                    container.addView(inputView);
                    container.addView(imageView);
                    container.addView(secondInputView);
                }
                contentLayout.addView(container);
            }
            return mainView;
        }

        @Override
        protected OnTimeChangeListener getDialogListener2() {
            return buttonListener;
        }

        public interface InputCallback {
            void onConfirmed(String data);
            void onCanceled();
        }

        public interface InputListener {
            void onConfirmed(String data ,String secondData);
            void onCanceled();
        }

        private InputCallback confirmListener;
        private InputListener doubleConfirmListener;

        public void setDoubleConfirmListener(InputListener doubleConfirmListener) {
            this.doubleConfirmListener = doubleConfirmListener;
        }

        public void setConfirmListener(InputCallback confirmListener) {
            this.confirmListener = confirmListener;
        }

        public static class InputBuilder extends ConfirmDialog.Builder {
            public InputBuilder() {
                // Fixed string resource ids supply the default button texts. A touch outside the
                // dialog does not cancel it.
                setPositiveText(2131165308);
                setNegativeText(2131165307);
                setCanceledOnTouchOutside(false);
            }

            public InputDialog create() {
                InputDialog inputDialog = new InputDialog();
                // The overloads differ only in which fields they set on the new dialog. The
                // builder is attached directly, so the dialog reads its settings from this object.
                inputDialog.builder = this;
                return inputDialog;
            }

            public InputDialog create(byte[] imageData) {
                InputDialog inputDialog = new InputDialog();
                inputDialog.builder = this;
                inputDialog.imageData = imageData;
                return inputDialog;
            }

            public InputDialog create(boolean showTwoInputs, byte[] imageData) {
                InputDialog inputDialog = new InputDialog();
                inputDialog.builder = this;
                inputDialog.imageData = imageData;
                inputDialog.showTwoInputs = showTwoInputs;
                return inputDialog;
            }
        }
    }

    public static abstract class BaseDialogFragment extends DialogFragment {

        /**
         * Set right after super.show returns, which can be before the fragment transaction has
         * run. It is cleared by dismiss, onDismiss or onCancel, so it tracks these calls rather
         * than whether the window is actually visible.
         */
        private boolean shown = false;

        @Override
        public void show(FragmentManager manager, String tag) {
            super.show(manager, tag);

            shown = true;
        }

        @Override
        public int show(FragmentTransaction transaction, String tag) {
            // super.show commits the transaction and returns its back-stack id, which is passed
            // back unchanged.
            int result = super.show(transaction, tag);

            shown = true;
            return result;
        }

        @Override
        public void dismiss() {
            super.dismiss();

            shown = false;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            shown = false;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);

            shown = false;
        }

        public boolean isShown() {
            return shown;
        }
    }


}
