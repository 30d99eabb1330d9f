/*
 * Detects the soft keyboard being shown or hidden from how the height of each new measure pass
 * compares with the current laid-out height. This works only when the window resizes for the
 * keyboard. The notify methods call the listener only when the visible flag actually changes, so
 * repeated measure passes do not repeat callbacks.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ImeAwareRelativeLayout extends RelativeLayout {

  public interface ImeListener {
    void onImeShown();

    void onImeHidden();
  }

  private boolean imeVisible = false;

  /**
   * Height recorded just before the last detected shrink. The layout counts as hidden again once
   * it grows back to at least this height.
   */
  private int lastFullHeight = 0;

  private ImeListener imeListener = null;

  public ImeAwareRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ImeAwareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setImeListener(ImeListener listener) {
    this.imeListener = listener;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int currentWidth = this.getWidth();
    if (width == currentWidth) {
      int height = View.MeasureSpec.getSize(heightMeasureSpec);
      int currentHeight = this.getHeight();
      int diff = currentHeight - height;
      // Example: a current height of 1800 and a new height of 1000 give a diff of 800, which means
      // shown, and 1800 is recorded. Drops of 100 px or less are ignored.
      if (diff > (100)) {
        lastFullHeight = currentHeight;
        notifyImeShown();
      } else if (currentHeight < height
          && 0 != currentHeight
          && height >= lastFullHeight)
      {
        notifyImeHidden();
      }
    } else {
      int height = View.MeasureSpec.getSize(heightMeasureSpec);
      int currentHeight = this.getHeight();

      // A change in width, such as on rotation, combined with any change in height is treated as
      // the keyboard hiding.
      if (height != currentHeight) {
        notifyImeHidden();
      }
    }
    // Detection never changes the size, so measuring continues as normal.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  private void notifyImeHidden() {
    if (imeVisible) {
      this.imeVisible = false;
      if (imeListener != null) {
        imeListener.onImeHidden();
      }
    }
  }

  private void notifyImeShown() {
    if (!imeVisible) {
      this.imeVisible = true;
      if (imeListener != null) {
        imeListener.onImeShown();
      }
    }
  }
}
