/*
 * Fills AddForumActivity's twelve view fields from the source view and routes clicks on the add
 * button to onViewClicked. unbind reverses both steps and may run only once. Each lookup fails
 * immediately when its id is missing or the view has the wrong type.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class AddForumActivity_ViewBinding implements Unbinder {
  private AddForumActivity target;

  /**
   * Kept separately because unbind nulls target.btnAdd but still has to detach the listener from
   * this view.
   */
  private View btnAddView;

  @UiThread
  public AddForumActivity_ViewBinding(AddForumActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvForumName = Utils.findRequiredViewAsType(source, R.id.tv_forum_name, "field 'tvForumName'", TextView.class);
    target.tvForumNumber = Utils.findRequiredViewAsType(source, R.id.tv_forum_number, "field 'tvForumNumber'", TextView.class);
    target.rlHeaderContainer = Utils.findRequiredViewAsType(source, R.id.rl_header_container, "field 'rlHeaderContainer'", RelativeLayout.class);
    target.tvForumOwner = Utils.findRequiredViewAsType(source, R.id.tv_forum_owner, "field 'tvForumOwner'", TextView.class);
    target.tvForumIntroTitle = Utils.findRequiredViewAsType(source, R.id.tv_forum_intro_title, "field 'tvForumIntroTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rlDesc = Utils.findRequiredViewAsType(source, R.id.rl_desc, "field 'rlDesc'", RelativeLayout.class);
    target.tvForumAnnouncementTitle = Utils.findRequiredViewAsType(source, R.id.tv_forum_announcement_title, "field 'tvForumAnnouncementTitle'", TextView.class);
    target.tvBulletin = Utils.findRequiredViewAsType(source, R.id.tv_bulletin, "field 'tvBulletin'", TextView.class);
    target.rlBulletin = Utils.findRequiredViewAsType(source, R.id.rl_bulletin, "field 'rlBulletin'", RelativeLayout.class);
    // The button is found once and used both for the typed field and for the listener; the message
    // names the field and the method, so a missing id reports both.
    View view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, so a fast
    // double tap does not send two join requests.
    view.setOnClickListener(new DebouncingOnClickListener(    ) {
      @Override
      public void doClick(View source) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AddForumActivity target = this.target;
    // The target is cleared on the first call, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvForumName = null;
    target.tvForumNumber = null;
    target.rlHeaderContainer = null;
    target.tvForumOwner = null;
    target.tvForumIntroTitle = null;
    target.tvDesc = null;
    target.rlDesc = null;
    target.tvForumAnnouncementTitle = null;
    target.tvBulletin = null;
    target.rlBulletin = null;
    target.btnAdd = null;

    // Detaching the listener stops the button from calling into the activity once its fields are
    // cleared.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
