/*
 * Runs a dialog whose close is animated: the content layout slides down by its parent's height
 * while a second view fades out, both over 300 ms, and the dialog is dismissed when the slide
 * ends. Clicks arrive through onClick, which may ignore a view with id 10, starts the exit, and
 * reports other ids to the listener as zero-based positions.
 */
package com.yy.a.velrilor.widget;

import android.app.Dialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {

  public interface OnItemSelectListener {
    public void onItemSelected(int location);
  }

  private LinearLayout contentLayout;
  private View maskView;
  private boolean isDismissing;
  private OnItemSelectListener listener;
  private boolean itemClicked;
  private boolean cancelableOnOutside;

  /**
   * Offsets are relative to the parent: Y goes from 0 to 1.0, so the content ends one parent
   * height lower, and fillAfter keeps it there until dismiss runs.
   */
  private Animation createSlideOutAnimation() {
    TranslateAnimation translateAnimation = new TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f
    );
    translateAnimation.setDuration(300);
    translateAnimation.setFillAfter(true);
    return translateAnimation;
  }

  private Animation createFadeOutAnimation() {
    AlphaAnimation animation = new AlphaAnimation(1f, 0f);
    animation.setDuration(300);
    animation.setFillAfter(true);
    return animation;
  }

  private class EmptyHolder {}

  public void dismissWithAnimation() {
    // Once an exit has started, repeated calls return here, so the animations are not restarted.
    if (isDismissing) {
      return;
    }

    startExitAnimations();

    isDismissing = true;
  }

  private void startExitAnimations() {
    Animation slideOut = createSlideOutAnimation();
    slideOut.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {}

      @Override
      public void onAnimationEnd(Animation animation) {
        // Only the slide has a listener; the fade has the same 300 ms duration, so both finish
        // together.
        dismiss();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {}
    });
    contentLayout.startAnimation(slideOut);
    maskView.startAnimation(createFadeOutAnimation());
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == 10 && !cancelableOnOutside) {
      return;
    }

    dismissWithAnimation();
    if (view.getId() != 100 && view.getId() != 10) {
      if (listener != null) {
        // Position is the id minus 101, e.g. id 101 gives 0 and id 103 gives 2; ids 100 and 10
        // dismiss without a callback.
        listener.onItemSelected(view.getId() - 100 - 1);
      }
      itemClicked = false;
    }
  }

  protected ActionSheetDialog() {
    super(null);
  }
}
