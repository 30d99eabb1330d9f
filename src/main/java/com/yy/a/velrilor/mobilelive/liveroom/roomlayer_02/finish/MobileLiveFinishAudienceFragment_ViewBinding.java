/*
 * Binds a finish-screen fragment's views and click handling to a layout. The constructor looks up
 * each required view by id and stores it in the fragment's fields. It also routes clicks on three
 * of those views to the fragment's onViewClicked. unbind reverses all of it. The three clickable
 * views are also kept in this object's own fields, so unbind can detach their listeners after the
 * fragment's references are cleared. The constructor runs first and unbind may run only once,
 * since a second call throws.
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

public class MobileLiveFinishAudienceFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, and is null afterwards, which marks the bindings as cleared.
   */
  private MobileLiveFinishAudienceFragment target;

  /**
   * Kept only so unbind can remove the click listener; the two fields below serve the same role.
   */
  private View viewBtnFollow;

  private View viewBtnShare;

  private View viewMobileExitButton;

  @UiThread
  public MobileLiveFinishAudienceFragment_ViewBinding(final MobileLiveFinishAudienceFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped first and then cast, so the same
    // instance gets both the field and the listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the string names the field in that error.
    target.mIvAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'mIvAnchor'", ImageView.class);
    target.mTvTimeAccount = Utils.findRequiredViewAsType(source, R.id.tv_time_account, "field 'mTvTimeAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'onViewClicked'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", Button.class);
    viewBtnFollow = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three views share this handler, so the fragment must tell them apart from the view
        // argument.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", Button.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_exit_button, "field 'mMobileExitButton' and method 'onViewClicked'");
    target.mMobileExitButton = Utils.castView(view, R.id.mobile_exit_button, "field 'mMobileExitButton'", ImageView.class);
    viewMobileExitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLiveTimes = Utils.findRequiredViewAsType(source, R.id.tv_live_times, "field 'mTvLiveTimes'", TextView.class);
    target.mPoly = Utils.findRequiredViewAsType(source, R.id.poly, "field 'mPoly'", Polygon.class);
    target.mIvIncreaseLiveTime = Utils.findRequiredViewAsType(source, R.id.iv_increase_live_time, "field 'mIvIncreaseLiveTime'", ImageView.class);
    target.mTvLikeAccount = Utils.findRequiredViewAsType(source, R.id.tv_like_account, "field 'mTvLikeAccount'", TextView.class);
    target.mIvIncreaseLikeAccount = Utils.findRequiredViewAsType(source, R.id.iv_increase_like_account, "field 'mIvIncreaseLikeAccount'", ImageView.class);
    target.mTvBeatPercent = Utils.findRequiredViewAsType(source, R.id.tv_beat_percent, "field 'mTvBeatPercent'", TextView.class);
    target.mIvIncreaseBeat = Utils.findRequiredViewAsType(source, R.id.iv_increase_beat, "field 'mIvIncreaseBeat'", ImageView.class);
    target.mLlScreenView = Utils.findRequiredViewAsType(source, R.id.ll_screen_view, "field 'mLlScreenView'", LinearLayout.class);
    target.mTvAnchorNick = Utils.findRequiredViewAsType(source, R.id.tv_anchor_nick, "field 'mTvAnchorNick'", TextView.class);
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mTvShareText = Utils.findRequiredViewAsType(source, R.id.tv_share_text, "field 'mTvShareText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be nulled before the fragment's fields are cleared.
    MobileLiveFinishAudienceFragment target = this.target;
    // Guards against a second unbind, which would otherwise touch a fragment that is no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAnchor = null;
    target.mTvTimeAccount = null;
    target.mBtnFollow = null;
    target.mBtnShare = null;
    target.mMobileExitButton = null;
    target.mTvLiveTimes = null;
    target.mPoly = null;
    target.mIvIncreaseLiveTime = null;
    target.mTvLikeAccount = null;
    target.mIvIncreaseLikeAccount = null;
    target.mTvBeatPercent = null;
    target.mIvIncreaseBeat = null;
    target.mLlScreenView = null;
    target.mTvAnchorNick = null;
    target.mLlShare = null;
    target.mTvShareText = null;

    // Detaching the listeners releases the anonymous handlers, which capture the fragment.
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewMobileExitButton.setOnClickListener(null);
    viewMobileExitButton = null;
  }
}
