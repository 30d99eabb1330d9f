/*
 * Customizes the SelectPhotoActivity2 picker screen: the up button closes it, going over the
 * selection limit shows a toast with that limit, and each thumbnail loads through ImageLoader2.
 * Its action-bar hook here only shows a long toast of the tip_unfind_sdcard string.
 */
package com.yy.a.velrilor.mine.photo;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.yy.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.mine.photo.widget.SelectPhotoActivity2;
import com.yy.velrilor.utils.ToastUtil;

/**
* @ClassName: SelectMultiPhotoImplementActivity
* @Description: 选择多张图片Activity
*/
public class SelectMultiPhotoImplementActivity extends SelectPhotoActivity2 implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setupActionBar() {
		ToastUtil.showLongToastRes(this, R.string.tip_unfind_sdcard);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) item finishes the screen; other items go to the base class.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	protected void onMaxSelectedExceeded(int max) {
		// Formats the limit into the str_max_select_number text.
		ToastUtil.showLongToast(this,getString(R.string.str_max_select_number,max));
	}

	@Override
	protected void loadImage(String path, ImageView imageView) {
		ImageLoader2.loadPlainImage(this, path, imageView);
	}

}
