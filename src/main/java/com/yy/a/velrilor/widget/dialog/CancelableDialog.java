/*
 * Base for dialogs whose subclasses supply the content view; each instance gets its own
 * BaseDialog.Builder, and setOutsideTouchCancel passes the outside-touch cancel flag to it.
 */
package com.yy.a.velrilor.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class CancelableDialog extends BaseDialog {

    public CancelableDialog() {
        builder = new BaseDialog.Builder();
    }

    @Override
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void setOutsideTouchCancel(boolean cancel) {
        builder.setCanceledOnTouchOutside(cancel);
    }
}
