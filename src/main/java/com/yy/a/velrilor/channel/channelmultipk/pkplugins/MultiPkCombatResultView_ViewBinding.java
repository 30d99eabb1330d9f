/*
 * Connects each view field of MultiPkCombatResultView to its view in the inflated result layout,
 * looking it up by id and checking it against the expected type, and clears all of them on unbind.
 * ButterKnife.bind(this, this) in the result view's constructor runs this constructor. The fields
 * are therefore set before SvgaLoader is built and before resetViews runs.
 */
package com.yy.a.velrilor.channel.channelmultipk.pkplugins;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.UserHeadView;

public class MultiPkCombatResultView_ViewBinding implements Unbinder {
  private MultiPkCombatResultView target;

  @UiThread
  public MultiPkCombatResultView_ViewBinding(MultiPkCombatResultView target, View source) {
    // Holding the target lets unbind clear exactly these fields later.
    this.target = target;

    // svgaView is the view SvgaLoader plays into, so it must be bound before the result view
    // builds its loader. A missing id or a different view class makes findRequiredViewAsType throw
    // here.
    target.svgaView = Utils.findRequiredViewAsType(source, R.id.svga_view, "field 'svgaView'", SVGAImageView.class);
    // The anchor card: head, nick, total PK value and its two containers. cl_anchor_info_area is
    // the container whose visibility gates the reveal in onProgress.
    target.ivAnchorHead = Utils.findRequiredViewAsType(source, R.id.iv_anchor_head, "field 'ivAnchorHead'", UserHeadView.class);
    target.tvAnchorNick = Utils.findRequiredViewAsType(source, R.id.tv_anchor_nick, "field 'tvAnchorNick'", TextView.class);
    target.tvAnchorTotalPkValue = Utils.findRequiredViewAsType(source, R.id.tv_anchor_total_pk_value, "field 'tvAnchorTotalPkValue'", TextView.class);
    target.llAnchorInfoArea = Utils.findRequiredViewAsType(source, R.id.ll_anchor_info_area, "field 'llAnchorInfoArea'", LinearLayout.class);
    target.clAnchorInfoArea = Utils.findRequiredViewAsType(source, R.id.cl_anchor_info_area, "field 'clAnchorInfoArea'", ConstraintLayout.class);
    // The first of three fan slots, each with a head, nick, support text and container.
    // bindAudience fills them for list indices 0, 1 and 2.
    target.ivAudience1Logo = Utils.findRequiredViewAsType(source, R.id.iv_audience_1_logo, "field 'ivAudience1Logo'", UserHeadView.class);
    target.tvAudience1Nick = Utils.findRequiredViewAsType(source, R.id.tv_audience_1_nick, "field 'tvAudience1Nick'", TextView.class);
    target.tvAudience1SupportValue = Utils.findRequiredViewAsType(source, R.id.tv_audience_1_support_value, "field 'tvAudience1SupportValue'", TextView.class);
    target.llAudienceInfoArea1 = Utils.findRequiredViewAsType(source, R.id.ll_audience_info_area_1, "field 'llAudienceInfoArea1'", LinearLayout.class);
    target.ivAudience2Logo = Utils.findRequiredViewAsType(source, R.id.iv_audience_2_logo, "field 'ivAudience2Logo'", UserHeadView.class);
    target.tvAudience2Nick = Utils.findRequiredViewAsType(source, R.id.tv_audience_2_nick, "field 'tvAudience2Nick'", TextView.class);
    target.tvAudience2SupportValue = Utils.findRequiredViewAsType(source, R.id.tv_audience_2_support_value, "field 'tvAudience2SupportValue'", TextView.class);
    target.llAudienceInfoArea2 = Utils.findRequiredViewAsType(source, R.id.ll_audience_info_area_2, "field 'llAudienceInfoArea2'", LinearLayout.class);
    target.ivAudience3Logo = Utils.findRequiredViewAsType(source, R.id.iv_audience_3_logo, "field 'ivAudience3Logo'", UserHeadView.class);
    target.tvAudience3Nick = Utils.findRequiredViewAsType(source, R.id.tv_audience_3_nick, "field 'tvAudience3Nick'", TextView.class);
    target.tvAudience3SupportValue = Utils.findRequiredViewAsType(source, R.id.tv_audience_3_support_value, "field 'tvAudience3SupportValue'", TextView.class);
    target.llAudienceInfoArea3 = Utils.findRequiredViewAsType(source, R.id.ll_audience_info_area_3, "field 'llAudienceInfoArea3'", LinearLayout.class);
    // Bound as a LinearLayout, so the view with this id must be one. It is shown and hidden
    // together with clAnchorInfoArea.
    target.clTopAudienceList = Utils.findRequiredViewAsType(source, R.id.cl_top_audience_list, "field 'clTopAudienceList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPkCombatResultView target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the result view's play methods return early and its auto-hide skips
    // the view steps, while it still resets the view model's combat state.
    target.svgaView = null;
    target.ivAnchorHead = null;
    target.tvAnchorNick = null;
    target.tvAnchorTotalPkValue = null;
    target.llAnchorInfoArea = null;
    target.clAnchorInfoArea = null;
    target.ivAudience1Logo = null;
    target.tvAudience1Nick = null;
    target.tvAudience1SupportValue = null;
    target.llAudienceInfoArea1 = null;
    target.ivAudience2Logo = null;
    target.tvAudience2Nick = null;
    target.tvAudience2SupportValue = null;
    target.llAudienceInfoArea2 = null;
    target.ivAudience3Logo = null;
    target.tvAudience3Nick = null;
    target.tvAudience3SupportValue = null;
    target.llAudienceInfoArea3 = null;
    target.clTopAudienceList = null;
  }
}
