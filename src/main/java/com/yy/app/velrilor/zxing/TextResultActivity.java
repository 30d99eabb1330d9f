/*
 * Screen that shows a scanned text result. onCreate enables up navigation with a back logo in the
 * action bar. It then puts the RESULT_CONTENT extra into the text view. The home button closes the
 * screen.
 */
package com.yy.app.velrilor.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.client.android.R;

public class TextResultActivity extends SherlockFragmentActivity{

	private TextView contentView;
	/**
	 * Intent extra key the caller must use for the text to show.
	 */
	public static final String RESULT_CONTENT = "result_content";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//实例化ActionBar并且设置显示logo
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar can be null, for example under a theme without an action bar.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setLogo(R.drawable.actionbar_logo_with_back);
		}

		setContentView(R.layout.activity_text_result);
		contentView = (TextView) findViewById(R.id.tv_content);
		String content = getIntent().getStringExtra(RESULT_CONTENT);
		// A missing or empty extra leaves the layout's own text in place.
		if(!TextUtils.isEmpty(content)){
			contentView.setText(content);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		switch (item.getItemId()) {
		case android.R.id.home:// 点击home按钮触发的事件
			// Finishing returns to whatever screen started this one.
			this.finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
