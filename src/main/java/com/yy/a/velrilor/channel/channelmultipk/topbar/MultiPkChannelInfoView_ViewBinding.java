/*
 * Links MultiPkChannelInfoView to its inflated layout. The constructor finds the three required
 * child views and assigns them to the view's fields. It also sends debounced clicks on the host
 * area to onViewClicked. unbind clears those fields and the click listener, and it can run only
 * once.
 */
package com.yy.a.velrilor.channel.channelmultipk.topbar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.UserHeadView;

public class MultiPkChannelInfoView_ViewBinding implements Unbinder {
  private MultiPkChannelInfoView target;

  private View hostView;

  @UiThread
  public MultiPkChannelInfoView_ViewBinding(final MultiPkChannelInfoView target, View source) {
    this.target = target;

    target.multiPkChannelAnchorLogo = Utils.findRequiredViewAsType(source, R.id.multi_pk_channel_anchor_logo, "field 'multiPkChannelAnchorLogo'", UserHeadView.class);
    target.multiChannelHostName = Utils.findRequiredViewAsType(source, R.id.multi_channel_host_name, "field 'multiChannelHostName'", TextView.class);
    target.multiChannelId = Utils.findRequiredViewAsType(source, R.id.multi_channel_id, "field 'multiChannelId'", TextView.class);
    View view;
    // The host area gets no field of its own. It is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_host, "method 'onViewClicked'");
    hostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPkChannelInfoView target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiPkChannelAnchorLogo = null;
    target.multiChannelHostName = null;
    target.multiChannelId = null;

    hostView.setOnClickListener(null);
    hostView = null;
  }
}
