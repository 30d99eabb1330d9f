/*
 * Binds the fragment's viewAnimator field to the view with id loading_animator in the given root,
 * failing if it is missing or of another type; unbind clears that field and the stored target.
 */
package com.yy.a.velrilor.mobilelive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

public class MobileLiveMainFragment_ViewBinding implements Unbinder {
  private MobileLiveMainFragment target;

  @UiThread
  public MobileLiveMainFragment_ViewBinding(MobileLiveMainFragment target, View source) {
    this.target = target;

    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.loading_animator, "field 'viewAnimator'", ServerLoadingViewAnimator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileLiveMainFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
  }
}
