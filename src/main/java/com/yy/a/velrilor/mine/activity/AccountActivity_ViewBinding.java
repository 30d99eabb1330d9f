/*
 * Connects AccountActivity's eight view fields to their views. The constructor looks up each id in
 * the given root view and stores the result in the target, and unbind drops every reference again
 * so the activity's views can be released. The binding holds the target only between those two
 * calls.
 */
package com.yy.a.velrilor.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.viewImid = Utils.findRequiredViewAsType(source, R.id.tv_profile_account, "field 'viewImid'", TextView.class);
    target.viewAccount = Utils.findRequiredViewAsType(source, R.id.tv_profile_passcard, "field 'viewAccount'", TextView.class);
    target.levelImage = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'levelImage'", ImageView.class);
    target.levelView = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'levelView'", TextView.class);
    target.viewExp = Utils.findRequiredViewAsType(source, R.id.tv_profile_experience, "field 'viewExp'", TextView.class);
    target.viewYesterdayExp = Utils.findRequiredViewAsType(source, R.id.tv_profile_yesterday_exp, "field 'viewYesterdayExp'", TextView.class);
    target.viewYb = Utils.findRequiredViewAsType(source, R.id.tv_profile_yb, "field 'viewYb'", TextView.class);
    target.viewFlower = Utils.findRequiredViewAsType(source, R.id.tv_profile_flower, "field 'viewFlower'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call fail at the check
    // above instead of running twice.
    this.target = null;

    target.viewImid = null;
    target.viewAccount = null;
    target.levelImage = null;
    target.levelView = null;
    target.viewExp = null;
    target.viewYesterdayExp = null;
    target.viewYb = null;
    target.viewFlower = null;
  }
}
