/*
 * Settings screen that shows the app version, logout and cache options, and runs update checks.
 * Each fragment resume asks the update model to check. Its callbacks report errors, report that no
 * update is needed (which switches the version row's click handler), and report download progress
 * shown in a notification. The update is installed once a download succeeds.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.UpdateCallback;
import com.yy.appmodel.util.AppUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.ProgressNotification;
import com.yy.a.velrilor.app.YYApp;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.preference.TextPreferenceView;

public class SettingActivity extends BaseFragmentActivity implements UpdateCallback.UpdateError,
    UpdateCallback.UpdateNoNeed, UpdateCallback.UpdateProgerss {

    @InjectBean AppLoginManager accountModel;
    
    private static final int PROGRESS_TYPE_DOWNLOAD = 1;
    
    private View updateView;
    private TextView hintView;
    
    private ProgressNotification progressDialog;
    private TextPreferenceView versionPreference;
    
    /**
     * Both listeners are built once. The setting_cache_clear row starts with the update-check
     * listener and is switched to the other one in onUpdateNoNeed.
     */
    private View.OnClickListener checkUpdateListener = new SettingVersionClickListener(this);
    private View.OnClickListener clearCacheListener = new SettingToastClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.mine_setting));
        setContentView(R.layout.settings_activity);
        
        updateView = findViewById(R.id.setting_cache_clear);
        versionPreference = (TextPreferenceView) findViewById(R.id.setting_version);
        hintView = (TextView) findViewById(R.id.setting_check_hint);

        // The logout layout and its two click handlers are set up only for a logged-in user. When
        // logged out, the layout is hidden and no handlers are attached to it.
        if (accountModel.isLoggedIn()) {
            findViewById(R.id.setting_logout_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_logout).setOnClickListener(new SettingOpenClickListener(this));
            findViewById(R.id.setting_update).setOnClickListener(new SettingFeedbackClickListener(this));
        } else {
            findViewById(R.id.setting_logout_layout).setVisibility(View.GONE);
        }
        
        findViewById(R.id.setting_clear).setOnClickListener(new SettingCacheClearClickListener(this));
        
        updateView.setOnClickListener(checkUpdateListener);
        
        finishIfPaused();
    }
    
    /**
     * Writes the installed version name into the version preference, and skips this when the
     * layout has no such view.
     */
    private void finishIfPaused() {
        String version = AppUtils.getVersionName(getApplicationContext());
        if (versionPreference != null)
            versionPreference.setValue(version);
    }
    
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every fragment resume, so returning to this screen checks again.
        AppManager.INSTANCE.getUpdateModel().checkUpdate();
    }

    final void checkUpdate() {
        // Hands the work to a background runnable owned by this activity rather than calling the
        // model directly.
        YYApp.runInBackground(new SettingImageCacheRunnable(this));
    }

    @Override
    public void onUpdateError() {
        LogUtil.info(this, "--  onUpdateError --");
        Toast.makeText(getApplicationContext(), getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateNoNeed() {
        hintView.setVisibility(View.GONE);
        String version = AppUtils.getVersionName(getApplicationContext());
        // The row keeps the version name and appends the no-update text after a space.
        versionPreference.setValue(version + " " + getString(R.string.update_no_need));
        // After this, tapping the row runs the other listener instead of another update check.
        updateView.setOnClickListener(clearCacheListener);
    }

    @Override
    public void onDownloadProgress(int value) {
        // The notification is created on the first progress value and reused for later ones.
        if (progressDialog == null) {
            progressDialog = new ProgressNotification(this, PROGRESS_TYPE_DOWNLOAD);
            progressDialog.showNotification(R.drawable.logo, R.string.update_download,
                R.string.update);
            progressDialog.startProgress();
        }
        progressDialog.setProgress(value);

    }

    @Override
    public void onDownloadRes(final boolean success) {
        if (progressDialog != null) {
            progressDialog.cancelNotification();
            // Cleared so that a later download starts a fresh notification.
            progressDialog = null;
        }
        if (success) {
            // Installs only after a successful download; a failed download only removes the
            // notification.
            AppManager.INSTANCE.getUpdateModel().installUpdate();
        }
    }
}
