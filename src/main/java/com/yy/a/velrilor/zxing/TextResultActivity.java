/*
 * Shows a text string passed in the launching intent under EXTRA_CONTENT in a TextView. The action
 * bar's home button closes the screen.
 */
package com.yy.a.velrilor.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.client.android.R;

public class TextResultActivity extends SherlockFragmentActivity {

	/**
	 * Intent extra key that onCreate reads; callers put the text to display under this key.
	 */
	public final static String EXTRA_CONTENT = "result_content";

	private TextView contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = this.getSupportActionBar();
		// The support action bar can be null, for example under a theme without one, so the
		// up-button setup is guarded.
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setLogo(R.drawable.actionbar_logo_with_back);
		}
		setContentView(R.layout.activity_text_result);
		contentView = (TextView) findViewById(R.id.tv_content);
		String content = getIntent().getStringExtra(EXTRA_CONTENT);
		// A null or empty extra leaves the layout's own default text in place.
		if(!TextUtils.isEmpty(content)) {
			contentView.setText(content);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent topIntent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// The home/up item only finishes this activity, which returns to whatever launched it;
		// every other item goes to the superclass.
		if(item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
