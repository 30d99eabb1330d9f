/*
 * Connects CommonUserDialog to its inflated layout. The constructor looks up each required view by
 * id, casts it into the matching dialog field, and routes clicks on the report and close views
 * through a debouncing listener to onViewClicked. unbind reverses this by clearing the fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.yy.a.velrilor.channel.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.UserHeadView;

public class CommonUserDialog_ViewBinding implements Unbinder {
  private CommonUserDialog target;

  /**
   * Kept only so unbind can detach the click listeners from these two views.
   */
  private View tvReportView;
  private View ivCloseView;

  @UiThread
  public CommonUserDialog_ViewBinding(final CommonUserDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_button, "field 'ivCloseButton' and method 'onViewClicked'");
    target.ivCloseButton = Utils.castView(view, R.id.iv_close_button, "field 'ivCloseButton'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.iv_user_portrait, "field 'ivUserPortrait'", UserHeadView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llSexAgeBg = Utils.findRequiredViewAsType(source, R.id.ll_sex_age_bg, "field 'llSexAgeBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonUserDialog target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReport = null;
    target.ivCloseButton = null;
    target.ivUserPortrait = null;
    target.tvNickname = null;
    target.ivSex = null;
    target.tvAge = null;
    target.llSexAgeBg = null;

    tvReportView.setOnClickListener(null);
    tvReportView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
