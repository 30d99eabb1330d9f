/*
 * Binds the four widget fields of MimiInfoFragment to the views with matching ids in its inflated
 * layout, and clears them on unbind. ButterKnife.bind(this, rootView) in the fragment creates it,
 * and the fragment keeps the returned Unbinder and calls unbind in onDestroyView.
 */
package com.yy.a.velrilor.mimi.info.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelpk.pkinfo.widget.PkCountDownView;
import com.yy.a.velrilor.mimi.info.anchorinfo.MimiAnchorInfoContainer;
import com.yy.a.velrilor.mimi.info.widget.PKValueContainer;
import com.yy.a.velrilor.mimi.info.widget.ProgressContainer;

public class MimiInfoFragment_ViewBinding implements Unbinder {
  private MimiInfoFragment target;

  @UiThread
  public MimiInfoFragment_ViewBinding(MimiInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout mismatch fails inside onCreateView.
    target.containerProgressBer = Utils.findRequiredViewAsType(source, R.id.container_progress_ber, "field 'containerProgressBer'", ProgressContainer.class);
    target.viewCountDown = Utils.findRequiredViewAsType(source, R.id.view_count_down, "field 'viewCountDown'", PkCountDownView.class);
    target.containerPkValue = Utils.findRequiredViewAsType(source, R.id.container_pk_value, "field 'containerPkValue'", PKValueContainer.class);
    target.anchorInfoContainer = Utils.findRequiredViewAsType(source, R.id.container_anchor_info, "field 'anchorInfoContainer'", MimiAnchorInfoContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MimiInfoFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerProgressBer = null;
    target.viewCountDown = null;
    target.containerPkValue = null;
    target.anchorInfoContainer = null;
  }
}
