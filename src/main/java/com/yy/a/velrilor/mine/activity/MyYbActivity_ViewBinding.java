/*
 * Fills the activity's four balance TextView fields from its layout and wires the charge button to
 * gotoChargeYb. unbind reverses this and may run only once.
 */
package com.yy.a.velrilor.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class MyYbActivity_ViewBinding implements Unbinder {
  private MyYbActivity target;

  private View chargeButton;

  public MyYbActivity_ViewBinding(final MyYbActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a TextView.
    target.ybView = Utils.findRequiredViewAsType(source, R.id.tv_YB, "field 'ybView'", TextView.class);
    target.zbsView = Utils.findRequiredViewAsType(source, R.id.tv_ZBS, "field 'zbsView'", TextView.class);
    target.zbsqView = Utils.findRequiredViewAsType(source, R.id.tv_ZBSQ, "field 'zbsqView'", TextView.class);
    target.bbsView = Utils.findRequiredViewAsType(source, R.id.tv_BBS, "field 'bbsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_yb_charge, "method 'gotoChargeYb'");
    chargeButton = view;
    // The debouncing listener drops a click that follows another too quickly, so a quick double
    // tap opens the store only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoChargeYb();
      }
    });
  }

  @Override
  public void unbind() {
    MyYbActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and the listener drops the references to the views held by the activity
    // and by this binding.
    target.ybView = null;
    target.zbsView = null;
    target.zbsqView = null;
    target.bbsView = null;

    chargeButton.setOnClickListener(null);
    chargeButton = null;
  }
}
