/*
 * Binds WebLoadingView's two fields to views found by id in source, each required and checked
 * against its type, and unbind clears them again.
 */
package com.yy.a.velrilor.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class WebLoadingView_ViewBinding implements Unbinder {
  private WebLoadingView target;

  @UiThread
  public WebLoadingView_ViewBinding(WebLoadingView target, View source) {
    // The target is kept so unbind can clear the same fields.
    this.target = target;

    target.webViewLoadingProgress = Utils.findRequiredViewAsType(source, R.id.web_view_loading_progress, "field 'webViewLoadingProgress'", WebViewLoadingProgress.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.web_view_loading, "field 'loadingAnimation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebLoadingView target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewLoadingProgress = null;
    target.loadingAnimation = null;
  }
}
