/*
 * Sets NoblePageFragment's recycleView from a view tree and sets it back to null on unbind.
 */
package com.yy.a.velrilor.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class NoblePageFragment_ViewBinding implements Unbinder {
  private NoblePageFragment target;

  @UiThread
  public NoblePageFragment_ViewBinding(NoblePageFragment target, View source) {
    this.target = target;

    // Throws if no view with that id exists or the view is of another type, naming the field in
    // the message.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoblePageFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
