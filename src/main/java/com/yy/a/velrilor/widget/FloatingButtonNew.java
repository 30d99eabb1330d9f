/*
 * Makes a button that the user drags around its parent by changing its right and bottom margins,
 * and that reports a still tap to a subclass through onFloatingButtonClick. ACTION_DOWN records
 * the starting margins and the limits from the parent and button sizes, and ACTION_MOVE relies on
 * those values, so a drag only behaves once a down event has come first. The bottom margin is kept
 * above a minimum taken from a dimension resource. Accepted clicks are limited to one every 2000
 * ms.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.velrilor.R;

public abstract class FloatingButtonNew extends RelativeLayout {
  protected RelativeLayout.LayoutParams layoutParams;
  protected int parentHeight;

  private int startRightMargin;
  private int rightMargin;

  private int startBottomMargin;
  private int bottomMargin;

  private int minBottomMargin;
  protected int maxBottomMargin;
  private int maxRightMargin;

  private float downRawX;
  private float downRawY;

  private float rawX;
  private float rawY;

  private float deltaX;
  private float deltaY;

  protected Context context;
  protected ImageView imageView;

  // time of the last accepted click
  private long lastClickTime = 0;

  public FloatingButtonNew(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    imageView.setLayoutParams(
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    addView(imageView);
    minBottomMargin =
        (int) context.getResources().getDimension(R.dimen.chat_panel_height); // 低于此值容易被面板遮住
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The cast assumes the parent is a RelativeLayout. The margins are measured from the parent's
    // right and bottom edges.
    layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downRawX = event.getRawX();
        downRawY = event.getRawY();

        startRightMargin = layoutParams.rightMargin;
        startBottomMargin = layoutParams.bottomMargin;

        int parentWidth = ((View) getParent()).getWidth();
        parentHeight = ((View) getParent()).getHeight();

        // Example: a parent 1080 wide and a button 150 wide give a right margin of at most 930,
        // which keeps the button fully inside.
        maxRightMargin = parentWidth - this.getWidth();

        updateMaxBottomMargin();

        break;
      case MotionEvent.ACTION_UP:
        rawX = event.getRawX();
        rawY = event.getRawY();

        float xDistance = Math.abs(rawX - downRawX);
        float yDistance = Math.abs(rawY - downRawY);
        // A tap must move less than 10 raw screen pixels on both axes. A larger move counts as a
        // drag and produces no click.
        if (xDistance < 10 && yDistance < 10) {

          long currentClickTime = System.currentTimeMillis();

          // lastClickTime changes only on an accepted click, so taps within 2000 ms of it are
          // dropped.
          if ((currentClickTime - lastClickTime) > 2000) {
            lastClickTime = currentClickTime;
            onFloatingButtonClick();
          }
        }

        break;
      case MotionEvent.ACTION_MOVE:

        rawX = event.getRawX();
        rawY = event.getRawY();

        deltaX = rawX - downRawX;
        deltaY = rawY - downRawY;

        // Moving the finger right gives a positive deltaX, which lowers the right margin so the
        // button follows the finger. Example: a start margin of 200 and a delta of 50 give 150.
        rightMargin = startRightMargin - (int) deltaX;
        bottomMargin = startBottomMargin - (int) deltaY;

        // A margin of zero or less is not applied at all, so the button keeps its previous
        // position on that axis rather than snapping to the edge.
        if (rightMargin > 0) {
          if (rightMargin > maxRightMargin) {
            rightMargin = maxRightMargin;
          }
          layoutParams.rightMargin = rightMargin;
        }

        if (bottomMargin > 0) {
          if (bottomMargin > maxBottomMargin) {
            bottomMargin = maxBottomMargin;
          } else if (bottomMargin < minBottomMargin) {
            bottomMargin = minBottomMargin;
          }

          layoutParams.bottomMargin = bottomMargin;
        }

        setLayoutParams(layoutParams);

        break;
    }
    // Returning true for every action consumes the gesture, so the MOVE and UP events that follow
    // a DOWN still reach this view.
    return true;
  }

  /**
   * Uses the parentHeight captured at the last ACTION_DOWN, which is 0 until the first touch.
   */
  public void updateMaxBottomMargin() {
    maxBottomMargin = parentHeight - this.getHeight();
  }

  // 点击事件
  protected abstract void onFloatingButtonClick();
}
