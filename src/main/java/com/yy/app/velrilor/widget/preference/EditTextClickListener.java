/*
 * Click handler that opens the owning preference view's text editor whenever the row is clicked.
 */
package com.yy.app.velrilor.widget.preference;

import android.view.View;

class EditTextClickListener implements View.OnClickListener{
	
	final EditTextPreferenceView view;
	
	EditTextClickListener(EditTextPreferenceView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		view.launchEditor();
	}
	
}
