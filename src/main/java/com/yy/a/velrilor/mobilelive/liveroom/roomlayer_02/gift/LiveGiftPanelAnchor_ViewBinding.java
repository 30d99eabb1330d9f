/*
 * Connects LiveGiftPanelAnchor to its layout. The constructor assigns the container, the
 * received-gift list and the two tab labels by id, and sends clicks on both labels to the panel's
 * onClick. unbind clears those fields and removes the two listeners. It may run only once, since a
 * second call throws IllegalStateException.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.receivergift.MyReceiverGiftList;

public class LiveGiftPanelAnchor_ViewBinding implements Unbinder {
  private LiveGiftPanelAnchor target;

  /**
   * Held so unbind can detach this view's listener; viewTvGift serves the same role.
   */
  private View viewTvGiftReceive;

  private View viewTvGift;

  @UiThread
  public LiveGiftPanelAnchor_ViewBinding(final LiveGiftPanelAnchor target, View source) {
    this.target = target;

    View view;
    target.flGiftContainer = Utils.findRequiredViewAsType(source, R.id.fl_gift_view, "field 'flGiftContainer'", FrameLayout.class);
    target.mMyReceiverGiftList = Utils.findRequiredViewAsType(source, R.id.my_receiver_gift_list, "field 'mMyReceiverGiftList'", MyReceiverGiftList.class);
    // Fetched as a plain View first, so the same instance can take both the cast field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_gift_receive, "field 'mTvGiftReceive' and method 'onClick'");
    target.mTvGiftReceive = Utils.castView(view, R.id.tv_gift_receive, "field 'mTvGiftReceive'", TextView.class);
    viewTvGiftReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both labels share onClick, which branches on the clicked view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift, "field 'mTvGift' and method 'onClick'");
    target.mTvGift = Utils.castView(view, R.id.tv_gift, "field 'mTvGift'", TextView.class);
    viewTvGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGiftPanelAnchor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flGiftContainer = null;
    target.mMyReceiverGiftList = null;
    target.mTvGiftReceive = null;
    target.mTvGift = null;

    // Removing the listeners drops the anonymous handlers that hold the panel.
    viewTvGiftReceive.setOnClickListener(null);
    viewTvGiftReceive = null;
    viewTvGift.setOnClickListener(null);
    viewTvGift = null;
  }
}
