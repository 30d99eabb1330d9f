/*
 * Binds ProgressContainer's two bar views and the bar background to views in its inflated layout,
 * and clears all three on unbind. ProgressContainer's constructor creates it through
 * ButterKnife.bind.
 */
package com.yy.a.velrilor.mimi.info.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class ProgressContainer_ViewBinding implements Unbinder {
  private ProgressContainer target;

  @UiThread
  public ProgressContainer_ViewBinding(ProgressContainer target, View source) {
    this.target = target;

    // The bars are fetched as plain View with no type check, while the background must be a
    // RelativeLayout; any missing id throws.
    target.vLeftProgressBar = Utils.findRequiredView(source, R.id.v_left_progressbar, "field 'vLeftProgressBar'");
    target.vRightProgressBar = Utils.findRequiredView(source, R.id.v_right_progressbar, "field 'vRightProgressBar'");
    target.rlPkProgressbarBk = Utils.findRequiredViewAsType(source, R.id.rl_pk_progressbar_bk, "field 'rlPkProgressbarBk'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressContainer target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLeftProgressBar = null;
    target.vRightProgressBar = null;
    target.rlPkProgressbarBk = null;
  }
}
