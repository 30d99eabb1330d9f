/*
 * Binds the holder's two TextView fields from an item view and clears them again. The constructor
 * looks up tv_time and tv_desc under source. unbind nulls both fields and drops its own target
 * reference.
 */
package com.yy.a.velrilor.channel.channelpk.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class RedPacketRankAdapter$RankInfoHolder_ViewBinding implements Unbinder {
  private RedPacketRankAdapter.RankInfoHolder target;

  @UiThread
  public RedPacketRankAdapter$RankInfoHolder_ViewBinding(RedPacketRankAdapter.RankInfoHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or is not a TextView, and the quoted
    // field name goes into that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketRankAdapter.RankInfoHolder target = this.target;
    // Because target is cleared right after this check, unbind works once, and any later call ends
    // here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDesc = null;
  }
}
