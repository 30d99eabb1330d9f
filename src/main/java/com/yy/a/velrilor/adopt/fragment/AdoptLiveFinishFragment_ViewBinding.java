/*
 * Binds the fragment's view fields to views found by id under the given root, and routes
 * back-button clicks to onViewClicked; unbind reverses this. The constructor runs on the UI thread
 * before the fragment uses its fields, and unbind may run only once.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.image.CircleImageView;

public class AdoptLiveFinishFragment_ViewBinding implements Unbinder {
  private AdoptLiveFinishFragment target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View backMainPageView;

  @UiThread
  public AdoptLiveFinishFragment_ViewBinding(final AdoptLiveFinishFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error.
    target.ivAnchorLeft = Utils.findRequiredViewAsType(source, R.id.iv_anchor_left, "field 'ivAnchorLeft'", CircleImageView.class);
    target.tvNicknameLeft = Utils.findRequiredViewAsType(source, R.id.tv_nickname_left, "field 'tvNicknameLeft'", TextView.class);
    target.tvAdoptLeft = Utils.findRequiredViewAsType(source, R.id.tv_adopt_left, "field 'tvAdoptLeft'", TextView.class);
    target.llFinishAnchorInfoLeft = Utils.findRequiredViewAsType(source, R.id.ll_finish_anchor_info_left, "field 'llFinishAnchorInfoLeft'", LinearLayout.class);
    target.ivAnchorRight = Utils.findRequiredViewAsType(source, R.id.iv_anchor_right, "field 'ivAnchorRight'", CircleImageView.class);
    target.tvNicknameRight = Utils.findRequiredViewAsType(source, R.id.tv_nickname_right, "field 'tvNicknameRight'", TextView.class);
    target.tvAdoptRight = Utils.findRequiredViewAsType(source, R.id.tv_adopt_right, "field 'tvAdoptRight'", TextView.class);
    target.llFinishAnchorInfoRight = Utils.findRequiredViewAsType(source, R.id.ll_finish_anchor_info_right, "field 'llFinishAnchorInfoRight'", LinearLayout.class);
    target.llAnchorInfoFinish = Utils.findRequiredViewAsType(source, R.id.ll_anchor_info_finish, "field 'llAnchorInfoFinish'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click listener, so the view is found once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.tv_back_main_page, "field 'tvBackMainPage' and method 'onViewClicked'");
    target.tvBackMainPage = Utils.castView(view, R.id.tv_back_main_page, "field 'tvBackMainPage'", TextView.class);
    backMainPageView = view;
    // The debouncing listener ignores clicks that follow one another too closely before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AdoptLiveFinishFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment lives
    // on.
    target.ivAnchorLeft = null;
    target.tvNicknameLeft = null;
    target.tvAdoptLeft = null;
    target.llFinishAnchorInfoLeft = null;
    target.ivAnchorRight = null;
    target.tvNicknameRight = null;
    target.tvAdoptRight = null;
    target.llFinishAnchorInfoRight = null;
    target.llAnchorInfoFinish = null;
    target.tvBackMainPage = null;

    backMainPageView.setOnClickListener(null);
    backMainPageView = null;
  }
}
