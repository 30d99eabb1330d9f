/*
 * Binds the activity's annotated view fields from a source view and wires five clickable views to
 * onViewClicked through debouncing listeners; unbind reverses both. Each required lookup throws
 * when its id is missing and puts the description string in the message. The start-match button
 * gets a listener but no field.
 */
package com.yy.a.velrilor.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.call.widget.Astrolabe;
import com.yy.a.velrilor.widget.UserHeadView;

public class AstrolabeCallMainActivity_ViewBinding implements Unbinder {
  private AstrolabeCallMainActivity target;

  private View viewButtonClose;

  private View viewButtonHistory;

  private View viewIvMyLogo;

  private View viewIconProfileNotEdit;

  private View viewButtonStartMatch;

  @UiThread
  public AstrolabeCallMainActivity_ViewBinding(final AstrolabeCallMainActivity target, View source) {
    this.target = target;

    View view;
    target.astrolabeUi = Utils.findRequiredViewAsType(source, R.id.astrolabe_ui, "field 'astrolabeUi'", Astrolabe.class);
    view = Utils.findRequiredView(source, R.id.button_close, "field 'buttonClose' and method 'onViewClicked'");
    target.buttonClose = Utils.castView(view, R.id.button_close, "field 'buttonClose'", ImageView.class);
    // The clickable views are kept separately so unbind can detach their listeners after the
    // target's fields are nulled.
    viewButtonClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_history, "field 'buttonHistory' and method 'onViewClicked'");
    target.buttonHistory = Utils.castView(view, R.id.button_history, "field 'buttonHistory'", ImageView.class);
    viewButtonHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_logo, "field 'ivMyLogo' and method 'onViewClicked'");
    target.ivMyLogo = Utils.castView(view, R.id.iv_my_logo, "field 'ivMyLogo'", UserHeadView.class);
    viewIvMyLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_profile_not_edit, "field 'iconProfileNotEdit' and method 'onViewClicked'");
    target.iconProfileNotEdit = Utils.castView(view, R.id.icon_profile_not_edit, "field 'iconProfileNotEdit'", ImageView.class);
    viewIconProfileNotEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMyConstellation = Utils.findRequiredViewAsType(source, R.id.tv_my_constellation, "field 'tvMyConstellation'", TextView.class);
    target.tvMyConstellationTips = Utils.findRequiredViewAsType(source, R.id.tv_my_constellation_tips, "field 'tvMyConstellationTips'", TextView.class);
    // The description mentions only the method because this id has no field on the activity.
    view = Utils.findRequiredView(source, R.id.button_start_match, "method 'onViewClicked'");
    viewButtonStartMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AstrolabeCallMainActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.astrolabeUi = null;
    target.buttonClose = null;
    target.buttonHistory = null;
    target.ivMyLogo = null;
    target.iconProfileNotEdit = null;
    target.tvMyConstellation = null;
    target.tvMyConstellationTips = null;

    // Clearing each listener drops the anonymous listeners, which hold the target activity.
    viewButtonClose.setOnClickListener(null);
    viewButtonClose = null;
    viewButtonHistory.setOnClickListener(null);
    viewButtonHistory = null;
    viewIvMyLogo.setOnClickListener(null);
    viewIvMyLogo = null;
    viewIconProfileNotEdit.setOnClickListener(null);
    viewIconProfileNotEdit = null;
    viewButtonStartMatch.setOnClickListener(null);
    viewButtonStartMatch = null;
  }
}
