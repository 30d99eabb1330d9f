/*
 * Builds a dialog view from the custom dialog layout, sets its title and body from the fragment
 * arguments, and wires the close icon to PkDialogDismissListener.
 */
package com.yy.velrilor.activity.channel.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.androidlib.widget.dialog.CustomDialog;

public class PkCustomDialog  extends CustomDialog{
  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.custom_dialog_layout, null);
		ViewStub stub =((ViewStub) contentView.findViewById(R.id.dialog_content_stub));
		// The content stub is inflated before the text views below are looked up.
		stub.inflate();
		
		TextView title_tv = (TextView) contentView.findViewById(R.id.dialog_title);
		// 先到getArguments()中取
		String title = getArguments().getString("text_title");
		// Requires an arguments bundle. A missing title or content key leaves that text as the
		// layout defines it.
		if(title != null){
			title_tv.setText(title);
		}
		TextView content = (TextView) contentView.findViewById(R.id.text_content);
		String content_str = getArguments().getString("text_content");
		if(content_str != null){
			content.setText(content_str);
		}
		
		contentView.findViewById(R.id.dialog_close_iv).setOnClickListener(new PkDialogDismissListener(this));
		
		return contentView;
	}

}
