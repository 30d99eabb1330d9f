/*
 * Shows a progress layout that the user cannot close. It cannot be cancelled, it ignores the back
 * key, and its Builder turns off cancelling on a touch outside, so only code can dismiss it.
 */
package com.yy.a.velrilor.noble.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

public class NobleProgressDialog extends BaseDialog {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_noble_progress_, container, false);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when the dialog object exists. The key listener also consumes back
        // presses at the key-event level.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // swallow the back key so the dialog stays open
                    return true;
                } else {
                    // Any other key is left to normal handling.
                    return false;
                }
            }
        });
    }


    public static class Builder extends BaseDialog.Builder {

        public Builder() {
            // Set in the constructor so every builder of this dialog starts with touch-outside
            // cancelling off.
            setCanceledOnTouchOutside(false);
        }
    }
}
