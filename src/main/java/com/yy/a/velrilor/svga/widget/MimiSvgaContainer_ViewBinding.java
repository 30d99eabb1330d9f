/*
 * Assigns MimiSvgaContainer's two view fields from children of the inflated layout, looked up by
 * id and expected type, and sets them back to null on unbind. Construction throws if either view
 * is missing or has another type. unbind works once: it drops the target first, so a second call
 * throws IllegalStateException.
 */
package com.yy.a.velrilor.svga.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.velrilor.R;

public class MimiSvgaContainer_ViewBinding implements Unbinder {
  private MimiSvgaContainer target;

  @UiThread
  public MimiSvgaContainer_ViewBinding(MimiSvgaContainer target, View source) {
    this.target = target;

    target.pkBigGiftAnimation = Utils.findRequiredViewAsType(source, R.id.pk_big_gift_animation, "field 'pkBigGiftAnimation'", SVGAImageView.class);
    target.rlBigGiftOrAct = Utils.findRequiredViewAsType(source, R.id.rl_big_gift_or_act, "field 'rlBigGiftOrAct'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MimiSvgaContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pkBigGiftAnimation = null;
    target.rlBigGiftOrAct = null;
  }
}
