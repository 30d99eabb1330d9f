/*
 * Builds the settings page. The account and help entries are wired only for a logged-in session. A
 * cache entry asks for confirmation, then removes every favorite channel and clears the bitmap
 * cache. A version entry shows the app version and asks the update manager to check for updates,
 * which also happens on every onResumeFragments. Update results come back through the
 * UpdateCallback methods: an error shows a toast, and no-update marks the version as newest and
 * makes the version entry toast-only. Download progress drives a lazily created DownloadDialog
 * that is dismissed at the end and, on success, followed by installUpdate.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.UpdateCallback;
import com.yy.a.appmodel.sdk.struct.favorite.ChannelFavorite;
import com.yy.appmodel.util.Logger2;
import com.yy.appmodel.util.VersionUtil;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.activity.DownloadDialog;
import com.yy.a.velrilor.app.YYApp;
import com.yy.a.velrilor.util.cache.BitmapCache;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.preference.TextPreferenceView;

import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity implements UpdateCallback.UpdateError,
        UpdateCallback.UpdateNoNeed, UpdateCallback.UpdateProgerss {
    /**
     * Passed as the type argument when the download dialog is built.
     */
    private static final int DIALOG_TYPE_PROGRESS = 1;

    /**
     * Created on the first progress callback and reset to null once the download ends, so each
     * download gets its own dialog.
     */
    private DownloadDialog progressDialog;

    private TextView updateTipView;
    private TextPreferenceView cacheSizeView;

    private View versionView;

    @InjectBean
    UserSession updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.str_setting));

        setContentView(R.layout.layout_setting);

        versionView = findViewById(R.id.version_view);

        cacheSizeView = (TextPreferenceView) findViewById(R.id.version_tip);

        updateTipView = (TextView) findViewById(R.id.update_tip);

        // The communication block and its click handlers are wired only for a logged-in session;
        // otherwise the block is hidden and its rows get no listeners.
        if (updateManager.isLoggedIn()) {
            findViewById(R.id.communication_block).setVisibility(View.VISIBLE);

            findViewById(R.id.accout_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openLogin(SettingActivity.this);
                }
            });

            findViewById(R.id.helper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openHelp(getPageActivity());
                }
            });

        } else {
            findViewById(R.id.communication_block).setVisibility(View.GONE);
        }

        findViewById(R.id.cachesize_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppModel.INSTANCE.getStatistics().trackEvent("profile_cache_click");

                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessage(R.string.str_clear_cache_message);
                // Favorites and cached bitmaps are cleared only after the user confirms the
                // dialog.
                builder.setListener(new DefaultConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // clear all favorite channel
                        List<ChannelFavorite> list = AppModel.INSTANCE.getFavoriteManager().getFavorites();
                        // Each favorite is removed by its channel id through the favorite manager,
                        // one call per entry.
                        for (ChannelFavorite item : list) {
                            AppModel.INSTANCE.getFavoriteManager().removeFavorite(item.getChannelId());
                        }

                        // clear all cache
                        clearCache();
                    }
                });

                AppModel.INSTANCE.getDialogManager().show(SettingActivity.this,
                        builder.create(DefaultConfirmDialog.class));

            }
        });

        versionView.setOnClickListener(versionClickListener);

        // Fills the version row right away, so it shows a value before any update check answers.
        finishIfPaused();
    }

    private void finishIfPaused() {

        String version = VersionUtil.getVersionName(getApplicationContext());
        // Skips the write when the layout has no version_tip view.
        if (cacheSizeView != null) {
            cacheSizeView.setValue(version);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Runs on each resume, so returning to the page repeats the update check, and its
        // callbacks can refresh the version row.
        AppModel.INSTANCE.getUpdateManager().checkUpdate();
    }

    private void clearCache() {

        // Clearing the bitmap cache is handed to YYApp.runTask instead of running inside the
        // confirm callback.
        YYApp.runTask(new Runnable() {
            @Override
            public void run() {
                BitmapCache.getCache().clear();
            }
        });
    }

    /**
     * Default handler for the version row: each tap requests a fresh update check. onUpdateNoNeed
     * later replaces it with noUpdateClickListener.
     */
    private View.OnClickListener versionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger2.debug(this, "--  versionView  --");
            AppModel.INSTANCE.getUpdateManager().checkUpdate();
        }
    };

    @Override
    public void onUpdateError() {
        Logger2.warn(this, "--  onUpdateError --");
        Toast.makeText(getApplicationContext(), getString(R.string.str_check_new_version_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateNoNeed() {
        updateTipView.setVisibility(View.GONE);
        String version = VersionUtil.getVersionName(getApplicationContext());
        // For example, a version name of 1.0 is shown as "1.0", a space, then the newest-version
        // text.
        cacheSizeView.setValue(version + " " + getString(R.string.str_newest_version));
        // From now on, tapping the version row only shows a toast that the app is current instead
        // of checking again, for the rest of this instance.
        versionView.setOnClickListener(noUpdateClickListener);
    }

    private View.OnClickListener noUpdateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Toast.makeText(getApplicationContext(), getString(R.string.str_newest_version), Toast.LENGTH_SHORT)
                    .show();
        }
    };

    @Override
    public void onDownloadProgress(int downloadedSize) {

        // The first progress callback creates and shows the dialog; later ones only update its
        // progress.
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(this, DIALOG_TYPE_PROGRESS);
            progressDialog.setup(R.drawable.icon_define, R.string.dialog_update_new_title,
                    R.string.str_downloading_new_version);
            progressDialog.show();
        }
        progressDialog.setProgress(downloadedSize);
    }

    @Override
    public void onDownloadRes(boolean result) {

        // The dialog is dismissed on both success and failure, and the field is cleared so a later
        // download starts with a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Installation is requested only when the download reports success; a failed download just
        // closes the dialog.
        if (result) {
            AppModel.INSTANCE.getUpdateManager().installUpdate();
        }
    }
}
