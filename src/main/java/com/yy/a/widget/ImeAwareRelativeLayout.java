/*
 * Infers whether the soft keyboard is showing from height changes seen in onMeasure, and reports
 * each change to an optional ImeListener. At unchanged width, a drop of more than 50 pixels counts
 * as shown, and growing back to the height recorded at that moment counts as hidden. If the width
 * changes, any height change counts as hidden. The imeShown flag makes each listener method fire
 * only once per transition.
 */
package com.yy.a.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ImeAwareRelativeLayout extends RelativeLayout {
	public interface ImeListener {
		void onImeShown();

		void onImeHidden();
	}

	private boolean imeShown = false;
	/**
	 * Height just before the keyboard was detected, recorded at the shown transition and used as
	 * the threshold for reporting hidden.
	 */
	private int lastHeight = 0;
	private ImeListener imeListener = null;

	public ImeAwareRelativeLayout(Context context) {
		super(context);
	}

	public ImeAwareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImeListener(ImeListener imeListener) {
		this.imeListener = imeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unchanged width means only the height is being resized, which is the keyboard case
		// here.
		if (MeasureSpec.getSize(widthMeasureSpec) == this.getWidth()) {
			// keyboard
			int currentHeight = MeasureSpec.getSize(heightMeasureSpec);
			// This local hides the field: it holds the current laid-out height, while
			// this.lastHeight keeps the pre-keyboard height.
			int lastHeight = getHeight();
			if (lastHeight - currentHeight > 50) {
				this.lastHeight = lastHeight;
				notifyImeShown();
			}
			else if (lastHeight < currentHeight && lastHeight != 0 && currentHeight >= this.lastHeight) {
				notifyImeHidden();
			}

		} else {
			// The width changed, such as on rotation; any height change is then treated as the
			// keyboard going away.
			if (MeasureSpec.getSize(heightMeasureSpec) != this.getHeight()) {
				notifyImeHidden();
			}

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void notifyImeHidden() {
		if (imeShown) {
			imeShown = false;
			if (imeListener != null) {
				imeListener.onImeHidden();
			}
		}
	}

	private void notifyImeShown() {
		if (!imeShown) {
			imeShown = true;
			if (imeListener != null) {
				imeListener.onImeShown();
			}
		}
	}
}
