/*
 * Binds the two progress bar views and the bar background of a PkProgressViewContainer into its
 * fields and clears them again on unbind. Each lookup is required, so a missing id fails at
 * construction.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class PkProgressViewContainer_ViewBinding implements Unbinder {
  private PkProgressViewContainer target;

  @UiThread
  public PkProgressViewContainer_ViewBinding(PkProgressViewContainer target, View source) {
    this.target = target;

    target.vLeftProgressBar = Utils.findRequiredView(source, R.id.v_left_progressbar, "field 'vLeftProgressBar'");
    target.vRightProgressBar = Utils.findRequiredView(source, R.id.v_right_progressbar, "field 'vRightProgressBar'");
    target.rlPkProgressbarBk = Utils.findRequiredViewAsType(source, R.id.rl_pk_progressbar_bk, "field 'rlPkProgressbarBk'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkProgressViewContainer target = this.target;
    // One-shot guard: the container binds again after each attach, so every detach must unbind a
    // different binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLeftProgressBar = null;
    target.vRightProgressBar = null;
    target.rlPkProgressbarBk = null;
  }
}
