/*
 * Abstract dialog that gives itself a fresh Builder in its constructor. A subclass can then be
 * created directly and configured through these forwarding setters instead of through
 * Builder.build. Subclasses supply their content through createContentView.
 */
package com.yy.a.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.velrilor.widget.dialog.BaseDialog;

public abstract class CustomDialog extends BaseDialog {

	public CustomDialog() {
		builder = new Builder();
	}
	
	public void setWidth(int width) {
		builder.setWidth(width);
	}
	
	public void setHeight(int height) {
		builder.setHeight(height);
	}
	
	/**
	 * Despite the parameter name, this sets only whether touching outside the dialog cancels it.
	 */
	public void setCanceledOnTouchOutside(boolean cancelable) {
		builder.setCanceledOnTouchOutside(cancelable);
	}

	@Override
	public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** Whether back (and outside touches) may cancel the dialog. */
	public void setCancelableFlag(boolean cancelable) {
		builder.setCancelable(cancelable);
	}
}
