/*
 * Binds RedPacketRankActivity's list and four rule TextViews by id; ButterKnife.bind(this) in the
 * activity's onCreate finds this class by its name and calls the constructor. Each lookup fails at
 * once if the view is missing or has the wrong type, and unbind nulls all five fields again.
 */
package com.yy.a.velrilor.channel.channelpk.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class RedPacketRankActivity_ViewBinding implements Unbinder {
  private RedPacketRankActivity target;

  @UiThread
  public RedPacketRankActivity_ViewBinding(RedPacketRankActivity target, View source) {
    this.target = target;

    target.rankList = Utils.findRequiredViewAsType(source, R.id.rank_list, "field 'rankList'", RecyclerView.class);
    target.tvRule1 = Utils.findRequiredViewAsType(source, R.id.tv_rank_rule_1, "field 'tvRule1'", TextView.class);
    target.tvRule2 = Utils.findRequiredViewAsType(source, R.id.tv_rank_rule_2, "field 'tvRule2'", TextView.class);
    target.tvRule3 = Utils.findRequiredViewAsType(source, R.id.tv_rank_rule_3, "field 'tvRule3'", TextView.class);
    target.tvRule4 = Utils.findRequiredViewAsType(source, R.id.tv_rank_rule_4, "field 'tvRule4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketRankActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankList = null;
    target.tvRule1 = null;
    target.tvRule2 = null;
    target.tvRule3 = null;
    target.tvRule4 = null;
  }
}
