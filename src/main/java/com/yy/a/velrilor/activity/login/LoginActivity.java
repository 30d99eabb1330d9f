/*
 * Shows a sign-in screen that takes an account and password, or hands off to QQ, Weixin or Weibo
 * sign-in, and closes itself on some login outcomes. Stored accounts come from accountService.m()
 * at creation. One is preselected into the inputs, with its stored password hidden behind
 * PASSWORD_MASK and swapped back in by login(). A shared TextWatcher and focus listener keep the
 * clear buttons, status icon and avatar in step with each edit, and a lazily built popup lists
 * stored accounts for picking or removal. Results arrive through the LoginCallback and
 * ShareCallback methods: third-party tokens go to the account service, and verification requests
 * open other screens and set verifying so onError stays quiet until onResume clears it.
 */
package com.yy.a.velrilor.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.appmodel.stats.StatsReporter;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.ChannelUtil;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.KeyboardUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.activity.live.LiveFragment;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.LoadingHelper;
import com.yy.a.widget.ToastUtil;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.android.sharesdk.auth.ShareCallback;
import com.yy.android.sharesdk.auth.ShareInfo;
import com.yy.android.sharesdk.auth.ShareTarget;
import com.yy.android.sharesdk.qq.QqShareInfo;
import com.yy.android.sharesdk.sina.SinaShareInfo;
import com.yy.android.sharesdk.weixin.WeixinShareInfo;
import com.yy.androidlib.di.InjectBean;
import com.yy.sdk.TypeInfo;

import java.util.List;
import java.util.Locale;

/**
 * Implements the login callbacks and ShareCallback itself, so the account service and the share
 * calls can report back to this instance, which is passed as this to them.
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener, LoginCallback.AntiPlugCode, LoginCallback.DKeyVerify, LoginCallback.LoginBy3rdFail, LoginCallback.Result, ShareCallback {
    public static final String PASSPORT_EXTRA = "passport";
    /**
     * A fixed placeholder written into the password field when a stored password exists; login()
     * reads it as a request to use savedPassword instead, as long as the account text is
     * unchanged.
     */
    private static final String PASSWORD_MASK = "##########";
    private static final String FORGOT_PASSWORD_URL = "https://security.example/p/pwd/fgt/m/index.do";

    @InjectBean
    UserSession accountService;

    private EditText accountInput;
    private EditText passwordInput;
    private ImageView qqIcon;
    private ImageView statusIcon;
    private ImageView weixinIcon;
    private ImageView weiboIcon;
    private ImageView avatarImage;
    private ImageView dropdownArrow;

    /**
     * Stored password and the displayed account name it belongs to, both set by fillAccount;
     * login() substitutes savedPassword only while the account text still equals savedAccount.
     */
    private String savedPassword = "";
    private String savedAccount = "";

    private LoadingHelper progressHelper;

    private View anchorView;
    /**
     * Shared by both inputs so the clear buttons follow focus as well as text, since
     * updateClearButtons ties each button to its field having focus.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            updateClearButtons();
        }
    };
    private View clearAccountButton;
    private View clearPasswordButton;

    private List<TypeInfo.AccountInfo> accountList;
    private View nameLayout;
    private BaseAdapter accountAdapter;
    private PopupWindow accountPopup;

    /** 是否已跳转到验证页面，是则忽略登录错误 */
    private boolean verifying = false;
    /**
     * Created with the activity, so the delayed retry dialog is posted back to the thread that
     * constructed it.
     */
    private Handler handler = new Handler();
    /**
     * Posted 100 ms after onError sees error value 65; it runs finishIfPaused, which builds and
     * shows a dialog.
     */
    private Runnable retryRunnable = new Runnable() {
        public void run() {
            finishIfPaused();
        }
    };
    /**
     * Attached to both inputs, so every edit refreshes the clear buttons, the status icon and the
     * avatar for the trimmed account text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
            updateClearButtons();
            updateStatusIcon();
            updateAvatar(accountInput.getText().toString().trim());
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.act_login);

        //build custom actionbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(this).inflate(R.layout.actionbar_title, null);
        View mBack = v.findViewById(R.id.login_btn_backmy);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(v, params);


        weixinIcon = (ImageView) findViewById(R.id.iv_weixin);
        weixinIcon.setOnClickListener(this);

        qqIcon = (ImageView) findViewById(R.id.iv_qq);
        qqIcon.setOnClickListener(this);

        weiboIcon = (ImageView) findViewById(R.id.iv_weibo);
        weiboIcon.setOnClickListener(this);

        nameLayout = findViewById(R.id.rl_name);

        clearAccountButton = findViewById(R.id.account_clear);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton = findViewById(R.id.password_clear);
        clearPasswordButton.setOnClickListener(this);
        accountInput = (EditText) findViewById(R.id.edt_account);
        accountInput.setOnFocusChangeListener(focusListener);
        accountInput.addTextChangedListener(textWatcher);

        passwordInput = (EditText) findViewById(R.id.edt_password);
        passwordInput.setOnFocusChangeListener(focusListener);
        passwordInput.addTextChangedListener(textWatcher);
        passwordInput.setOnEditorActionListener(this);

        avatarImage = (ImageView) findViewById(R.id.avatar);

        dropdownArrow = (ImageView) findViewById(R.id.iv_arrow_down);
        dropdownArrow.setOnClickListener(this);

        statusIcon = (ImageView) findViewById(R.id.iv_state);
        // accountList is read by the popup adapter and shrunk by confirmRemoveAccount, so it must
        // be assigned before selectInitialAccount and showAccountPopup use it.
        accountList = accountService.m();

        anchorView = findViewById(R.id.login_btn_viewparent);
        anchorView.setOnClickListener(this);
        findViewById(R.id.iv_arrow_down).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_front_quick_register).setOnClickListener(this);
        findViewById(R.id.btn_phone_number).setOnClickListener(this);
        findViewById(2131624151).setOnClickListener(this);

        progressHelper = new LoadingHelper(getPageActivity());

        // The watchers are already attached, so filling the inputs here also gives the status icon
        // and avatar their first refresh.
        selectInitialAccount();

        Intent intent = getIntent();
        if (intent != null) {
            // setResult calls run in order, so when both extras are present the result code 1001
            // with the uid, set below, replaces the start_tab code.
            int startTab = intent.getIntExtra("start_tab", -1);
            if (startTab != -1) {
                LoginActivity.this.setResult(startTab);
            }

            long uid = intent.getLongExtra("sl_anchor_uid", 0L);
            if (uid != 0L) {
                Intent i = new Intent();
                i.putExtra("sl_anchor_uid", uid);
                LoginActivity.this.setResult(1001, i);
            }
        }

        StatsReporter.a();
    }

    /**
     * Example: fillAccount put name "user1" and the mask into the fields; tapping login unchanged
     * sends savedPassword, but after the account is edited to "user2" the mask text itself is sent
     * as the password.
     */
    private void login() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (PASSWORD_MASK.equals(password) && account.equals(savedAccount)) {
            password = savedPassword;
        }
        AppModel.INSTANCE.p().b(this, R.string.logging_in);
        // The hidden flag is computed from the trimmed account text while accountService.a
        // receives the untrimmed text; StatsReporter gets 2 for hidden and 1 otherwise.
        boolean state_hide = isValidAccount(accountInput.getText().toString().trim());
        if (state_hide)
            AppModel.INSTANCE.r().a("login_with_state_hide");
        StatsReporter.a(1, state_hide ? 2 : 1);
        accountService.a(account, password, state_hide);


    }

    /**
     * Each clear button is visible only while its field has focus and holds text. Emptying the
     * focused account field also empties the password, so a masked stored password is not left
     * behind for a different account.
     */
    private void updateClearButtons() {
        if (accountInput.hasFocus()) {
            if (accountInput.getText().length() > 0) {
                clearAccountButton.setVisibility(View.VISIBLE);
            } else {
                clearAccountButton.setVisibility(View.GONE);
                // The watcher is detached around setText because setText fires afterTextChanged,
                // which would call this method again from inside itself.
                passwordInput.removeTextChangedListener(textWatcher);
                passwordInput.setText("");
                passwordInput.addTextChangedListener(textWatcher);
            }
        }
        if (passwordInput.hasFocus() && passwordInput.getText().length() > 0) {
            clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            clearPasswordButton.setVisibility(View.GONE);
        }
    }

    /**
     * The icon mirrors isValidAccount for the trimmed account text: true shows state_yes, false
     * shows state_no.
     */
    private void updateStatusIcon() {
        boolean valid = isValidAccount(accountInput.getText().toString().trim());
        if (valid) {
            showOnlineIcon();
        } else {
            showHideIcon();
        }
    }

    /**
     * 选择一个账号
     * 登录界面，默认的账号密码输入框显示的是上次使用的账号(若没上次使用过则显示第一个账号)
     */
    private void selectInitialAccount() {
        // A stored account whose uid equals accountService.k() wins; otherwise the first entry is
        // used. When CollectionUtils.a reports true for the list, the dropdown arrow is hidden and
        // a blank AccountInfo fills the inputs.
        if (!CollectionUtils.a(accountList)) {
            for (TypeInfo.AccountInfo account : accountList) {
                if (account.uid == accountService.k()) {
                    fillAccount(account);
                    return;
                }
            }
            fillAccount(accountList.get(0));
            updateStatusIcon();
        } else {
            dropdownArrow.setVisibility(View.GONE);
            fillAccount(new TypeInfo.AccountInfo());
        }
    }

    /**
     * Callers use this result as the hidden-login state. True sets state_hide in login(), selects
     * state_yes in updateStatusIcon, and is flipped by the status toggle in onClick.
     */
    private boolean isValidAccount(String name) {
        return accountService.b(name);
    }

    private void showOnlineIcon() {
        statusIcon.setImageResource(R.drawable.state_yes);
    }

    private void showHideIcon() {
        statusIcon.setImageResource(R.drawable.state_no);
    }

    /**
     * 填充帐号
     */
    private void fillAccount(TypeInfo.AccountInfo account) {
        // Setting the account text below fires textWatcher, which may reload this avatar through
        // updateAvatar when the text matches a stored name.
        ImageLoader.c(avatarImage, AppModel.INSTANCE.c().a(account));
        String name = displayName(account.name);
        accountInput.setText(name);
        // When CollectionUtils.a is false for the stored password, the field shows only the mask
        // and the real value is kept in savedPassword. Otherwise both are emptied.
        if (!CollectionUtils.a(account.password)) {
            passwordInput.setText(PASSWORD_MASK);
            savedPassword = account.password;
            savedAccount = name;
        } else {
            savedPassword = "";
            passwordInput.setText("");
        }

        // Places the cursor after the last character so typing continues at the end of the name.
        if (!CollectionUtils.a(name))
            accountInput.setSelection(name.length());
    }

    /**
     * An empty name leaves the avatar untouched. A name with no exact, case-sensitive match in
     * accountList gets the default login icon.
     */
    private void updateAvatar(String name) {
        if (!name.isEmpty()) {
            for (TypeInfo.AccountInfo account : accountList) {
                if (account.name.equals(name)) {
                    String avatarUrl = AppModel.INSTANCE.c().a(account);
                    ImageLoader.c(avatarImage, avatarUrl);
                    return;
                }
            }
            avatarImage.setImageResource(R.drawable.icon_login);
        }
    }

    private void showAccountPopup() {
        // The adapter, list and popup are built on first use and then reused; the width is read
        // from nameLayout only at that moment, so later layout changes do not resize the popup.
        if (accountPopup == null) {
            accountAdapter = new BaseAdapter() {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    ViewHolder holder;
                    // Reuses the holder when the recycled row carries one in its tag; otherwise a
                    // new row is inflated and its views are looked up.
                    if (convertView != null
                            && convertView.getTag() instanceof ViewHolder) {
                        holder = (ViewHolder) convertView.getTag();
                    } else {
                        convertView = getPageActivity().getLayoutInflater().inflate(R.layout.list_item_login, parent, false);
                        holder = new ViewHolder();
                        holder.icon = (ImageView) convertView.findViewById(2131624818);
                        holder.label = (TextView) convertView.findViewById(R.id.name);

                    }

                    TypeInfo.AccountInfo info = accountList.get(position);
                    String avatarUrl = AppModel.INSTANCE.c().a(info);
                    ImageLoader.c(holder.icon, avatarUrl);
                    holder.label.setText(displayName(info.name));
                    ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.delete_account);
                    // A new listener is attached on every bind, so a recycled row deletes the
                    // account at its current position rather than the one it was first built for.
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmRemoveAccount(position);
                        }
                    });
                    return convertView;
                }

                @Override
                public long getItemId(int position) {
                    // getItem and getItemId carry no data; the item click listener reads
                    // accountList by position instead.
                    return 0;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public int getCount() {
                    return accountList.size();
                }
            };
            ListView listView = new ListView(getPageActivity());
            listView.setAdapter(accountAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TypeInfo.AccountInfo account = accountList.get(position);
                    if (account != null) {
                        fillAccount(account);
                        accountPopup.dismiss();
                    }
                }
            });
            accountPopup = new PopupWindow(getPageActivity());
            accountPopup.setContentView(listView);
            accountPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_button_capsule));
            accountPopup.setWidth(nameLayout.getWidth());
            accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            accountPopup.setOutsideTouchable(true);
            // Focusable plus outside-touchable lets a tap outside close the popup, which runs the
            // dismiss listener below.
            accountPopup.setFocusable(true);
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the down arrow that onClick swapped for the up image before opening
                    // the popup.
                    dropdownArrow.setImageResource(R.drawable.dialog_dwon);
                }
            });
        }
        accountPopup.showAsDropDown(accountInput);
        accountPopup.getContentView().requestFocus();
    }

    private void confirmRemoveAccount(final int position) {
        // The popup is closed before the dialog opens, and the account name in the prompt is read
        // now, at the given position.
        accountPopup.dismiss();
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.b(getString(R.string.confirm_delete_account, accountList.get(position).name));
        builder.a(new DefaultConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The index is checked again because the list may have shrunk while the dialog was
                // open. The service removes the account by name and the local list by index.
                if (position < accountList.size()) {
                    accountService.a(accountList.get(position).name);
                    accountList.remove(position);
                    // Reselecting refills the inputs from the remaining accounts, and
                    // notifyDataSetChanged refreshes the popup rows for their next showing.
                    selectInitialAccount();
                    accountAdapter.notifyDataSetChanged();
                    AppModel.INSTANCE.p().b();
                }
            }
        });
        AppModel.INSTANCE.p().a(this, builder.a(DefaultConfirmDialog.class));
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }

    /**
     * Returns the name unchanged unless StringUtil.h accepts it, in which case StringUtil.i's
     * result is used. The inputs and the popup rows both show this form.
     */
    private String displayName(String name) {
        if (StringUtil.h(name)) {
            name = StringUtil.i(name);
        }
        return name;
    }


    @Override
    public void onSuccess(boolean needTransAccount) {
        hideLoading();
        dismissLoading();
        if (needTransAccount) {

            AppModel.INSTANCE.w().queryIsHaveAdoptAnchor(LoginActivity.this);
            AppModel.INSTANCE.m().b().b();
            LiveFragment.recommendShown = false;
            AppModel.INSTANCE.t().j();

            finish();
            return;
        }

    }

    @Override
    public void onError(TypeInfo.LoginResult errorCode, String msg) {
        hideLoading();
        if (verifying){
            return;
        }
        if (errorCode.getValue() == 65) {
            handler.postDelayed(retryRunnable, 100);
        } else {
            showToast(msg);
        }
        passwordInput.requestFocus();
    }

    /**
     * Builds a confirm dialog labelled retry with the find-back-password hint. Confirming opens
     * FORGOT_PASSWORD_URL through ActivityNavigator.b, calls p().b() and finishes this activity.
     */
    public void finishIfPaused() {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.a(R.string.retry);
        builder.b(getString(R.string.find_back_password_hint));
        builder.a(new DefaultConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.b((Context) LoginActivity.this.getPageActivity(), FORGOT_PASSWORD_URL);
                AppModel.INSTANCE.p().b();
                finish();
            }
        });
        AppModel.INSTANCE.p().a(this, builder.a(DefaultConfirmDialog.class));
    }

    @Override
    public void onAntiPlugCodeAck(String s, byte[] bytes, String s1, String s2) {
        if (!isPaused()) {
            verifying = true;
            AppModel.INSTANCE.p().b();
            ActivityNavigator.a(this, s, bytes,s1);
        }
    }

    @Override
    public void onAntiVerifySuccess() {
    }



    /**
     * Calls accountService.h() first, then shows the up arrow when isHomeAsUp() is true and the
     * banner logo otherwise.
     */
    private void refreshActionBar() {
        accountService.h();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isHomeAsUp()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setLogo(R.drawable.chomvent_banner);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger2.e("login_on_activity_result", "requestCode:" + requestCode + "resultCode:" + resultCode) ;
        AppModel.INSTANCE.h().b(requestCode, resultCode, data);
        AppModel.INSTANCE.h().a(requestCode, resultCode, data);
        // Request codes 11 and 12 are handled the same way by the resultaction extra. A value of 1
        // finishes when accountService.j() is true, 2 shows the quit toast, 3 refreshes the action
        // bar, and any other value does nothing.
        if (requestCode == 11) {
            if (data != null) {
                int resultAction = data.getExtras().getInt("resultaction");
                if (resultAction == 1) {
                    if (accountService.j())
                        finish();
                } else if (resultAction == 2) {
                    showToast(getString(R.string.register_quit_toast));
                } else if (resultAction == 3) {
                    refreshActionBar();
                }
            }
        } else if (requestCode == 12) {
            if (data != null) {
                int resultAction = data.getExtras().getInt("resultaction");
                if (resultAction == 1) {
                    if (accountService.j())
                        finish();
                } else if (resultAction == 2) {
                    showToast(getString(R.string.register_quit_toast));
                } else if (resultAction == 3) {
                    refreshActionBar();
                }
            }
        }else if (requestCode == 3){
            if (resultCode == Activity.RESULT_OK && data != null){
                String passport = data.getStringExtra(LoginActivity.PASSPORT_EXTRA);
                if (!StringUtil.a(passport)){
                    accountInput.setText(passport);
                    passwordInput.setText("");
                    passwordInput.requestFocus();
                }
            }
        }
    }

    /**
     * Dismisses the dialog-style loading indicator first, so the toast is not left behind an open
     * progress dialog.
     */
    private void showToast(String msg) {
        dismissLoading();
        ToastUtil.a(this, msg);
    }

    private void dismissLoading() {
        AppModel.INSTANCE.p().c();
    }

    /**
     * Skipped while the activity is finishing or before progressHelper exists, so late callbacks
     * do not touch a closing window.
     */
    private void hideLoading() {
        if (progressHelper == null || isFinishing()) {
            return;
        }
        progressHelper.d();
    }

    @Override
    protected void onResume() {
        super.onResume();
        verifying = false;
        if (accountService.j()) {
            finish();
        }
        updateStatusIcon();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the GO action triggers login, gated by ChannelUtil.f() like the login button.
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (ChannelUtil.f()) {
                login();
            } else {
                ToastUtil.a(this, R.string.has_not_install_yy);
            }
        }
        return false;
    }

    @Override
    public boolean isHomeAsUp() {
        // Delegates to accountService.l(); refreshActionBar uses this to choose between the up
        // arrow and the logo.
        return accountService.l();
    }

    @Override
    public void onDKeyVerify(String digitKey) {
        if (!isPaused()) {
            verifying = true;
            AppModel.INSTANCE.p().b();
            ActivityNavigator.b(LoginActivity.this, digitKey);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow_down:
                dropdownArrow.setImageResource(R.drawable.dialog_uptop);
                showAccountPopup();
                break;
            case R.id.btn_login:
                if (ChannelUtil.f()) {
                    login();
                } else {
                    ToastUtil.a(this, R.string.has_not_install_yy);
                }
                break;
            case R.id.btn_phone_number:
                ActivityNavigator.l(this);
                break;
            case R.id.btn_front_quick_register:
                ActivityNavigator.k(getPageActivity());
                break;
            case R.id.iv_weibo:
                loginWithWeibo();
                break;
            case R.id.iv_qq:
                loginWithQq();
                break;
            case R.id.iv_weixin:
                loginWithWeixin();
                break;
            // Clearing the account also clears the password, so a masked stored password is never
            // left next to an empty account.
            case R.id.account_clear:
                accountInput.setText("");
                passwordInput.setText("");
                break;
            case R.id.password_clear:
                passwordInput.setText("");
                break;
            // The literal id matches the view registered in onCreate. The icon is flipped away
            // from its current state and the status value is sent with the trimmed name: true from
            // isValidAccount shows state_no and sends OnlineStatusOnline, false shows state_yes
            // and sends OnLineStatusHide.
            case 2131624151:
                // 切换登录在线状态
                String name = accountInput.getText().toString().trim();
                TypeInfo.OnLineStatus status;
                if (isValidAccount(name)) {
                    showHideIcon();
                    status = TypeInfo.OnLineStatus.OnlineStatusOnline;
                } else {
                    showOnlineIcon();
                    status = TypeInfo.OnLineStatus.OnLineStatusHide;
                }
                accountService.a(name, status.getValue());
                break;
            case R.id.login_btn_viewparent:
                KeyboardUtil.a(getPageActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleteSuc(ShareInfo shareInfo, ShareTarget shareTarget, String s) {
        if (shareInfo != null) {
            if (shareInfo instanceof QqShareInfo) {
                String accessToken = shareInfo.getAccess();
                Logger2.e("login_qq_result_accessToken", "length:" + (accessToken == null ? 0 : accessToken.length()));
                accountService.f(accessToken);
            } else if (shareInfo instanceof SinaShareInfo) {
                String uid = shareInfo.getAccess();
                Logger2.e("login_sina_result_accessToken", "length:" + (uid == null ? 0 : uid.length())) ;
                accountService.g(uid);

            } else if (shareInfo instanceof WeixinShareInfo) {
                String accessToken = shareInfo.getAccess();
                Logger2.e("login_weixin_result_accessToken", "length:" + (accessToken == null ? 0 : accessToken.length()));
                accountService.e(accessToken);
            }
        }
    }

    @Override
    public void onFail(int i) {
        hideLoading();
    }

    @Override
    public void onCancel() {
        hideLoading();
    }

    @Override
    public boolean isGetCode() {
        return false;
    }

    @Override
    public void on3rdLoginFail(String errorMsg) {
        hideLoading();
        if (!CollectionUtils.a(errorMsg))
            showHtmlDialog(errorMsg);
    }

    private void showHtmlDialog(String msg) {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.a(Html.fromHtml(msg));
        AppModel.INSTANCE.p().a(this, builder.a(DefaultConfirmDialog.class));
    }

    /**
     * When ShareSdk.INSTANCE.a(5) is true, it shows the spinner over anchorView unless finishing,
     * then starts sign-in through h().a with code 5 and this as both activity and callback.
     * Otherwise a not-installed toast is shown.
     */
    private void loginWithQq() {
        if (ShareSdk.INSTANCE.a(5)) {
            if (!isFinishing()) {
                progressHelper.e(anchorView);
            }
            AppModel.INSTANCE.h().a(5, this, this);
        } else {
            showToast(getString(R.string.qq_not_install));
        }
    }

    /**
     * Same flow as loginWithQq with code 6 and the Weixin not-installed toast.
     */
    private void loginWithWeixin() {
        if (ShareSdk.INSTANCE.a(6)) {
            if (!isFinishing()) {
                progressHelper.e(anchorView);
            }
            AppModel.INSTANCE.h().a(6, this, this);
        } else {
            showToast(getString(R.string.weixin_not_install));
        }
    }

    /**
     * Unlike the QQ and Weixin paths, the call with code 7 runs even when the package scan finds
     * no Weibo app; the spinner is shown only when it does. An IllegalArgumentException from the
     * call is caught and turned into a fixed toast.
     */
    private void loginWithWeibo() {
        if (hasWeiboInstalled()) {
            if (!isFinishing()) {
                progressHelper.e(anchorView);
            }
        }
        try {
            AppModel.INSTANCE.h().a(7, getPageActivity(),this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace() ;
            ToastUtil.a(getPageActivity(), "需要开启关联启动微博权限!") ;
        }
    }

    /**
     * Scans every installed package and compares names lowercased with Locale.ENGLISH, so
     * locale-specific case rules such as the Turkish dotless i cannot break the match. The cost
     * grows with the number of installed apps.
     */
    public boolean hasWeiboInstalled() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> pinfos = pm.getInstalledPackages(0);
        for (PackageInfo pinfo : pinfos) {
            if (pinfo.packageName.toLowerCase(Locale.ENGLISH).equals("com.sina.weibo")) {
                return true;
            }
        }
        return false;
    }
}
