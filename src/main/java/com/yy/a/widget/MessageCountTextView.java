/*
 * Unread-count badge: a fixed-size TextView with a background drawable. It shows the count, caps
 * it at "99+" and hides itself when the count is not positive.
 */
package com.yy.a.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yy.a.velrilor.R;

public class MessageCountTextView extends TextView {

	public MessageCountTextView(Context context) {
		super(context);
		applyStyle(context);
	}

	public MessageCountTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle(context);
	}

	public MessageCountTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyle(context);
	}

	private void applyStyle(Context context) {
		this.setBackgroundResource(R.drawable.bg_msg_count_notice);
		// Width and height come from dimension resources, set in every constructor after the
		// superclass has applied any XML attributes.
		setHeight(context.getResources().getDimensionPixelOffset(R.dimen.msg_height));
		setWidth(context.getResources().getDimensionPixelOffset(R.dimen.msg_width));
	}

	public void setMessageCount(final int messageCount) {
		// Zero or negative counts hide the badge; any text set earlier is kept.
		if (messageCount <= 0) {
			setVisibility(GONE);
		}
		else {
			String text = null;
			int textSizeRes;
			// Example: 150 shows "99+" with the text_size_for_99 dimension, and 42 shows "42" with
			// the normal dimension.
			if (messageCount > 99) {
				text = "99+";
				textSizeRes = R.dimen.text_size_for_99;
			}
			else  {
				text = String.valueOf(messageCount);
				textSizeRes = R.dimen.text_size_for_normal_msg;
			}
			setText(text);
			// getDimension already returns pixels, so the PX unit keeps the size from being scaled
			// a second time.
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
			setVisibility(VISIBLE);
		}
	}

	/**
	 * Changes only visibility, keeping the current text and size.
	 */
	public void setMsgHideShow(boolean hideShow){
		if (hideShow) {
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
	}
}
