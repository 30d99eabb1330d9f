/*
 * ButterKnife binding for AnchorInfoDialog. The constructor finds each required view in source by
 * id, casts it to the field's type and assigns it to the dialog. It also routes clicks on
 * iv_cancel and tv_report through DebouncingOnClickListener to the dialog's handlers. unbind
 * clears those fields and listeners, and a second call throws IllegalStateException.
 */
package com.yy.a.velrilor.adopt.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.adopt.widget.SkillValueView;
import com.yy.a.velrilor.widget.image.CircleImageView;

public class AnchorInfoDialog_ViewBinding implements Unbinder {
  private AnchorInfoDialog target;

  /**
   * Keeps the iv_cancel view so unbind can detach its click listener.
   */
  private View view2131624394;

  /**
   * Keeps the tv_report view for the same reason.
   */
  private View view2131624395;

  @UiThread
  public AnchorInfoDialog_ViewBinding(final AnchorInfoDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming this field and method when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view2131624394 = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the dialog's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewReportClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    view2131624395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewReportClicked();
      }
    });
    target.anchorCard = Utils.findRequiredViewAsType(source, R.id.anchor_card, "field 'anchorCard'", RelativeLayout.class);
    target.tvAnchorNick = Utils.findRequiredViewAsType(source, R.id.tv_anchor_nick, "field 'tvAnchorNick'", TextView.class);
    target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", CircleImageView.class);
    target.tvAnchorDesc = Utils.findRequiredViewAsType(source, R.id.tv_anchor_desc, "field 'tvAnchorDesc'", TextView.class);
    target.skillValueViewGroup = Utils.findRequiredViewAsType(source, R.id.skilllValueView_group, "field 'skillValueViewGroup'", SkillValueView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the IllegalStateException above.
    this.target = null;

    target.ivCancel = null;
    target.tvReport = null;
    target.anchorCard = null;
    target.tvAnchorNick = null;
    target.ivAnchor = null;
    target.tvAnchorDesc = null;
    target.skillValueViewGroup = null;

    // Detaching the listeners stops these views from holding references back to the dialog.
    view2131624394.setOnClickListener(null);
    view2131624394 = null;
    view2131624395.setOnClickListener(null);
    view2131624395 = null;
  }
}
