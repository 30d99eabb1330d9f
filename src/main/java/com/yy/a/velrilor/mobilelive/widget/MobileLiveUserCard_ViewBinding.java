/*
 * Fills MobileLiveUserCard's view fields from the source view and sends clicks on the report,
 * close and follow views to onViewClicked. It keeps those three views so unbind can detach their
 * listeners. unbind clears every field and listener, and may run only once.
 */
package com.yy.a.velrilor.mobilelive.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class MobileLiveUserCard_ViewBinding implements Unbinder {
  private MobileLiveUserCard target;

  /**
   * Held only so that unbind can remove the click listeners set in the constructor.
   */
  private View reportView;
  private View closeView;
  private View followView;

  @UiThread
  public MobileLiveUserCard_ViewBinding(final MobileLiveUserCard target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView yields both the typed field and the raw view that gets
    // the listener; the message names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    reportView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_button, "field 'ivCloseButton' and method 'onViewClicked'");
    target.ivCloseButton = Utils.castView(view, R.id.iv_close_button, "field 'ivCloseButton'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and type-checked in a single call.
    target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.iv_user_portrait, "field 'ivUserPortrait'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvProfileInfo = Utils.findRequiredViewAsType(source, R.id.tv_profile_info, "field 'tvProfileInfo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_button, "field 'tvFollowButton' and method 'onViewClicked'");
    target.tvFollowButton = Utils.castView(view, R.id.tv_follow_button, "field 'tvFollowButton'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // extraLine is a plain View, so no cast is needed.
    target.extraLine = Utils.findRequiredView(source, R.id.v_extra_line, "field 'extraLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileLiveUserCard target = this.target;
    // Throws on a second call; the card calls unbind only from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReport = null;
    target.ivCloseButton = null;
    target.ivUserPortrait = null;
    target.tvNickname = null;
    target.tvProfileInfo = null;
    target.tvSign = null;
    target.tvFollowButton = null;
    target.extraLine = null;

    // Listeners are cleared so the views stop holding the anonymous listeners, which reference the
    // card.
    reportView.setOnClickListener(null);
    reportView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
