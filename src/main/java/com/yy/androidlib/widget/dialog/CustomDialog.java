/*
 * Base for dialogs whose subclasses supply their own view; the constructor creates a plain
 * BaseDialog.Builder so width and outside-touch cancelling can be set directly on the dialog.
 */
package com.yy.androidlib.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class CustomDialog extends BaseDialog {

    public CustomDialog() {
        this.builder = new BaseDialog.Builder();
    }

    public void setWidth(int width) {
        this.builder.width = width;
    }

    public void setCancelableOnTouchOutside(boolean isCancel){
        this.builder.setCanceledOnTouchOutside(isCancel);
    }

    @Override
    public abstract View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
