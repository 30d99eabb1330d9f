/*
 * Binds FindAnchorActivity's fields to views inside a source view and wires its four clickable
 * views to onViewClicked. The constructor looks up each id with required lookups, which fail and
 * name the field when a view is missing or has another type. The clickable views are kept in
 * private fields so unbind can remove their listeners. unbind may run only once after binding: it
 * clears the activity's view fields, then detaches and drops the listeners.
 */
package com.yy.a.velrilor.findanchor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class FindAnchorActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null marks the bindings as cleared.
   */
  private FindAnchorActivity target;

  /**
   * This and the next three fields are held only so unbind can clear the listeners.
   */
  private View viewTextFollowState;

  private View viewIvFindAnchorCancel;

  private View viewIvFindAnchorAccept;

  private View viewRlFindAnchorAccept;

  @UiThread
  public FindAnchorActivity_ViewBinding(final FindAnchorActivity target, View source) {
    this.target = target;

    View view;
    target.ivParentBg = Utils.findRequiredViewAsType(source, R.id.iv_parent_bg, "field 'ivParentBg'", ImageView.class);
    target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", ViewPager.class);
    target.textAnchorName = Utils.findRequiredViewAsType(source, R.id.text_anchor_name, "field 'textAnchorName'", TextView.class);
    // A view that is both a field and a click target is found once and then cast, so one lookup
    // serves both roles. The description names both for error messages.
    view = Utils.findRequiredView(source, R.id.text_follow_state, "field 'textFollowState' and method 'onViewClicked'");
    target.textFollowState = Utils.castView(view, R.id.text_follow_state, "field 'textFollowState'", TextView.class);
    viewTextFollowState = view;
    // DebouncingOnClickListener filters rapid repeated clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textVisitorNum = Utils.findRequiredViewAsType(source, R.id.text_visitor_num, "field 'textVisitorNum'", TextView.class);
    target.layoutHeadView = Utils.findRequiredViewAsType(source, R.id.layout_head_view, "field 'layoutHeadView'", RelativeLayout.class);
    target.textFindAnchorHint = Utils.findRequiredViewAsType(source, R.id.text_find_anchor_hint, "field 'textFindAnchorHint'", TextView.class);
    // middle is bound as a plain View, so no type check applies to it.
    target.middle = Utils.findRequiredView(source, R.id.middle, "field 'middle'");
    view = Utils.findRequiredView(source, R.id.iv_find_anchor_cancel, "field 'ivFindAnchorCancel' and method 'onViewClicked'");
    target.ivFindAnchorCancel = Utils.castView(view, R.id.iv_find_anchor_cancel, "field 'ivFindAnchorCancel'", TextView.class);
    viewIvFindAnchorCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_find_anchor_accept, "field 'ivFindAnchorAccept' and method 'onViewClicked'");
    target.ivFindAnchorAccept = Utils.castView(view, R.id.iv_find_anchor_accept, "field 'ivFindAnchorAccept'", TextView.class);
    viewIvFindAnchorAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivGiftImg = Utils.findRequiredViewAsType(source, R.id.iv_gift_img, "field 'ivGiftImg'", ImageView.class);
    target.tvGiftPurpose = Utils.findRequiredViewAsType(source, R.id.tv_gift_purpose, "field 'tvGiftPurpose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_find_anchor_accept, "field 'rlFindAnchorAccept' and method 'onViewClicked'");
    // This clickable is cast to RelativeLayout, while the other three are TextViews.
    target.rlFindAnchorAccept = Utils.castView(view, R.id.rl_find_anchor_accept, "field 'rlFindAnchorAccept'", RelativeLayout.class);
    viewRlFindAnchorAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutContain = Utils.findRequiredViewAsType(source, R.id.layout_contain, "field 'layoutContain'", RelativeLayout.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindAnchorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any repeat call hits the guard above.
    this.target = null;

    target.ivParentBg = null;
    target.ivAnchor = null;
    target.textAnchorName = null;
    target.textFollowState = null;
    target.textVisitorNum = null;
    target.layoutHeadView = null;
    target.textFindAnchorHint = null;
    target.middle = null;
    target.ivFindAnchorCancel = null;
    target.ivFindAnchorAccept = null;
    target.ivBg = null;
    target.ivGiftImg = null;
    target.tvGiftPurpose = null;
    target.rlFindAnchorAccept = null;
    target.layoutContain = null;
    target.layoutParent = null;

    // Removing the listeners drops their reference to the activity along with the stored view
    // fields.
    viewTextFollowState.setOnClickListener(null);
    viewTextFollowState = null;
    viewIvFindAnchorCancel.setOnClickListener(null);
    viewIvFindAnchorCancel = null;
    viewIvFindAnchorAccept.setOnClickListener(null);
    viewIvFindAnchorAccept = null;
    viewRlFindAnchorAccept.setOnClickListener(null);
    viewRlFindAnchorAccept = null;
  }
}
