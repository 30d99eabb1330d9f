/*
 * Connects an AnnualActivityPanel to the views of its inflated layout; ButterKnife.bind in the
 * panel creates it. The constructor looks up each ID in source, writes the views into the panel's
 * fields, and adds close and more click listeners that forward to the panel's onClick. The bound
 * fields include three arrays of eight views. unbind reverses this by nulling those fields and
 * detaching both listeners, and may run only once.
 */
package com.yy.a.velrilor.channel.channelpk.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class AnnualActivityPanel_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private AnnualActivityPanel target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View viewClose;

  private View viewMore;

  @UiThread
  public AnnualActivityPanel_ViewBinding(final AnnualActivityPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is absent from source or the view has another type;
    // the string only names the field in that error.
    target.tvStage = Utils.findRequiredViewAsType(source, R.id.tv_current_stage, "field 'tvStage'", TextView.class);
    target.llContent1 = Utils.findRequiredViewAsType(source, R.id.ll_content_1, "field 'llContent1'", LinearLayout.class);
    target.llContent2 = Utils.findRequiredViewAsType(source, R.id.ll_content_2, "field 'llContent2'", LinearLayout.class);
    target.llContent3 = Utils.findRequiredViewAsType(source, R.id.ll_content_3, "field 'llContent3'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.minViewStub = Utils.findRequiredViewAsType(source, R.id.vs_min_annual_activity, "field 'minViewStub'", ViewStub.class);
    // DebouncingOnClickListener drops a click that comes before the previous one has been reset,
    // so a quick double tap reaches onClick once.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // arrayFilteringNull drops null entries, but each lookup here throws rather than return null,
    // so all eight stay and indices 0-7 keep matching the panel's row logic.
    target.tvKey = Utils.arrayFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.tv_key_1, "field 'tvKey'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_key_2, "field 'tvKey'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_key_3, "field 'tvKey'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_key_4, "field 'tvKey'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_key_5, "field 'tvKey'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_key_6, "field 'tvKey'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_key_7, "field 'tvKey'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_key_8, "field 'tvKey'", TextView.class)
    });
    target.tvValue = Utils.arrayFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.tv_value_1, "field 'tvValue'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_value_2, "field 'tvValue'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_value_3, "field 'tvValue'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_value_4, "field 'tvValue'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_value_5, "field 'tvValue'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_value_6, "field 'tvValue'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_value_7, "field 'tvValue'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_value_8, "field 'tvValue'", TextView.class)
    });
    target.llContentLine = Utils.arrayFilteringNull(new LinearLayout[]{
        Utils.findRequiredViewAsType(source, R.id.ll_content_line_1, "field 'llContentLine'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_content_line_2, "field 'llContentLine'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_content_line_3, "field 'llContentLine'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_content_line_4, "field 'llContentLine'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_content_line_5, "field 'llContentLine'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_content_line_6, "field 'llContentLine'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_content_line_7, "field 'llContentLine'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_content_line_8, "field 'llContentLine'", LinearLayout.class)
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnualActivityPanel target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStage = null;
    target.llContent1 = null;
    target.llContent2 = null;
    target.llContent3 = null;
    target.viewLine = null;
    target.minViewStub = null;
    target.tvKey = null;
    target.tvValue = null;
    target.llContentLine = null;

    // Detaching the listeners drops their references to target along with the stored views.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
