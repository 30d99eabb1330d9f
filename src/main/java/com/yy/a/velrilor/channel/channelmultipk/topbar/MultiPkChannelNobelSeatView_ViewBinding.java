/*
 * Assigns the count label and the noble list of MultiPkChannelNobelSeatView from its layout, and
 * fails if either is missing. unbind clears both fields and throws IllegalStateException if called
 * a second time.
 */
package com.yy.a.velrilor.channel.channelmultipk.topbar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MultiPkChannelNobelSeatView_ViewBinding implements Unbinder {
  private MultiPkChannelNobelSeatView target;

  @UiThread
  public MultiPkChannelNobelSeatView_ViewBinding(MultiPkChannelNobelSeatView target, View source) {
    this.target = target;

    target.multiChannelNobelCount = Utils.findRequiredViewAsType(source, R.id.multi_channel_nobel_count, "field 'multiChannelNobelCount'", TextView.class);
    target.recMultiChannelNobel = Utils.findRequiredViewAsType(source, R.id.rec_multi_channel_nobel, "field 'recMultiChannelNobel'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPkChannelNobelSeatView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind throw.
    this.target = null;

    target.multiChannelNobelCount = null;
    target.recMultiChannelNobel = null;
  }
}
