/*
 * Connects a MultiPkUserCard to the views in its layout. The constructor finds each required view
 * by id, casts it to the field's type and stores it in the card. For the report, close and follow
 * views, it also installs a debounced click listener that calls the card's onViewClicked. Those
 * three views are also kept here, so unbind can detach their listeners after it has nulled every
 * card field the constructor set. unbind may succeed only once.
 */
package com.yy.a.velrilor.channel.channelmultipk.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.UserHeadView;

public class MultiPkUserCard_ViewBinding implements Unbinder {
  /**
   * The card being bound. unbind sets it to null and uses that null as the marker that bindings
   * are cleared.
   */
  private MultiPkUserCard target;

  /**
   * Kept only so unbind can remove this view's click listener, as are the two fields below.
   */
  private View viewTvReport;

  private View viewIvCloseButton;

  private View viewTvFollowButton;

  /**
   * Must run on the UI thread. Each lookup throws if source lacks the id or the view has another
   * type. The quoted text goes into that exception's message, so a layout mismatch fails at bind
   * time rather than as a later null dereference.
   */
  @UiThread
  public MultiPkUserCard_ViewBinding(MultiPkUserCard target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    viewTvReport = view;
    // DebouncingOnClickListener ignores a click that follows another before clicks are re-enabled
    // on the main loop, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Report, close and follow all forward to this one handler, which must tell them apart by
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_button, "field 'ivCloseButton' and method 'onViewClicked'");
    target.ivCloseButton = Utils.castView(view, R.id.iv_close_button, "field 'ivCloseButton'", ImageView.class);
    viewIvCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click binding are found and cast in one call.
    target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.iv_user_portrait, "field 'ivUserPortrait'", UserHeadView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    // Three fan slots follow, each with a head, head background, nickname and support label. The
    // digit suffix ties the four fields of a slot together.
    target.ivFansHead1 = Utils.findRequiredViewAsType(source, R.id.iv_fans_head_1, "field 'ivFansHead1'", UserHeadView.class);
    target.ivFansHeadBg1 = Utils.findRequiredViewAsType(source, R.id.iv_fans_head_bg_1, "field 'ivFansHeadBg1'", ImageView.class);
    target.tvFansNick1 = Utils.findRequiredViewAsType(source, R.id.tv_fans_nick_1, "field 'tvFansNick1'", TextView.class);
    target.tvFansSupport1 = Utils.findRequiredViewAsType(source, R.id.tv_fans_support_1, "field 'tvFansSupport1'", TextView.class);
    target.ivFansHead2 = Utils.findRequiredViewAsType(source, R.id.iv_fans_head_2, "field 'ivFansHead2'", UserHeadView.class);
    target.ivFansHeadBg2 = Utils.findRequiredViewAsType(source, R.id.iv_fans_head_bg_2, "field 'ivFansHeadBg2'", ImageView.class);
    target.tvFansNick2 = Utils.findRequiredViewAsType(source, R.id.tv_fans_nick_2, "field 'tvFansNick2'", TextView.class);
    target.tvFansSupport2 = Utils.findRequiredViewAsType(source, R.id.tv_fans_support_2, "field 'tvFansSupport2'", TextView.class);
    target.ivFansHead3 = Utils.findRequiredViewAsType(source, R.id.iv_fans_head_3, "field 'ivFansHead3'", UserHeadView.class);
    target.ivFansHeadBg3 = Utils.findRequiredViewAsType(source, R.id.iv_fans_head_bg_3, "field 'ivFansHeadBg3'", ImageView.class);
    target.tvFansNick3 = Utils.findRequiredViewAsType(source, R.id.tv_fans_nick_3, "field 'tvFansNick3'", TextView.class);
    target.tvFansSupport3 = Utils.findRequiredViewAsType(source, R.id.tv_fans_support_3, "field 'tvFansSupport3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_button, "field 'tvFollowButton' and method 'onViewClicked'");
    target.tvFollowButton = Utils.castView(view, R.id.tv_follow_button, "field 'tvFollowButton'", TextView.class);
    viewTvFollowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlContributionList = Utils.findRequiredViewAsType(source, R.id.rl_contribution_list, "field 'rlContributionList'", RelativeLayout.class);
    target.llSexAgeBg = Utils.findRequiredViewAsType(source, R.id.ll_sex_age_bg, "field 'llSexAgeBg'", LinearLayout.class);
    target.llFollowContainer = Utils.findRequiredViewAsType(source, R.id.ll_follow_container, "field 'llFollowContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPkUserCard target = this.target;
    // A second unbind fails here instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the card fields, so the check above catches any later call.
    this.target = null;

    target.tvReport = null;
    target.ivCloseButton = null;
    target.ivUserPortrait = null;
    target.tvNickname = null;
    target.ivSex = null;
    target.tvAge = null;
    target.ivFansHead1 = null;
    target.ivFansHeadBg1 = null;
    target.tvFansNick1 = null;
    target.tvFansSupport1 = null;
    target.ivFansHead2 = null;
    target.ivFansHeadBg2 = null;
    target.tvFansNick2 = null;
    target.tvFansSupport2 = null;
    target.ivFansHead3 = null;
    target.ivFansHeadBg3 = null;
    target.tvFansNick3 = null;
    target.tvFansSupport3 = null;
    target.tvFollowButton = null;
    target.rlContributionList = null;
    target.llSexAgeBg = null;
    target.llFollowContainer = null;

    // Listeners are removed through the saved views because the card fields were just nulled. Each
    // anonymous listener holds the card, so detaching it stops the view from keeping the card
    // reachable.
    viewTvReport.setOnClickListener(null);
    viewTvReport = null;
    viewIvCloseButton.setOnClickListener(null);
    viewIvCloseButton = null;
    viewTvFollowButton.setOnClickListener(null);
    viewTvFollowButton = null;
  }
}
