package com.yy.app.velrilor.activity.im;

import com.yy.a.velrilor.widget.SearchBar;

/**
 * Forwards blank-area taps on the search bar to ContactsActivity.finishIfPaused.
 */
class BlankClickListener implements SearchBar.BlankClickCallback {
	final ContactsActivity activity;
	
	BlankClickListener(ContactsActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onBlankClick() {
		activity.finishIfPaused();
	}

}
