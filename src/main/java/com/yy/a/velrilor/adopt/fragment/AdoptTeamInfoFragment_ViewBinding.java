/*
 * Binds views from the team-info fragment's layout into the fragment's fields, and wires two
 * clickable views to the fragment's courseTipClick. The constructor does all lookups at once. Each
 * required view is found by id in source and cast to the field's type, so a missing id or a wrong
 * view type fails here rather than later. The two clickable views are kept in this object's own
 * fields so that unbind can detach their listeners. unbind may run only once after construction,
 * because a second call throws.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.adopt.widget.AdoptScoreView;
import com.yy.a.velrilor.adopt.widget.AdoptTeamSeatView;

public class AdoptTeamInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Setting it to null is what marks the bindings as cleared.
   */
  private AdoptTeamInfoFragment target;

  /**
   * Kept only so unbind can remove this view's click listener. The fragment itself keeps this view
   * as ivCourseTip.
   */
  private View viewCourseTip;

  private View viewCourseButton;

  @UiThread
  public AdoptTeamInfoFragment_ViewBinding(final AdoptTeamInfoFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws when the id is absent or the view is not an
    // AdoptTeamSeatView. The quoted text only names the field in that error message.
    target.seatLeft0 = Utils.findRequiredViewAsType(source, R.id.team_red_0, "field 'seatLeft0'", AdoptTeamSeatView.class);
    target.seatLeft1 = Utils.findRequiredViewAsType(source, R.id.team_red_1, "field 'seatLeft1'", AdoptTeamSeatView.class);
    target.seatLeft2 = Utils.findRequiredViewAsType(source, R.id.team_red_2, "field 'seatLeft2'", AdoptTeamSeatView.class);
    target.seatLeft3 = Utils.findRequiredViewAsType(source, R.id.team_red_3, "field 'seatLeft3'", AdoptTeamSeatView.class);
    target.seatRight0 = Utils.findRequiredViewAsType(source, R.id.team_blue_0, "field 'seatRight0'", AdoptTeamSeatView.class);
    target.seatRight1 = Utils.findRequiredViewAsType(source, R.id.team_blue_1, "field 'seatRight1'", AdoptTeamSeatView.class);
    target.seatRight2 = Utils.findRequiredViewAsType(source, R.id.team_blue_2, "field 'seatRight2'", AdoptTeamSeatView.class);
    target.seatRight3 = Utils.findRequiredViewAsType(source, R.id.team_blue_3, "field 'seatRight3'", AdoptTeamSeatView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvCourseContent = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourseContent'", TextView.class);
    // This view both fills a field and takes a click handler, so it is looked up once untyped,
    // cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.fl_course_tips, "field 'ivCourseTip' and method 'courseTipClick'");
    target.ivCourseTip = Utils.castView(view, R.id.fl_course_tips, "field 'ivCourseTip'", LinearLayout.class);
    viewCourseTip = view;
    // The debouncing listener drops a click that arrives right after another, so rapid taps call
    // courseTipClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.courseTipClick();
      }
    });
    target.scoreViewRed = Utils.findRequiredViewAsType(source, R.id.score_red, "field 'scoreViewRed'", AdoptScoreView.class);
    target.scoreViewBlue = Utils.findRequiredViewAsType(source, R.id.score_blue, "field 'scoreViewBlue'", AdoptScoreView.class);
    target.adoptTeamArea = Utils.findRequiredViewAsType(source, R.id.team_area, "field 'adoptTeamArea'", RelativeLayout.class);
    target.tvTimeCountDown = Utils.findRequiredViewAsType(source, R.id.tv_time_countdown, "field 'tvTimeCountDown'", TextView.class);
    target.llCombatCount = Utils.findRequiredViewAsType(source, R.id.ll_combat_count, "field 'llCombatCount'", LinearLayout.class);
    target.comment_cover = Utils.findRequiredView(source, R.id.fl_left, "field 'comment_cover'");
    // tv_course_btn has no field in the fragment, only a listener. Tapping it and tapping
    // fl_course_tips run the same handler.
    view = Utils.findRequiredView(source, R.id.tv_course_btn, "method 'courseTipClick'");
    viewCourseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.courseTipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdoptTeamInfoFragment target = this.target;
    // A second call fails fast here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard above trips even if a later step
    // throws.
    this.target = null;

    target.seatLeft0 = null;
    target.seatLeft1 = null;
    target.seatLeft2 = null;
    target.seatLeft3 = null;
    target.seatRight0 = null;
    target.seatRight1 = null;
    target.seatRight2 = null;
    target.seatRight3 = null;
    target.tvCourseTitle = null;
    target.tvCourseContent = null;
    target.ivCourseTip = null;
    target.scoreViewRed = null;
    target.scoreViewBlue = null;
    target.adoptTeamArea = null;
    target.tvTimeCountDown = null;
    target.llCombatCount = null;
    target.comment_cover = null;

    // Removing the listeners drops their captured reference to the fragment, so the views no
    // longer keep it reachable.
    viewCourseTip.setOnClickListener(null);
    viewCourseTip = null;
    viewCourseButton.setOnClickListener(null);
    viewCourseButton = null;
  }
}
