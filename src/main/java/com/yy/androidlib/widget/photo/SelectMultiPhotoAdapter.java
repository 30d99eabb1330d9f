/*
 * Shows local photo thumbnails, each with a checkbox, and lets the user pick up to a set number of
 * them. The picked paths are kept in a shared SelectPhotoView. When an item view is filled, the
 * adapter copies that view's state onto the checkbox and overlay. A tap adds or removes the path
 * and then tells the optional listener.
 */
package com.yy.androidlib.widget.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.androidlib.widget.R;

public class SelectMultiPhotoAdapter extends SelectPhotoAdapter {
	private OnPhotoCheckedListener photoCheckedListener;
	SelectPhotoView selectPhotoView;
	/**
	 * Upper bound on picked photos, checked against selectPhotoView.getSelected(); nine unless
	 * changed.
	 */
	int selectRestriction;
	
	public SelectMultiPhotoAdapter(Context context, SelectPhotoView selectPhotoView) {
		super(context);
		this.selectPhotoView = selectPhotoView;
		this.selectRestriction = 9;
	}

	/**
	 * 选择状态改变，通知外界
	 */
	public void setOnPhotoCheckedListener(OnPhotoCheckedListener listener){
		this.photoCheckedListener = listener;
	}
	
	/**
	 * 图片张数限制
	 */
	public void setSelectRestriction(int num){
		this.selectRestriction = num;
	}
	
	public int getSelectRestriction(){
		return this.selectRestriction;
	}
	
	public View createView(){
		return LayoutInflater.from(context).inflate(R.layout.layout_select_multi_photo_item, null);
	}
	
	public void customView(View convertView, final int position){
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		final CheckBox cb_photo = (CheckBox) convertView.findViewById(R.id.cb_photo);
		final View bg = convertView.findViewById(R.id.bg_photo);
		// The thumbnail is decoded again on every bind, and a null result shows the default
		// portrait.
		Bitmap bitmap = ImageUtil.createThumbFromLocal(context, getItem(position));
		if (bitmap == null) {
			iv_photo.setImageResource(R.drawable.default_portrait);
		} else {
			iv_photo.setImageBitmap(bitmap);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_photo.getLayoutParams();
		params.height = IMAGE_HEIGHT;
		params.width = IMAGE_WIDTH;
		iv_photo.setLayoutParams(params);
		// 调整选择框的状态
		if(selectPhotoView.isSelected(getItem(position))){
			// Both branches set the checkbox and the overlay, so a reused view keeps no state from
			// another photo.
			cb_photo.setChecked(true);
			bg.setVisibility(View.VISIBLE);
		}else{
			cb_photo.setChecked(false);
			bg.setVisibility(View.GONE);
		}
		cb_photo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled before onClick runs, so isChecked() gives the
				// new state.
				if(cb_photo.isChecked()){
					int selected = selectPhotoView.getSelected();
					// With a limit of 9 and 9 already picked, tapping a tenth undoes the check,
					// reports the overflow, and returns before the listener runs.
					if(selected>=selectRestriction){
						selectPhotoView.exceedSelectRestriction();
						cb_photo.setChecked(false);
						selectPhotoView.removeSelectPhoto(getItem(position));
						return;
					}
					bg.setVisibility(View.VISIBLE);
					selectPhotoView.addSelectPhoto(getItem(position));
				}else{
					bg.setVisibility(View.GONE);
					selectPhotoView.removeSelectPhoto(getItem(position));
				}
				// The listener is optional and gets the final checked state with the photo path.
				if(photoCheckedListener != null){
					photoCheckedListener.onCheckedChange(cb_photo.isChecked(), getItem(position));
				}
			}
			
		});
	}

	public interface OnPhotoCheckedListener{
		public void onCheckedChange(boolean checked, String path);
	}
	
}
