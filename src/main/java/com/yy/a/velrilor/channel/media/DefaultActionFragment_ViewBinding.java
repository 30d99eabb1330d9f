/*
 * Wires DefaultActionFragment's views. The constructor looks up the required bottom ActionView and
 * the action_root_view, and routes that view's debounced clicks to target.onClick. unbind clears
 * the field and the click listener; because it nulls target first, a second call throws
 * IllegalStateException.
 */
package com.yy.a.velrilor.channel.media;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.ActionView;

public class DefaultActionFragment_ViewBinding implements Unbinder {
  private DefaultActionFragment target;

  private View viewActionRoot;

  @UiThread
  public DefaultActionFragment_ViewBinding(final DefaultActionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType and findRequiredView fail when the id is absent from the source view,
    // naming the member with the quoted text.
    target.actionView = Utils.findRequiredViewAsType(source, R.id.view_bottom_menu, "field 'actionView'", ActionView.class);
    view = Utils.findRequiredView(source, R.id.action_root_view, "method 'onClick'");
    viewActionRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultActionFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.actionView = null;

    viewActionRoot.setOnClickListener(null);
    viewActionRoot = null;
  }
}
