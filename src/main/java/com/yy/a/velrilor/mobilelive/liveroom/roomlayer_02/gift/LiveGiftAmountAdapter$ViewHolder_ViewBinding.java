/*
 * Fills a gift-amount row holder's two text fields from views found by id, and nulls them in
 * unbind. The holder's constructor styles both fields right after binding, so both views must
 * exist. Calling unbind a second time throws IllegalStateException.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class LiveGiftAmountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveGiftAmountAdapter.ViewHolder target;

  @UiThread
  public LiveGiftAmountAdapter$ViewHolder_ViewBinding(LiveGiftAmountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if gift_amount is missing or is not a TextView.
    target.numView = Utils.findRequiredViewAsType(source, R.id.gift_amount, "field 'numView'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.gift_desc, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGiftAmountAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numView = null;
    target.textView = null;
  }
}
