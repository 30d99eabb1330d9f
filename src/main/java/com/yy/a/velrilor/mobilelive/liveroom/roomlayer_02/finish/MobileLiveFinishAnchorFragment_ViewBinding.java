/*
 * Connects the anchor finish fragment's annotated fields to views in its inflated layout. The
 * constructor looks each id up in the source view, casts it to the field's type and stores it on
 * the target. The share and exit buttons get debouncing click listeners that forward to the
 * fragment's onViewClicked. unbind undoes all of this: it clears the fields, detaches both
 * listeners and drops the references, and it may run only once per binding.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.finish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.mobilelive.widget.Polygon;

public class MobileLiveFinishAnchorFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it both to reach the fields and as its
   * already-cleared marker.
   */
  private MobileLiveFinishAnchorFragment target;

  /**
   * Kept only so unbind can remove the click listener from the share button.
   */
  private View shareButtonView;

  /**
   * Kept only so unbind can remove the click listener from the exit button.
   */
  private View exitButtonView;

  @UiThread
  public MobileLiveFinishAnchorFragment_ViewBinding(final MobileLiveFinishAnchorFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type. The quoted field name is used in that failure message.
    target.mIvAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'mIvAnchor'", ImageView.class);
    target.mTvLiveTimes = Utils.findRequiredViewAsType(source, R.id.tv_live_times, "field 'mTvLiveTimes'", TextView.class);
    target.mTvTimeAccount = Utils.findRequiredViewAsType(source, R.id.tv_time_account, "field 'mTvTimeAccount'", TextView.class);
    target.mTvViewerAccount = Utils.findRequiredViewAsType(source, R.id.tv_viewer_account, "field 'mTvViewerAccount'", TextView.class);
    target.mTvAddFans = Utils.findRequiredViewAsType(source, R.id.tv_add_fans, "field 'mTvAddFans'", TextView.class);
    target.mTvEarnings = Utils.findRequiredViewAsType(source, R.id.tv_earnings, "field 'mTvEarnings'", TextView.class);
    // The two-step lookup (find, then cast) is used because this view is also needed untyped, as
    // the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", Button.class);
    shareButtonView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards them to the
    // fragment, so a double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPoly = Utils.findRequiredViewAsType(source, R.id.poly, "field 'mPoly'", Polygon.class);
    target.mIvIncreaseLiveTime = Utils.findRequiredViewAsType(source, R.id.iv_increase_live_time, "field 'mIvIncreaseLiveTime'", ImageView.class);
    target.mIvIncreaseEarning = Utils.findRequiredViewAsType(source, R.id.iv_increase_earning, "field 'mIvIncreaseEarning'", ImageView.class);
    target.mIvIncreaseAddFans = Utils.findRequiredViewAsType(source, R.id.iv_increase_add_fans, "field 'mIvIncreaseAddFans'", ImageView.class);
    target.mTvLikeAccount = Utils.findRequiredViewAsType(source, R.id.tv_like_account, "field 'mTvLikeAccount'", TextView.class);
    target.mIvIncreaseLikeAccount = Utils.findRequiredViewAsType(source, R.id.iv_increase_like_account, "field 'mIvIncreaseLikeAccount'", ImageView.class);
    target.mIvIncreaseWatchingAccount = Utils.findRequiredViewAsType(source, R.id.iv_increase_watching_account, "field 'mIvIncreaseWatchingAccount'", ImageView.class);
    // Same find, cast and listener pattern as the share button; both listeners route to the one
    // onViewClicked, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.mobile_exit_button, "field 'mMobileExitButton' and method 'onViewClicked'");
    target.mMobileExitButton = Utils.castView(view, R.id.mobile_exit_button, "field 'mMobileExitButton'", ImageView.class);
    exitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvIncreaseBeat = Utils.findRequiredViewAsType(source, R.id.iv_increase_beat, "field 'mIvIncreaseBeat'", ImageView.class);
    target.mTvBeatPercent = Utils.findRequiredViewAsType(source, R.id.tv_beat_percent, "field 'mTvBeatPercent'", TextView.class);
    target.mLlScreenView = Utils.findRequiredViewAsType(source, R.id.ll_screen_view, "field 'mLlScreenView'", LinearLayout.class);
    target.mTvAnchorNick = Utils.findRequiredViewAsType(source, R.id.tv_anchor_nick, "field 'mTvAnchorNick'", TextView.class);
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mTvShareText = Utils.findRequiredViewAsType(source, R.id.tv_share_text, "field 'mTvShareText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileLiveFinishAnchorFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the check above even though
    // this call is still running.
    this.target = null;

    target.mIvAnchor = null;
    target.mTvLiveTimes = null;
    target.mTvTimeAccount = null;
    target.mTvViewerAccount = null;
    target.mTvAddFans = null;
    target.mTvEarnings = null;
    target.mBtnShare = null;
    target.mPoly = null;
    target.mIvIncreaseLiveTime = null;
    target.mIvIncreaseEarning = null;
    target.mIvIncreaseAddFans = null;
    target.mTvLikeAccount = null;
    target.mIvIncreaseLikeAccount = null;
    target.mIvIncreaseWatchingAccount = null;
    target.mMobileExitButton = null;
    target.mIvIncreaseBeat = null;
    target.mTvBeatPercent = null;
    target.mLlScreenView = null;
    target.mTvAnchorNick = null;
    target.mLlShare = null;
    target.mTvShareText = null;

    // The anonymous listeners capture the fragment, so they are removed here to stop the buttons
    // from holding the fragment after unbinding.
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}
