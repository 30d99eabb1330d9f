/*
 * Binds the eight ImageView fields of Astrolabe from the inflated layout, and throws if any id is
 * missing or has the wrong type. No click listeners are set. unbind nulls every field and may run
 * only once.
 */
package com.yy.a.velrilor.call.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class Astrolabe_ViewBinding implements Unbinder {
  private Astrolabe target;

  @UiThread
  public Astrolabe_ViewBinding(Astrolabe target, View source) {
    this.target = target;

    // Each lookup has to succeed before Astrolabe.mapImageViews reads these fields into its index
    // map.
    target.ivAstrolabeBg1 = Utils.findRequiredViewAsType(source, R.id.iv_astrolabe_bg_1, "field 'ivAstrolabeBg1'", ImageView.class);
    target.ivRound1 = Utils.findRequiredViewAsType(source, R.id.iv_round_1, "field 'ivRound1'", ImageView.class);
    target.ivRound3 = Utils.findRequiredViewAsType(source, R.id.iv_round_3, "field 'ivRound3'", ImageView.class);
    target.ivRound2 = Utils.findRequiredViewAsType(source, R.id.iv_round_2, "field 'ivRound2'", ImageView.class);
    target.ivAstrolabeXingzuo = Utils.findRequiredViewAsType(source, R.id.iv_astrolabe_xingzuo, "field 'ivAstrolabeXingzuo'", ImageView.class);
    target.ivAstrolabeOuterLine = Utils.findRequiredViewAsType(source, R.id.iv_astrolabe_outer_line, "field 'ivAstrolabeOuterLine'", ImageView.class);
    target.ivAstrolabePanel = Utils.findRequiredViewAsType(source, R.id.iv_astrolabe_panel, "field 'ivAstrolabePanel'", ImageView.class);
    target.ivAstrolabeInnerLine = Utils.findRequiredViewAsType(source, R.id.iv_astrolabe_inner_line, "field 'ivAstrolabeInnerLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Astrolabe target = this.target;
    // target is nulled by the first call, so a repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAstrolabeBg1 = null;
    target.ivRound1 = null;
    target.ivRound3 = null;
    target.ivRound2 = null;
    target.ivAstrolabeXingzuo = null;
    target.ivAstrolabeOuterLine = null;
    target.ivAstrolabePanel = null;
    target.ivAstrolabeInnerLine = null;
  }
}
