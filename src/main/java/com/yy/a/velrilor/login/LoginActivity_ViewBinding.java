/*
 * Connects LoginActivity's view fields to the views in a layout and releases them again. The
 * constructor looks up each view by resource id inside the given source view and writes it into
 * the matching field of the activity. unbind clears the activity reference and nulls the same
 * fields so the views can be collected. The calls pair up: one construction, then at most one
 * unbind.
 */
package com.yy.a.velrilor.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind before the fields are cleared, so a second unbind fails at the null
     * check instead of clearing twice.
     */
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view is not of the
        // given class, and the quoted text names the field in that error.
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etUsername'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPwd'", EditText.class);
        target.accountDrop = Utils.findRequiredViewAsType(source, R.id.iv_account_drop, "field 'accountDrop'", ImageView.class);
        target.portrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'portrait'", ImageView.class);
        target.tvProtocolTips = Utils.findRequiredViewAsType(source, R.id.tv_protocol_tips, "field 'tvProtocolTips'", TextView.class);
        target.tencent3rdLogin = Utils.findRequiredViewAsType(source, R.id.iv_3rd_login_tencent, "field 'tencent3rdLogin'", ImageView.class);
        target.weixin3rdLogin = Utils.findRequiredViewAsType(source, R.id.iv_3rd_login_weixin, "field 'weixin3rdLogin'", ImageView.class);
        target.weibo3rdLogin = Utils.findRequiredViewAsType(source, R.id.iv_3rd_login_weibo, "field 'weibo3rdLogin'", ImageView.class);
        // These fields are assigned as plain View, so no type check is made for them.
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.removeAccount = Utils.findRequiredView(source, R.id.iv_remove_account, "field 'removeAccount'");
        target.removePassword = Utils.findRequiredView(source, R.id.iv_remove_password, "field 'removePassword'");
        target.accountLayout = Utils.findRequiredView(source, R.id.ll_account, "field 'accountLayout'");
        target.loginStateView = Utils.findRequiredViewAsType(source, R.id.iv_login_state, "field 'loginStateView'", ImageView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'btnLogin'", Button.class);
        target.headContainerView = Utils.findRequiredViewAsType(source, R.id.rl_portrait, "field 'headContainerView'", RelativeLayout.class);
        target.ivPrivacyStatus = Utils.findRequiredViewAsType(source, R.id.iv_privacy_status, "field 'ivPrivacyStatus'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etUsername = null;
        target.etPwd = null;
        target.accountDrop = null;
        target.portrait = null;
        target.tvProtocolTips = null;
        target.tencent3rdLogin = null;
        target.weixin3rdLogin = null;
        target.weibo3rdLogin = null;
        target.root = null;
        target.removeAccount = null;
        target.removePassword = null;
        target.accountLayout = null;
        target.loginStateView = null;
        target.btnLogin = null;
        target.headContainerView = null;
        target.ivPrivacyStatus = null;
    }
}
