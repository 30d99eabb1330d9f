/*
 * Assigns PkSvgaContainer's animation view, label and box fields from children of the inflated
 * layout, looked up by id and expected type, and sets all three back to null on unbind.
 * Construction throws if any of these views is missing or has another type. unbind works once: it
 * drops the target first, so a second call throws IllegalStateException, which the container
 * avoids by discarding its unbinder after use.
 */
package com.yy.a.velrilor.svga.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.velrilor.R;

public class PkSvgaContainer_ViewBinding implements Unbinder {
  private PkSvgaContainer target;

  @UiThread
  public PkSvgaContainer_ViewBinding(PkSvgaContainer target, View source) {
    this.target = target;

    target.pkBigGiftAnimation = Utils.findRequiredViewAsType(source, R.id.pk_big_gift_animation, "field 'pkBigGiftAnimation'", SVGAImageView.class);
    target.tvAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'tvAct'", TextView.class);
    target.rlBigGiftOrAct = Utils.findRequiredViewAsType(source, R.id.rl_big_gift_or_act, "field 'rlBigGiftOrAct'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkSvgaContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pkBigGiftAnimation = null;
    target.tvAct = null;
    target.rlBigGiftOrAct = null;
  }
}
