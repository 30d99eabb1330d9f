package com.yy.a.velrilor.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.yy.a.velrilor.base.BaseActivity;
import com.yy.a.velrilor.basesdk.config.bean.LoginInfoCfg;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.login.event.NextVerifyEvent;
import com.yy.a.velrilor.basesdk.login.event.ValueEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.account.entity.Account;
import com.yy.a.velrilor.login.viewmodel.LoginViewModel;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.dialog.InputDialog;
import com.yy.a.velrilor.utils.dialog.InputDialogs;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.app.velrilor.main.ColorClickableSpan;
import com.yy.app.velrilor.main.PrivacyPolicyDialog;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.R;
import com.yy.velrilor.activity.login.DeleteConfirmListener;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Sign-in screen: account and password with the saved accounts to pick from, the privacy check,
 * the invisible-login switch per account, and sign-in through QQ, WeChat or Weibo. Signing in goes
 * through LoginApi; the screen closes when the login succeeds, giving back the tab it was opened
 * for (extra start_tab) as its result code.
 */
public class LoginActivity extends BaseActivity<LoginViewModel> implements View.OnClickListener {

    /**
     * Shown in the password field in place of a saved password; login sends the saved one.
     */
    private static final String PASSWORD_MASK = "##########";

    /**
     * Login type of a password login, as LoginApi.login takes it, and of the
     * three partners, as saved with the account.
     */
    private static final int TYPE_PASSWORD = 0;
    private static final int TYPE_QQ = 1;
    private static final int TYPE_WEIXIN = 2;
    private static final int TYPE_WEIBO = 3;

    @BindView(R.id.et_account)
    public EditText etUsername;
    @BindView(R.id.et_password)
    public EditText etPwd;
    @BindView(R.id.iv_account_drop)
    public ImageView accountDrop;
    @BindView(R.id.iv_portrait)
    ImageView portrait;
    @BindView(R.id.tv_protocol_tips)
    TextView tvProtocolTips;
    @BindView(R.id.iv_3rd_login_tencent)
    ImageView tencent3rdLogin;
    @BindView(R.id.iv_3rd_login_weixin)
    ImageView weixin3rdLogin;
    @BindView(R.id.iv_3rd_login_weibo)
    ImageView weibo3rdLogin;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.iv_remove_account)
    View removeAccount;
    @BindView(R.id.iv_remove_password)
    View removePassword;
    @BindView(R.id.ll_account)
    View accountLayout;
    @BindView(R.id.iv_login_state)
    ImageView loginStateView;
    @BindView(R.id.tv_login)
    Button btnLogin;
    @BindView(R.id.rl_portrait)
    RelativeLayout headContainerView;
    @BindView(R.id.iv_privacy_status)
    ImageView ivPrivacyStatus;

    private Unbinder unbinder;
    private LoginApi loginApi;
    public final List<Account> accounts = new ArrayList<>();
    private PopupWindow accountPopup;
    private AccountAdapter accountAdapter;

    /**
     * The saved password of the filled account, or "" when it has none.
     */
    private String savedPassword = "";
    /**
     * What the running login is for, so a success can be saved as an account.
     */
    private String loginName = "";
    private String loginPassword = "";
    private int loginType = TYPE_PASSWORD;
    private String partnerToken;
    private String partnerUid;
    private boolean loggingIn = false;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearButtons();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        unbinder = ButterKnife.bind(this);
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);

        // The tab the login was asked for goes back as the result code.
        int startTab = getIntent().getIntExtra("start_tab", -1);
        if (startTab != -1) {
            setResult(startTab);
        }

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A changed account no longer matches the saved password.
                if (PASSWORD_MASK.equals(etPwd.getText().toString()) && !isSavedAccount(s.toString().trim())) {
                    savedPassword = "";
                    etPwd.setText("");
                }
                updateLoginState();
            }
        });
        etUsername.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        for (View v : new View[]{accountDrop, removeAccount, removePassword, btnLogin, loginStateView,
                ivPrivacyStatus, tencent3rdLogin, weixin3rdLogin, weibo3rdLogin}) {
            v.setOnClickListener(this);
        }
        tvProtocolTips.setMovementMethod(LinkMovementMethod.getInstance());
        showProtocolTips(null);

        observeViewModel();
        viewModel.loadAccounts();
        long lastUid = viewModel.getLastLoginUid(this);
        if (lastUid != 0) {
            viewModel.loadAccountByUid(lastUid);
        }
        viewModel.loadLoginInfo();
        updateClearButtons();
        updateLoginState();
    }

    private void observeViewModel() {
        viewModel.getLoginEvents().observe(this, this::onLoginResult);
        viewModel.getStateEvents().observe(this, this::onNextVerify);
        viewModel.getPkEvents().observe(this, this::onLoginNotice);
        viewModel.getAccountList().observe(this, this::onAccounts);
        viewModel.getSelectedAccount().observe(this, this::fillAccount);
        viewModel.getLoginInfoState().observe(this, this::showProtocolTips);
        // The web page that binds a phone reports success; the login it was for is done then.
        viewModel.getJsMessages().observe(this, bridge -> {
            if (loginApi != null && loginApi.isLoggedIn()) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            loginWithPassword();
        } else if (id == R.id.iv_account_drop) {
            showAccountList();
        } else if (id == R.id.iv_remove_account) {
            etUsername.setText("");
            etPwd.setText("");
            savedPassword = "";
            portrait.setImageResource(R.drawable.default_portrait);
        } else if (id == R.id.iv_remove_password) {
            etPwd.setText("");
            savedPassword = "";
        } else if (id == R.id.iv_login_state) {
            toggleLoginState();
        } else if (id == R.id.iv_privacy_status) {
            ivPrivacyStatus.setSelected(!ivPrivacyStatus.isSelected());
        } else if (id == R.id.iv_3rd_login_tencent) {
            loginWithPartner(QQ.NAME, TYPE_QQ);
        } else if (id == R.id.iv_3rd_login_weixin) {
            loginWithPartner(Wechat.NAME, TYPE_WEIXIN);
        } else if (id == R.id.iv_3rd_login_weibo) {
            loginWithPartner(SinaWeibo.NAME, TYPE_WEIBO);
        }
    }

    public void loginWithPassword() {
        String name = etUsername.getText().toString().trim();
        String password = etPwd.getText().toString();
        if (CollectionUtils.isEmpty((CharSequence) name)) {
            ToastUtil.showShortToast(this, "请输入账号");
            return;
        }
        if (CollectionUtils.isEmpty((CharSequence) password)) {
            ToastUtil.showShortToast(this, "请输入密码");
            return;
        }
        if (!checkPrivacyAgreed()) {
            return;
        }
        if (PASSWORD_MASK.equals(password)) {
            password = savedPassword;
        }
        KeyboardUtils.hideKeyboard(this);
        loginName = name;
        loginPassword = password;
        loginType = TYPE_PASSWORD;
        partnerToken = null;
        partnerUid = null;
        showProgress();
        viewModel.reportEvent(name, password, loginStateView.isSelected() ? 1 : 0);
    }

    private boolean checkPrivacyAgreed() {
        if (!ivPrivacyStatus.isSelected()) {
            ToastUtil.showShortToast(this, "请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    /**
     * Signs in with the partner's account; the share stand-in answers every sign-in cancelled.
     */
    private void loginWithPartner(String platformName, final int type) {
        if (!checkPrivacyAgreed()) {
            return;
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        ShareSDK.setActivity(this);
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                runOnUiThread(() -> onPartnerAuthorized(type, p.getDb().getToken(), p.getDb().getUserId()));
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                Logger.error("LoginActivity", "partner login error", throwable);
                runOnUiThread(() -> {
                    hideProgress();
                    ToastUtil.showShortToast(LoginActivity.this, "授权失败");
                });
            }

            @Override
            public void onCancel(Platform p, int action) {
                runOnUiThread(() -> {
                    hideProgress();
                    ToastUtil.showShortToast(LoginActivity.this, "已取消授权");
                });
            }
        });
        showProgress();
        platform.showUser(null);
    }

    private void onPartnerAuthorized(int type, String token, String uid) {
        if (loginApi == null) {
            hideProgress();
            return;
        }
        loginName = "";
        loginPassword = "";
        loginType = type;
        partnerToken = token;
        partnerUid = uid;
        switch (type) {
            case TYPE_QQ:
                loginApi.loginByQq(token, uid);
                break;
            case TYPE_WEIXIN:
                loginApi.loginByWeixin(token, uid);
                break;
            default:
                loginApi.loginByWeibo(token, uid);
                break;
        }
    }

    private void onLoginResult(LoginResultEvent event) {
        // Type 1 is the anonymous login, which is none of this screen's business.
        if (event == null || event.type != 0) {
            return;
        }
        hideProgress();
        if (event.result == 0) {
            saveLoginAccount(event);
            finish();
        } else if (!CollectionUtils.isEmpty((CharSequence) event.description)) {
            ToastUtil.showShortToast(this, event.description);
        } else {
            ToastUtil.showShortToast(this, "登录失败");
        }
    }

    private void saveLoginAccount(LoginResultEvent event) {
        if (event.loginUid == 0) {
            return;
        }
        Account account = new Account();
        account.uid = event.loginUid;
        account.loginType = loginType;
        if (loginType == TYPE_PASSWORD) {
            account.userName = loginName;
            account.password = loginPassword;
        } else {
            account.userName = event.info != null ? event.info.account : "";
            account.accessToken = partnerToken;
            account.partnerUid = partnerUid;
        }
        if (event.info != null) {
            account.portraitUrl = event.info.ticketSecret;
        }
        viewModel.saveAccount(account);
        viewModel.saveLastLoginUid(this, event.loginUid);
        if (loginType == TYPE_PASSWORD) {
            viewModel.reportValue(loginName, loginStateView.isSelected() ? 1 : 0);
        }
    }

    /**
     * The account needs a second check: the code sent to the user goes back through
     * LoginApi.loginWithVerifyToken.
     */
    private void onNextVerify(NextVerifyEvent event) {
        hideProgress();
        if (event == null) {
            return;
        }
        String title = "请输入验证码";
        if (!CollectionUtils.isEmpty(event.nextVerifies) && event.nextVerifies.get(0).data != null) {
            title = title + "（" + event.nextVerifies.get(0).data + "）";
        }
        InputDialogs.showInputDialog(title, new InputDialog.SingleInputListener() {
            @Override
            public void onConfirm(String text) {
                if (CollectionUtils.isEmpty((CharSequence) text)) {
                    ToastUtil.showShortToast(LoginActivity.this, "请输入验证码");
                    return;
                }
                if (loginApi != null) {
                    showProgress();
                    loginApi.loginWithVerifyToken(text);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void onLoginNotice(ValueEvent event) {
        hideProgress();
        if (event != null && !CollectionUtils.isEmpty((CharSequence) event.value)) {
            ToastUtil.showShortToast(this, event.value);
        }
    }

    private void onAccounts(List<Account> list) {
        accounts.clear();
        if (list != null) {
            accounts.addAll(list);
        }
        accountDrop.setVisibility(accounts.isEmpty() ? View.GONE : View.VISIBLE);
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
        if (accounts.isEmpty()) {
            dismissAccountList();
        } else if (CollectionUtils.isEmpty((CharSequence) etUsername.getText().toString())) {
            fillAccount(accounts.get(0));
        }
    }

    /**
     * Fills the fields with a saved account; a partner account signs in with its saved token
     * rather than a password.
     */
    public void fillAccount(Account account) {
        if (account == null) {
            return;
        }
        ImageLoader2.loadDefaultHead(this, account.portraitUrl, portrait);
        String name = account.userName == null ? "" : account.userName;
        etUsername.setText(name);
        etUsername.setSelection(name.length());
        if (!CollectionUtils.isEmpty((CharSequence) account.password)) {
            savedPassword = account.password;
            etPwd.setText(PASSWORD_MASK);
        } else {
            savedPassword = "";
            etPwd.setText("");
        }
        updateLoginState();
    }

    private boolean isSavedAccount(String name) {
        for (Account account : accounts) {
            if (name.equals(account.userName) && savedPassword.equals(account.password)) {
                return true;
            }
        }
        return false;
    }

    public void showAccountList() {
        if (accounts.isEmpty()) {
            return;
        }
        if (accountPopup == null) {
            accountAdapter = new AccountAdapter();
            ListView listView = new ListView(this);
            listView.setAdapter(accountAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                fillAccount(accounts.get(position));
                dismissAccountList();
            });
            accountPopup = new PopupWindow(listView, accountLayout.getWidth(),
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            accountPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            accountPopup.setOutsideTouchable(true);
        }
        accountPopup.showAsDropDown(accountLayout);
    }

    public void dismissAccountList() {
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    public void deleteAccount(Account account) {
        viewModel.deleteAccount(account);
        accounts.remove(account);
        if (account.userName != null && account.userName.equals(etUsername.getText().toString().trim())) {
            etUsername.setText("");
            etPwd.setText("");
            savedPassword = "";
        }
        onAccounts(new ArrayList<>(accounts));
    }

    /**
     * The invisible-login switch is kept per account name by LoginApi.
     */
    private void toggleLoginState() {
        String name = etUsername.getText().toString().trim();
        boolean invisible = !loginStateView.isSelected();
        loginStateView.setSelected(invisible);
        if (!CollectionUtils.isEmpty((CharSequence) name)) {
            viewModel.reportValue(name, invisible ? 1 : 0);
        }
        ToastUtil.showShortToast(this, invisible ? "隐身登录" : "在线登录");
    }

    private void updateLoginState() {
        String name = etUsername.getText().toString().trim();
        loginStateView.setSelected(loginApi != null && !CollectionUtils.isEmpty((CharSequence) name)
                && loginApi.getLoginState(name) == 1);
    }

    public void updateClearButtons() {
        removeAccount.setVisibility(etUsername.getText().length() > 0 ? View.VISIBLE : View.GONE);
        removePassword.setVisibility(etPwd.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * "I have read and agree to the user agreement and the privacy policy", each a link; the
     * server's config names its own pages, else the built-in ones are used.
     */
    private void showProtocolTips(LoginInfoCfg cfg) {
        String protocolName = "《用户协议》";
        String protocolUrl = PrivacyPolicyDialog.getUserAgreementUrl();
        String privacyName = "《隐私政策》";
        String privacyUrl = PrivacyPolicyDialog.getPrivacyPolicyUrl();
        if (cfg != null && cfg.getProtocolCfg() != null && !CollectionUtils.isEmpty((CharSequence) cfg.getProtocolCfg().getUrl())) {
            protocolName = cfg.getProtocolCfg().getName();
            protocolUrl = cfg.getProtocolCfg().getUrl();
        }
        if (cfg != null && cfg.getPrivacyCfg() != null && !CollectionUtils.isEmpty((CharSequence) cfg.getPrivacyCfg().getUrl())) {
            privacyName = cfg.getPrivacyCfg().getName();
            privacyUrl = cfg.getPrivacyCfg().getUrl();
        }
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        appendLink(text, protocolName, protocolUrl);
        text.append("和");
        appendLink(text, privacyName, privacyUrl);
        tvProtocolTips.setText(text);
    }

    private void appendLink(SpannableStringBuilder text, String name, final String url) {
        int start = text.length();
        text.append(name);
        text.setSpan(new ColorClickableSpan(Color.parseColor("#66ADFF"),
                        () -> ActivityNavigator.openWebView(LoginActivity.this, url)),
                start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showProgress() {
        loggingIn = true;
        DialogControl.INSTANCE.showProgress("正在登录...", true, dialog -> loggingIn = false);
    }

    private void hideProgress() {
        if (loggingIn) {
            loggingIn = false;
            DialogControl.INSTANCE.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Already signed in (for example by another screen): nothing to do here.
        if (loginApi != null && loginApi.isLoggedIn() && !loggingIn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        dismissAccountList();
        hideProgress();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The saved accounts, each with a button that forgets it.
     */
    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Account getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return accounts.get(position).uid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_login_account_list_item, parent, false);
            }
            final Account account = getItem(position);
            ImageLoader2.loadDefaultHead(LoginActivity.this, account.portraitUrl,
                    (ImageView) view.findViewById(R.id.account_list_item_avatar));
            ((TextView) view.findViewById(R.id.account_list_item_name)).setText(account.userName);
            view.findViewById(R.id.account_list_item_delete).setOnClickListener(v -> deleteAccount(account));
            return view;
        }
    }

    /** Asks before forgetting the saved account at position, as the older account list's delete button did. */
    public void confirmRemoveAccount(int position) {
        dismissAccountList();
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(getString(R.string.clear_account, accounts.get(position).userName));
        builder.setOnConfirmListener(new DeleteConfirmListener(this, position));
        DialogControl.INSTANCE.show(this, builder.build(DefaultConfirmDialog.class));
    }
}
