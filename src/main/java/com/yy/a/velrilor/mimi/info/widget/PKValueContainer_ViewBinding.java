/*
 * Connects each of PKValueContainer's fourteen widget fields to the view with the matching id in
 * its inflated layout, and nulls them all on unbind. PKValueContainer's constructor creates it
 * through ButterKnife.bind and keeps the result in its unbinder field.
 */
package com.yy.a.velrilor.mimi.info.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class PKValueContainer_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private PKValueContainer target;

  @UiThread
  public PKValueContainer_ViewBinding(PKValueContainer target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the stated type, so the layout
    // must hold all fourteen ids. The first failure stops the constructor before any later fields
    // are set.
    target.ivTopHonorLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_honor_left, "field 'ivTopHonorLeft'", ImageView.class);
    target.ivTopHonorLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_top_honor_left_top, "field 'ivTopHonorLeftTop'", ImageView.class);
    target.tvTopHonorLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_honor_left, "field 'tvTopHonorLeft'", TextView.class);
    target.tvPkLeft = Utils.findRequiredViewAsType(source, R.id.tv_pk_left, "field 'tvPkLeft'", TextView.class);
    target.tvLeftPkValue = Utils.findRequiredViewAsType(source, R.id.tv_left_pk_value, "field 'tvLeftPkValue'", TextView.class);
    target.ivTopHonorRight = Utils.findRequiredViewAsType(source, R.id.iv_top_honor_right, "field 'ivTopHonorRight'", ImageView.class);
    target.ivTopHonorRightTop = Utils.findRequiredViewAsType(source, R.id.iv_top_honor_right_top, "field 'ivTopHonorRightTop'", ImageView.class);
    target.tvTopHonorRight = Utils.findRequiredViewAsType(source, R.id.tv_top_honor_right, "field 'tvTopHonorRight'", TextView.class);
    target.tvPkRight = Utils.findRequiredViewAsType(source, R.id.tv_pk_right, "field 'tvPkRight'", TextView.class);
    target.tvRightPkValue = Utils.findRequiredViewAsType(source, R.id.tv_right_pk_value, "field 'tvRightPkValue'", TextView.class);
    target.rlTopHonorLeft = Utils.findRequiredViewAsType(source, R.id.rl_top_honor_left, "field 'rlTopHonorLeft'", RelativeLayout.class);
    target.rlTopHonorRight = Utils.findRequiredViewAsType(source, R.id.rl_top_honor_right, "field 'rlTopHonorRight'", RelativeLayout.class);
    target.llPkValueLeft = Utils.findRequiredViewAsType(source, R.id.ll_pk_value_left, "field 'llPkValueLeft'", LinearLayout.class);
    target.llPkValueRight = Utils.findRequiredViewAsType(source, R.id.ll_pk_value_right, "field 'llPkValueRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKValueContainer target = this.target;
    // Reading and clearing target first makes a repeated unbind throw with this message rather
    // than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, setPkValues, setTopHonors and resetTopHonors must not run, since they use these
    // fields without null checks.
    target.ivTopHonorLeft = null;
    target.ivTopHonorLeftTop = null;
    target.tvTopHonorLeft = null;
    target.tvPkLeft = null;
    target.tvLeftPkValue = null;
    target.ivTopHonorRight = null;
    target.ivTopHonorRightTop = null;
    target.tvTopHonorRight = null;
    target.tvPkRight = null;
    target.tvRightPkValue = null;
    target.rlTopHonorLeft = null;
    target.rlTopHonorRight = null;
    target.llPkValueLeft = null;
    target.llPkValueRight = null;
  }
}
