/*
 * Settings screen offering notification and friend-verification entries for logged-in users, plus
 * cache clearing, the privacy policy and user agreement pages, privacy permissions, teenager mode
 * and update checks. ButterKnife binds the update button, version text and version row once the
 * layout is set. An update query runs on the first resume and whenever the version row is tapped.
 * Its answer arrives in onQueryResult, which shows an error toast, switches the row to a
 * latest-version state, or stores the update info and opens the update dialog. Clearing the cache
 * deletes the server-config file, empties the OkHttp cache and passes the stored recent channels
 * to ChannelRecentApi.
 */
package com.yy.a.velrilor.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentApi;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.main.PrivacyPolicyDialog;
import com.yy.a.velrilor.mine.config.SrvConfig;
import com.yy.a.velrilor.mine.viewmodel.PkResultViewModel;
import com.yy.a.velrilor.update.AppUpdateManager;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.NotificationUtil;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.yyappupdate.callback.UpdateQueryListener;
import com.yy.yyappupdate.callback.result.QueryResult;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Cache;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseFragmentActivity<PkResultViewModel> implements UpdateQueryListener {

    private ChannelRecentApi recentApi;
    private LoginApi loginApi;
    @BindView(R.id.tv_update)
    TextView updateTextBtn;
    @BindView(R.id.tv_version)
    TextView tvVersionNum;
    @BindView(R.id.ll_version)
    View versionLayout;
    /**
     * Set to false on the first onResume, so the automatic update query runs once per activity
     * instance and later resumes skip it.
     */
    private AtomicBoolean firstResume = new AtomicBoolean(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ViewModelProviders.of(this).get(PkResultViewModel.class);
        setTitle(getString(R.string.base_setting));
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
        recentApi = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentApi.class);
        // loginApi must be set here, before isLoginSupported is called just below.
        loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        // The top section stays hidden for logged-out users, and its two click handlers are
        // installed only when the user is logged in.
        if (isLoginSupported()) {
            findViewById(R.id.ll_setting_top).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_message_notify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转系统设置页
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On Android 8.0 and later the intent opens the system settings for this
                        // app's main notification channel, found by package name and channel id.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                        //这里的packageName就是我们应用的包名（Application id）
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getHostActivity().getPackageName());
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, NotificationUtil.mainChannelId);
                        // startActivity throws when no activity handles the action; the exception
                        // is logged and a toast shown instead of letting it propagate.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.error(this, e);
                            ToastUtil.showLongToast(getHostActivity(), "跳转系统通知设置页失败！");
                        }
                    } else {
                        // Below Android 8.0 a helper opens the notification settings.
                        ActivityNavigator.openNotificationSetting(SettingActivity.this);
                    }
                }

            });
            findViewById(R.id.rl_buddy_validation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openBuddySetting(getHostActivity());
                }
            });
        } else {
            findViewById(R.id.ll_setting_top).setVisibility(View.GONE);
        }
        updateVersionText();
        findViewById(R.id.rl_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the dialog appears, so it is counted even when the
                // user cancels.
                HiidoReporter.reportEvent("profile_cache_click");
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessage(R.string.confirm_clear_cache);
                builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        clearCache();
                    }
                });

                DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
            }
        });

        findViewById(R.id.rl_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });

        findViewById(R.id.rl_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserAgreement();
            }
        });

        // Method references route these two rows to the handlers below.
        findViewById(R.id.rl_user_privacy_permission).setOnClickListener(this::onPrivacyPermissionClick);
        findViewById(R.id.rl_yz_teenager_mode).setOnClickListener(this::onTeenagerModeClick);
        // At first a tap queries for updates again; showLatestVersion later replaces this
        // listener.
        versionLayout.setOnClickListener(checkUpdateListener);
    }

    private View.OnClickListener checkUpdateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //升级
            startUpdate();
        }
    };

    /**
     * Installed by showLatestVersion. Once the app is known to be current, taps show this toast
     * instead of querying again.
     */
    private View.OnClickListener latestVersionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 用户隐私权限设置
     */
    private void onPrivacyPermissionClick(View view) {
        ActivityNavigator.openPrivacyPermissionSettings(getHostActivity());
    }

    /**
     * 青少年模式
     */
    private void onTeenagerModeClick(View view) {
        ActivityNavigator.openTeenagerMode(getHostActivity());
    }

    private void openPrivacyPolicy() {
        // Both pages open through the same helper, each given its remote URL, true, and a bundled
        // asset URL.
        ActivityNavigator.openWebViewWithLocalUrl(this, PrivacyPolicyDialog.getPrivacyPolicyUrl(),
                true, PrivacyPolicyDialog.getPrivacyPolicyAssetUrl());
    }

    private void openUserAgreement() {
        ActivityNavigator.openWebViewWithLocalUrl(this, PrivacyPolicyDialog.getUserAgreementUrl(),
                true, PrivacyPolicyDialog.getUserAgreementAssetUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getAndSet returns the old value, so only the first resume sees true.
        if (firstResume.getAndSet(false)) {
            startUpdate();
        }
    }

    private void showLatestVersion() {
        String version = AppInfoUtils.getVersionName(getApplicationContext());
        // The download button is hidden, and the version text becomes the formatted no-update
        // message containing the current version name.
        updateTextBtn.setVisibility(View.GONE);
        tvVersionNum.setText(ResourceUtil.getFormattedString(R.string.update_no_need, version));
        versionLayout.setOnClickListener(latestVersionListener);
    }

    private void showUpdateError() {
        Toast.makeText(getApplicationContext(), ResourceUtil.getString3(R.string.update_error), Toast.LENGTH_SHORT).show();
    }

    private void showUpdateDialog() {
        // Reads the update info that onQueryResult stores just before calling this.
        DialogControl.INSTANCE.showUpdateDialog(AppUpdateManager.getUpdateInfo(), true);
    }

    private void startUpdate() {
        // The outcome arrives in onQueryResult, because this activity is the callback.
        AppUpdateManager.instance.queryAppUpdate(this);
    }

    private void updateVersionText() {
        String version = AppInfoUtils.getVersionName(getApplicationContext());
        if (tvVersionNum != null) {
            tvVersionNum.setText(version);
        }
    }

    private boolean isLoginSupported() {
        // Here "login supported" means the user is currently logged in.
        return loginApi.isLoggedIn();

    }

    private void clearCache() {
        File configFile = SrvConfig.getConfigFile(getHostActivity());
        // The server-config file is deleted only if it exists; the result of delete is logged, not
        // checked.
        if (configFile != null && configFile.exists()) {
            Logger.info(this, "delete srvconfig result = %s", configFile.delete());
        }

        Cache cache = HttpManager.getCache();
        // evictAll can throw IOException; the error is logged so the remaining steps still run.
        if (cache != null) {
            try {
                cache.evictAll();
            } catch (IOException e) {
                Logger.error(this, "clear http cache error.", e);
            }
        }

        // The recent channels are read through LiveData, so this step finishes asynchronously,
        // once the observer receives a value while the activity is active.
        final LiveData<List<ChannelRecentEntity>> recentChannels = recentApi.getRecentChannels();
        recentChannels.observe(this, new Observer() {
            @Override
            public void onChanged(Object list) {
                // Removing the observer first makes it handle a single emission. Without this,
                // every later change to the recent list would repeat the call and the toast.
                recentChannels.removeObserver(this);
                clearRecentChannels((List<ChannelRecentEntity>) list);
            }

            public void clearRecentChannels(List<ChannelRecentEntity> list) {
                // The whole list goes in one call as an array, and an empty list gives an empty
                // array. The success toast appears only after this step, not after the file and
                // HTTP steps.
                recentApi.insertRecentChannels(list.toArray(new ChannelRecentEntity[0]));
                ToastUtil.showLongToast(getHostActivity(), "已清除应用缓存");
            }
        });
    }

    @OnClick(R.id.tv_update)
    public void onViewClicked() {
        // Starts the download for the update found earlier; showLatestVersion hides this button.
        AppUpdateManager.instance.downloadUpdate();
    }

    @Override
    public void onQueryResult(int state, QueryResult info) {
        // State 101 shows an error toast, 204 shows the latest-version state, and 200 stores the
        // info and opens the dialog; any other state is ignored.
        if (state == 101) {
            showUpdateError();
        } else if (state == 204) {//最新版
            showLatestVersion();
        } else if (state == 200) { //可更新
            // The info must be stored before showUpdateDialog runs, because that method reads it
            // back from AppUpdateManager.
            AppUpdateManager.setUpdateInfo(info.getUpdateInfo());
            // 弹更新框
            showUpdateDialog();
        }
    }


}
