/*
 * Binds a MineFragment's layout to the fragment's view fields and sends clicks on fourteen views
 * to its handlers, using ButterKnife's Utils lookups and DebouncingOnClickListener. The
 * constructor runs once on the UI thread with the inflated root. It fills fifteen fields on the
 * fragment, and for each clickable view it keeps its own reference to that view. unbind reverses
 * this exactly once: it nulls the fragment's fields and then detaches and drops every stored
 * listener view. A second unbind call fails instead of silently doing nothing.
 */
package com.yy.a.velrilor.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

/**
 * The binding must be kept by the owner so that unbind can be called later. Only the clickable
 * views are stored here, because the fragment's fields are reached through target.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live. unbind sets this to null and uses it to detect a
   * repeated call.
   */
  private MineFragment target;

  /**
   * These fields exist only so unbind can clear each listener. srvSettingView points at the same
   * view that is also stored in target.tvSrvSetting.
   */
  private View srvSettingView;
  private View headerContainerView;
  private View myYbView;
  private View zbsRechargeView;
  private View myChannelView;
  private View recentView;
  private View settingView;
  private View suggestionView;
  private View shakeGiftView;
  private View redPacketExchangeView;
  private View makeSignView;
  private View myFollowView;
  private View stangerChatTestView;
  private View srvTestView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // A scratch variable reused for every clickable view, so that each lookup feeds both the
    // stored field and its setOnClickListener call.
    View view;
    // Each findRequiredView lookup throws when the id is absent from source. The quoted
    // description names the field or method in the error message, so a layout missing one of these
    // ids fails at bind time rather than later with a null field.
    target.portrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'portrait'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_profile_user_nick, "field 'nickname'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.tv_profile_level_value, "field 'level'", TextView.class);
    target.integral = Utils.findRequiredViewAsType(source, R.id.tv_profile_integral_value, "field 'integral'", TextView.class);
    target.vipScore = Utils.findRequiredViewAsType(source, R.id.tv_profile_vip_value, "field 'vipScore'", TextView.class);
    target.liveMsgNotice = Utils.findRequiredViewAsType(source, R.id.iv_msg_notice, "field 'liveMsgNotice'", ImageView.class);
    target.loginStateView = Utils.findRequiredViewAsType(source, R.id.iv_login_state, "field 'loginStateView'", ImageView.class);
    target.vipView = Utils.findRequiredViewAsType(source, R.id.iv_profile_vip, "field 'vipView'", ImageView.class);
    target.beautyIdView = Utils.findRequiredViewAsType(source, R.id.iv_beauty_uid, "field 'beautyIdView'", ImageView.class);
    target.llLoginInfo = Utils.findRequiredViewAsType(source, R.id.ll_login_user_info, "field 'llLoginInfo'", LinearLayout.class);
    target.llLoginUserInfoLine = Utils.findRequiredView(source, R.id.ll_login_user_info_line, "field 'llLoginUserInfoLine'");
    target.tvYesterExpCount = Utils.findRequiredViewAsType(source, R.id.tv_yester_recv_point, "field 'tvYesterExpCount'", TextView.class);
    // tv_srv_setting is both a field and a click target. It is looked up once, cast to TextView
    // for the field, and then given a listener like the others.
    view = Utils.findRequiredView(source, R.id.tv_srv_setting, "field 'tvSrvSetting' and method 'onClick'");
    target.tvSrvSetting = Utils.castView(view, R.id.tv_srv_setting, "field 'tvSrvSetting'", TextView.class);
    srvSettingView = view;
    // Debounced listeners share one enabled flag. A click that comes right after any other
    // debounced click, before the main thread re-enables them, is dropped rather than delivered
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed on, so one onClick handler serves thirteen views and can tell
        // them apart only through this argument.
        target.onClick(view);
      }
    });
    target.shakeRedPoint = Utils.findRequiredView(source, R.id.shake_red_point, "field 'shakeRedPoint'");
    target.exchangeRedPoint = Utils.findRequiredView(source, R.id.exchange_red_point, "field 'exchangeRedPoint'");
    view = Utils.findRequiredView(source, R.id.rl_header_container, "method 'onClick'");
    headerContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_yb, "method 'onClick'");
    myYbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zbs_recharge, "method 'onClick'");
    zbsRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_channel, "method 'onClick'");
    myChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recent, "method 'onClick'");
    recentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_suggestion, "method 'onClick'");
    suggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shake_gift, "method 'onClick'");
    shakeGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_red_packet_exchange, "method 'onClick'");
    redPacketExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_make_sign, "method 'onClick'");
    makeSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_follow, "method 'onClick'");
    myFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stanger_chat_test, "method 'onClick'");
    stangerChatTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_srv_test, "method 'onViewClicked'");
    srvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Unlike the other views, tv_srv_test calls onViewClicked with no argument, so that
        // handler cannot see which view fired.
        target.onViewClicked();
      }
    });
  }

  /**
   * Subclasses that override this must call super, so that the fields and listeners below are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any further call hits the check above and throws.
    this.target = null;

    target.portrait = null;
    target.nickname = null;
    target.level = null;
    target.integral = null;
    target.vipScore = null;
    target.liveMsgNotice = null;
    target.loginStateView = null;
    target.vipView = null;
    target.beautyIdView = null;
    target.llLoginInfo = null;
    target.llLoginUserInfoLine = null;
    target.tvYesterExpCount = null;
    target.tvSrvSetting = null;
    target.shakeRedPoint = null;
    target.exchangeRedPoint = null;

    // Removing the listeners matters because each anonymous listener captures the fragment. A view
    // that outlives the fragment would otherwise keep the fragment reachable.
    srvSettingView.setOnClickListener(null);
    srvSettingView = null;
    headerContainerView.setOnClickListener(null);
    headerContainerView = null;
    myYbView.setOnClickListener(null);
    myYbView = null;
    zbsRechargeView.setOnClickListener(null);
    zbsRechargeView = null;
    myChannelView.setOnClickListener(null);
    myChannelView = null;
    recentView.setOnClickListener(null);
    recentView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    suggestionView.setOnClickListener(null);
    suggestionView = null;
    shakeGiftView.setOnClickListener(null);
    shakeGiftView = null;
    redPacketExchangeView.setOnClickListener(null);
    redPacketExchangeView = null;
    makeSignView.setOnClickListener(null);
    makeSignView = null;
    myFollowView.setOnClickListener(null);
    myFollowView = null;
    stangerChatTestView.setOnClickListener(null);
    stangerChatTestView = null;
    srvTestView.setOnClickListener(null);
    srvTestView = null;
  }
}
