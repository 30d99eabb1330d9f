/*
 * Fills MobileLiveCountDownView's three view fields by looking up their ids in the source view,
 * and nulls them again when unbind is called.
 */
package com.yy.a.velrilor.mobilelive.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class MobileLiveCountDownView_ViewBinding implements Unbinder {
  private MobileLiveCountDownView target;

  @UiThread
  public MobileLiveCountDownView_ViewBinding(MobileLiveCountDownView target, View source) {
    this.target = target;

    // The required lookup fails at bind time if the id is missing from the layout or has another
    // view type.
    target.mTvMobileLiveCountDown = Utils.findRequiredViewAsType(source, R.id.tv_mobile_live_count_down, "field 'mTvMobileLiveCountDown'", TextView.class);
    target.mRlCountDown = Utils.findRequiredViewAsType(source, R.id.rl_count_down, "field 'mRlCountDown'", RelativeLayout.class);
    target.mIvFreeGift = Utils.findRequiredViewAsType(source, R.id.iv_free_gift, "field 'mIvFreeGift'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileLiveCountDownView target = this.target;
    // A second call throws, which is why the view nulls its unbinder after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMobileLiveCountDown = null;
    target.mRlCountDown = null;
    target.mIvFreeGift = null;
  }
}
