/*
 * Binds MyBalanceActivity's annotated fields from the inflated view tree and sends clicks on the
 * three recharge buttons to onViewClicked. The constructor looks up every id and fails at once if
 * a required view is missing or has the wrong type. It keeps each clicked view so that unbind can
 * later detach the listeners and null every field it set. A binder can be unbound only once.
 */
package com.yy.a.velrilor.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MyBalanceActivity_ViewBinding implements Unbinder {
  private MyBalanceActivity target;

  /**
   * These references exist only so unbind can remove the click listeners it installed.
   */
  private View btnZbsRechargeView;
  private View btnHbRechargeView;
  private View btnYbChargeView;

  @UiThread
  public MyBalanceActivity_ViewBinding(MyBalanceActivity target, View source) {
    this.target = target;

    // The description string is only used in the exception message when the id is missing or the
    // view is not a TextView.
    target.ybView = Utils.findRequiredViewAsType(source, R.id.tv_yb_balance, "field 'ybView'", TextView.class);
    target.zbsView = Utils.findRequiredViewAsType(source, R.id.tv_ZBS_balance, "field 'zbsView'", TextView.class);
    target.zbsqView = Utils.findRequiredViewAsType(source, R.id.tv_ZBSQ, "field 'zbsqView'", TextView.class);
    target.bbsView = Utils.findRequiredViewAsType(source, R.id.tv_BBS, "field 'bbsView'", TextView.class);
    View view;
    // Here the view is first found untyped because it serves both the field and the click method,
    // and it is cast afterwards.
    view = Utils.findRequiredView(source, R.id.btn_zbs_recharge, "field 'btnZbsRecharge' and method 'onViewClicked'");
    target.btnZbsRecharge = Utils.castView(view, R.id.btn_zbs_recharge, "field 'btnZbsRecharge'", TextView.class);
    btnZbsRechargeView = view;
    // The debouncing listener ignores extra clicks that arrive immediately after one that was
    // accepted, so a double tap opens the recharge screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hb_recharge, "field 'btnHbRecharge' and method 'onViewClicked'");
    target.btnHbRecharge = Utils.castView(view, R.id.btn_hb_recharge, "field 'btnHbRecharge'", Button.class);
    btnHbRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHbBalance = Utils.findRequiredViewAsType(source, R.id.tv_hb_balance, "field 'tvHbBalance'", TextView.class);
    // btn_yb_charge has no field in the activity, only the click method, so just the view is kept
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_yb_charge, "method 'onViewClicked'");
    btnYbChargeView = view;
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
    MyBalanceActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so even a partly failed unbind cannot be repeated.
    this.target = null;

    target.ybView = null;
    target.zbsView = null;
    target.zbsqView = null;
    target.bbsView = null;
    target.btnZbsRecharge = null;
    target.btnHbRecharge = null;
    target.tvHbBalance = null;

    btnZbsRechargeView.setOnClickListener(null);
    btnZbsRechargeView = null;
    btnHbRechargeView.setOnClickListener(null);
    btnHbRechargeView = null;
    btnYbChargeView.setOnClickListener(null);
    btnYbChargeView = null;
  }
}
