/*
 * Links MultiPkChannelTopBarView to its inflated layout. The constructor assigns the info view,
 * the noble seat view and the more-action button to their fields. It sends debounced clicks from
 * both the more and back buttons to the same onViewClicked, which branches on the view id. unbind
 * clears the fields and both listeners, and throws if it runs a second time.
 */
package com.yy.a.velrilor.channel.channelmultipk.topbar;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MultiPkChannelTopBarView_ViewBinding implements Unbinder {
  private MultiPkChannelTopBarView target;

  private View moreActionView;

  private View backView;

  @UiThread
  public MultiPkChannelTopBarView_ViewBinding(final MultiPkChannelTopBarView target, View source) {
    this.target = target;

    target.multiChannelInfoView = Utils.findRequiredViewAsType(source, R.id.multi_channel_info_view, "field 'multiChannelInfoView'", MultiPkChannelInfoView.class);
    target.multiChannelNobelSeatView = Utils.findRequiredViewAsType(source, R.id.multi_channel_nobel_seat_view, "field 'multiChannelNobelSeatView'", MultiPkChannelNobelSeatView.class);
    View view;
    // The more button is both a field and a click source, so one lookup serves both and castView
    // checks that it is an ImageButton.
    view = Utils.findRequiredView(source, R.id.button_more_action, "field 'moreAction' and method 'onViewClicked'");
    target.moreAction = Utils.castView(view, R.id.button_more_action, "field 'moreAction'", ImageButton.class);
    moreActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button gets no field. It is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPkChannelTopBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind fail with IllegalStateException.
    this.target = null;

    target.multiChannelInfoView = null;
    target.multiChannelNobelSeatView = null;
    target.moreAction = null;

    moreActionView.setOnClickListener(null);
    moreActionView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
