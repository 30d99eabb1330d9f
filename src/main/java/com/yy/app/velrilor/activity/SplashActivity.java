/*
 * Decides where a launch from the launcher leads. If the frontmost task already holds other
 * activities, the splash just finishes. Otherwise it navigates at once when AppManager reports the
 * app ready, or posts a SplashJumpTask 2000 ms later when it is not. navigateAfterSplash then
 * picks the guide or the main page from the show_guide preference. On each resume it adds a
 * home-screen shortcut unless a preference flag or a launcher query shows one already exists.
 */
package com.yy.app.velrilor.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;

import java.util.List;

public class SplashActivity extends SherlockActivity {
    
    /**
     * Set to true once the shortcut broadcast is sent; hasShortcut checks it first so later
     * resumes skip the launcher query.
     */
    public static final String INSTALL_SHORTCUT_PREF = "install_shortcut";

    /**
     * The no-argument Handler binds to the creating thread's looper, here the main thread, so the
     * delayed jump runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(this, "startApp SplashActivity onCreate");
        // For example, tapping the launcher icon while the app's task holds two activities just
        // closes the splash and shows the existing stack.
        if (hasOtherActivity()) {
            LogUtil.info(this, "not first launch ");
            finish();
        } else {
            AppManager appManager = AppManager.INSTANCE;
            if (appManager.isAppReady(getApplication())) {
                // 已经初始化过，直接跳转
                navigateAfterSplash();
            } else {// 未初始化，延迟2秒
                handler.postDelayed(new SplashJumpTask(this), 2000);
            }
            // The layout is set on both ready and delayed paths; finish only schedules teardown,
            // so this still runs.
            setContentView(R.layout.activity_splash);
            if ("taobao".equals("tencent")) {
                findViewById(R.id.openny_banner).setVisibility(View.VISIBLE);
            }
        }
    }


    final void navigateAfterSplash() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the guide appears until GuideClickListener stores false.
        boolean isFirstLaunch = pref.getBoolean("show_guide", true);
        // Finishing before the start still lets the next activity open, since finish only marks
        // this one for teardown.
        finish();
        if (isFirstLaunch) {
            NavigationUtil.openGuide(this);
        } else {
            NavigationUtil.openMainWithTab(this, 0);
            // Only the main page gets the slide transition; the guide opens with the default
            // animation.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onDestroy() {
        // The delayed jump must not navigate from a splash that is already gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from the check or the broadcast is logged so resume continues.
        try {
            if (!hasShortcut()) {
                createShortcut();
            }
        } catch (Exception e) {
            LogUtil.error(this, "install shortcut error!");
        }
    }


    private void createShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = getResources().getString(R.string.app_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                R.drawable.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // Asks the launcher not to add a second icon with the same name.
        shortcut.putExtra("duplicate", false);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut relaunches this splash, so it goes through the same routing.
        intent.setComponent(new ComponentName(getPackageName(), SplashActivity.class.getName()));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcut);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Editor editor = pref.edit();
        // The flag is stored right after sending, whether or not the launcher accepted the
        // broadcast.
        editor.putBoolean(INSTALL_SHORTCUT_PREF, true);
        editor.commit();
    }
    
    
    
    /**
     * Returns true when the current task already holds more than one activity.
     */
    private boolean hasOtherActivity() {
        boolean res = false;
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (!CollectionUtils.isEmpty(runningTasks)) {
            RunningTaskInfo runningTaskInfo = runningTasks.get(0);
            // A count of 1 means only this splash is in the task.
            if (runningTaskInfo.numActivities > 1) {
                LogUtil.debug(this, "no current activity");
                return true;
            }
        }
        return res;
    }

    private boolean hasShortcut() {
        boolean res = false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        res = pref.getBoolean(INSTALL_SHORTCUT_PREF, false);
        // The launcher is queried only while the flag is unset.
        if (!res) {
            ContentResolver cr = getContentResolver();
            // Trimmed app_name is matched against the title column, the same name the shortcut is
            // created with.
            String string = getString(R.string.app_name).trim();
            Uri myFavoritesAction2dUri = Uri
                    .parse("content://com.android.launcher.settings/favorites?notify=true");
            Cursor c = cr.query(myFavoritesAction2dUri, new String[] {
                    "title", "iconResource"
            }, "title=?", new String[] {
                string
            }, null);
            // One or more matching rows count as an existing shortcut.
            if (c != null && c.getCount() > 0) {
                res = true;
            }
            // The cursor is closed whether or not rows matched.
            if (c != null) {
                c.close();
            }
        }
        return res;
    }
}
