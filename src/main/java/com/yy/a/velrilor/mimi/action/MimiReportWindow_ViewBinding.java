/*
 * Connects the report window's four report items to its onClick method and disconnects them again.
 * The constructor must run after the content view is inflated, since it looks each item up in that
 * view. unbind may be called once, and a second call throws.
 */
package com.yy.a.velrilor.mimi.action;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class MimiReportWindow_ViewBinding implements Unbinder {
  private MimiReportWindow target;

  private View report1View;
  private View report2View;
  private View report3View;
  private View report4View;

  public MimiReportWindow_ViewBinding(final MimiReportWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so all four items must exist.
    view = Utils.findRequiredView(source, R.id.tv_report_1, "method 'onClick'");
    report1View = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // reports only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_2, "method 'onClick'");
    report2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_3, "method 'onClick'");
    report3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_4, "method 'onClick'");
    report4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MimiReportWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener drops its reference to the window, so the views no longer keep it
    // alive.
    report1View.setOnClickListener(null);
    report1View = null;
    report2View.setOnClickListener(null);
    report2View = null;
    report3View.setOnClickListener(null);
    report3View = null;
    report4View.setOnClickListener(null);
    report4View = null;
  }
}
