/*
 * Binds AstrolabeInfoCompleteGuideDialog's four views from the inflated layout and sends clicks on
 * the edit button to onViewClicked. Constructing it does the binding; unbind clears the fields and
 * detaches the listener. unbind may run only once.
 */
package com.yy.a.velrilor.call.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class AstrolabeInfoCompleteGuideDialog_ViewBinding implements Unbinder {
  private AstrolabeInfoCompleteGuideDialog target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View editInfoView;

  @UiThread
  public AstrolabeInfoCompleteGuideDialog_ViewBinding(final AstrolabeInfoCompleteGuideDialog target,
                                                      View source) {
    this.target = target;

    View view;
    target.mGuideBackground = Utils.findRequiredViewAsType(source, R.id.guide_background, "field 'mGuideBackground'", AstrolabeGuideBackgroundView.class);
    target.mTvAstrolabeInfoEditTips = Utils.findRequiredViewAsType(source, R.id.tv_astrolabe_info_edit_tips, "field 'mTvAstrolabeInfoEditTips'", TextView.class);
    // Fetched as a plain View first, so the same reference serves both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_edit_info, "field 'mBtnEditInfo' and method 'onViewClicked'");
    target.mBtnEditInfo = Utils.castView(view, R.id.btn_edit_info, "field 'mBtnEditInfo'", TextView.class);
    editInfoView = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst opens the editor once.
    editInfoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AstrolabeInfoCompleteGuideDialog target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mGuideBackground = null;
    target.mTvAstrolabeInfoEditTips = null;
    target.mBtnEditInfo = null;
    target.mIvArrow = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
  }
}
