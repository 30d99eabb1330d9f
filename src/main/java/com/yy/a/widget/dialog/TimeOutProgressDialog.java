/*
 * A progress dialog that posts timeoutTask on its Handler ten seconds after each resume and
 * removes it on destroy, so no pending timeout outlives the dialog.
 */
package com.yy.a.widget.dialog;

import android.os.Handler;

import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.ProgressDialog;

public class TimeOutProgressDialog extends ProgressDialog {
	
	
	/**
	 * Handler built on the thread that creates the dialog; the timeout task runs there.
	 */
	Handler handler = new Handler();
	Runnable timeoutTask = new TimeOutTask(this);
	
	
	@Override
	public void onResume() {
		super.onResume();
		// restart the timeout each time the dialog is resumed
		handler.removeCallbacks(timeoutTask);
		// Removing first leaves only one pending timeout, counted from the latest resume.
		handler.postDelayed(timeoutTask, 10*1000);
	}
	
	@Override
	public void onDestroy() {
		handler.removeCallbacks(timeoutTask);
		super.onDestroy();
	}
	
	public static class TimeOutDialogConfig extends BaseDialog.Builder {
		private String text;
		
		public TimeOutDialogConfig() {
			setCancelable(false);
		}
		
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		
		
	}
	
	
	/**
	 * Casts the inherited builder, so this works only when the dialog was built from a
	 * TimeOutDialogConfig and throws ClassCastException otherwise.
	 */
	public TimeOutDialogConfig getConfig() {
		return (TimeOutDialogConfig) builder;
	}
}
