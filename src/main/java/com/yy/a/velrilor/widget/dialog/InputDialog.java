/*
 * Extends ConfirmDialog with text input. It places one or two EditText fields, optionally with an
 * image decoded from bytes, into the parent's fl_custom_view frame and reports the entered text on
 * confirm. The Builder's build methods create the dialog and set imageBytes and showSecondInput
 * directly on it, and createContentView picks the layout from those two fields. The button
 * listener returned by getDialogListener2 dismisses the dialog and then passes either the text or
 * a cancel to whichever of SingleInputListener and DoubleInputListener is set.
 */
package com.yy.a.velrilor.widget.dialog;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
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

import com.yy.velrilor.R;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;

public class InputDialog extends ConfirmDialog {
    private LinearLayout contentLayout;
    private EditText firstEditText;
    private EditText secondEditText;
    private ImageView imageView;
    private SingleInputListener singleInputListener;
    private DoubleInputListener doubleInputListener;
    /**
     * Null selects the text-only layout. When set, the bytes are decoded into the image shown
     * above the single field or between the two fields.
     */
    private byte[] imageBytes;
    /**
     * Read only when imageBytes is non-null; without an image no second field is created, whatever
     * this flag says.
     */
    private boolean showSecondInput = false;

    public static class Builder extends ConfirmDialog.Builder {
        public Builder() {
            setPositiveText(R.string.btn_confirm);
            setNegativeText(R.string.btn_cancel);
            // Touching outside does not close the dialog, so input ends only through the buttons.
            setCanceledOnTouchOutside(false);
        }

        public InputDialog build() {
            InputDialog inputCodeDialog = new InputDialog();
            inputCodeDialog.builder = this;
            return inputCodeDialog;
        }

        public InputDialog build(byte[] imageBytes) {
            InputDialog inputCodeDialog = new InputDialog();
            inputCodeDialog.builder = this;
            inputCodeDialog.imageBytes = imageBytes;
            return inputCodeDialog;
        }

        public InputDialog build(boolean showSecondInput, byte[] imageBytes) {
            InputDialog inputCodeDialog = new InputDialog();
            inputCodeDialog.builder = this;
            inputCodeDialog.imageBytes = imageBytes;
            inputCodeDialog.showSecondInput = showSecondInput;
            return inputCodeDialog;
        }


    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view must already contain fl_custom_view, which is cast to FrameLayout.
        View v = super.createContentView(inflater, container, savedInstanceState);
        FrameLayout layout = (FrameLayout) v.findViewById(R.id.fl_custom_view);
        if (imageBytes == null) {
            firstEditText = new EditText(getActivity());
            firstEditText.setPadding(20, 20, 0, 20);
            firstEditText.setTextColor(Color.BLACK);
            firstEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            layout.addView(firstEditText);
        } else {
            imageView = new ImageView(getActivity());
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            float density = metrics.density;
            // Sizes are given in dp and converted to pixels, so with density 2.0 the image is 400
            // by 90 pixels. The bottom margin of 10 is in raw pixels and is not scaled.
            // LinearLayout params are used because the image goes into contentLayout, a vertical
            // LinearLayout.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (200 * density), (int) (45 * density));
            p.gravity = Gravity.CENTER_HORIZONTAL;
            p.bottomMargin = 10;
            imageView.setLayoutParams(p);
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which leaves
            // the image view empty.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));

            firstEditText = new EditText(getActivity());
            firstEditText.setPadding(20, 20, 0, 20);
            firstEditText.setTextColor(Color.BLACK);
            firstEditText.setInputType(InputType.TYPE_CLASS_TEXT);


            contentLayout = new LinearLayout(getActivity());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // The single-input order is image then field; the double-input order is first field,
            // image, second field.
            if (!showSecondInput) {
                contentLayout.addView(imageView);
                contentLayout.addView(firstEditText);
            } else {
                secondEditText = new EditText(getActivity());
                secondEditText.setPadding(20, 20, 0, 20);
                secondEditText.setTextColor(Color.BLACK);
                secondEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                contentLayout.addView(firstEditText);
                contentLayout.addView(imageView);
                contentLayout.addView(secondEditText);
            }
            layout.addView(contentLayout);
        }
        return v;
    }

    @Override
    protected OnTimeChangeListener getDialogListener2() {
        return buttonListener;
    }

    private OnTimeChangeListener buttonListener = new OnTimeChangeListener() {
        @Override
        public void onHourSelected(int which) {
            // Dismisses before reading the fields. firstEditText and secondEditText are still
            // referenced, so their text can be read afterwards.
            DialogControl.INSTANCE.dismiss();
            if (firstEditText != null && singleInputListener != null) {
                String text = firstEditText.getText()
                        .toString();
                singleInputListener.onConfirm(text);
            }
            // This check is independent of the one above, so when both listeners are set and a
            // second field exists, both receive onConfirm. In the single-field layout
            // secondEditText is null, and the double listener is skipped.
            if (firstEditText != null && secondEditText != null && doubleInputListener != null) {
                String firstText = firstEditText.getText()
                        .toString();
                String secondText = secondEditText.getText()
                        .toString();
                doubleInputListener.onConfirm(firstText, secondText);
            }
        }

        @Override
        public void onMinuteSelected(int which) {
            // Cancel goes to every listener that is set, whichever layout is shown.
            DialogControl.INSTANCE.dismiss();
            if (singleInputListener != null) {
                singleInputListener.onCancel();
            }
            if (doubleInputListener != null) {
                doubleInputListener.onCancel();
            }
        }
    };

    public void setDoubleInputListener(DoubleInputListener listener) {
        doubleInputListener = listener;
    }

    public void setSingleInputListener(SingleInputListener listener) {
        singleInputListener = listener;
    }

    public interface SingleInputListener {
        void onConfirm(String text);

        void onCancel();
    }

    public interface DoubleInputListener {
        void onConfirm(String firstText, String secondText);

        void onCancel();
    }
}
