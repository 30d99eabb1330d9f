/*
 * Connects the fields of MultiPkCombatPluginsView to views in its inflated layout, and disconnects
 * them again. The constructor fills each field by id, and unbind clears them, after which the
 * view's null checks on combatResultView take effect.
 */
package com.yy.a.velrilor.channel.channelmultipk.pkplugins;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MultiPkCombatPluginsView_ViewBinding implements Unbinder {
  private MultiPkCombatPluginsView target;

  @UiThread
  public MultiPkCombatPluginsView_ViewBinding(MultiPkCombatPluginsView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type. Any layout
    // change must therefore keep all six ids with these view classes.
    target.ivAreaBg = Utils.findRequiredViewAsType(source, R.id.iv_area_bg, "field 'ivAreaBg'", ImageView.class);
    target.tvPkStateIdle = Utils.findRequiredViewAsType(source, R.id.tv_pk_state_idle, "field 'tvPkStateIdle'", TextView.class);
    target.tvPkStateCountdown = Utils.findRequiredViewAsType(source, R.id.tv_pk_state_countdown, "field 'tvPkStateCountdown'", TextView.class);
    target.tvPkStateLocked = Utils.findRequiredViewAsType(source, R.id.tv_pk_state_locked, "field 'tvPkStateLocked'", TextView.class);
    target.tvPkStateCombating = Utils.findRequiredViewAsType(source, R.id.tv_pk_state_combating, "field 'tvPkStateCombating'", TextView.class);
    target.combatResultView = Utils.findRequiredViewAsType(source, R.id.multi_pk_combat_result_view, "field 'combatResultView'", MultiPkCombatResultView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPkCombatPluginsView target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, setViewModel and the show methods skip combatResultView.
    target.ivAreaBg = null;
    target.tvPkStateIdle = null;
    target.tvPkStateCountdown = null;
    target.tvPkStateLocked = null;
    target.tvPkStateCombating = null;
    target.combatResultView = null;
  }
}
