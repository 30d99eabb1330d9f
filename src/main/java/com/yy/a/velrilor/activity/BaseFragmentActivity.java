/*
 * Common base for the app's activities. It sets up a translucent status bar with a colored view
 * sized to it, chooses the action bar logo, and registers with dependency injection, the
 * notification center and an activity tracker. It reports page start and stop under the current
 * page name. Paused and saved-state flags follow the lifecycle; they gate the anti-plug-code
 * dialog, answer BaseDialog's isPaused, and decide whether a broken connection finishes the
 * activity. It also reports the app going to foreground or background, routes volume keys to the
 * channel session, and offers action bar and status bar color setters.
 */
package com.yy.a.velrilor.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.app.ActivityTracker;
import com.yy.appmodel.DialogManager;
import com.yy.appmodel.UserSession;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.appmodel.notification.callback.ScreenActionCallBack;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.ActivityLifecycleHelper;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.dialog.Dialogs;
import com.yy.a.widget.dialog.BaseDialog;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.ChannelSessionProxy;
import com.yy.sdk.SelfInfoModel;

import java.util.List;

public abstract class BaseFragmentActivity extends SherlockFragmentActivity implements LoginCallback.AntiPlugCode,
        LoginCallback.Connection, ScreenActionCallBack, BaseDialog.Pausable {
    @InjectBean
    protected UserSession loginService;
    @InjectBean
    protected DialogManager dialogManager;
    /**
     * Set in onPause and cleared in onResumeFragments; finishIfPaused reads it through isPaused.
     */
    private boolean paused = false;
    /**
     * Set once onSaveInstanceState runs and cleared in onResumeFragments; while it is set,
     * onAntiPlugCodeAck shows no dialog.
     */
    private boolean stateSaved = false;
    protected int statusBarHeight;
    private TextView statusBarView;
    /**
     * True only on KitKat and above, after onCreate adds the translucent status flag.
     */
    protected boolean translucentStatusBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Looks up the platform's status_bar_height dimension by name so its pixel height can size
        // the status bar view.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        // The window flag and the decor view change happen before super.onCreate. The status bar
        // view is added only when an action bar already exists at this point; otherwise
        // statusBarView stays null and the status bar color setters do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            translucentStatusBar = true;
            if (getSupportActionBar() != null) {
                //reset action bar
                ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.action_bar_color));
                getSupportActionBar().setBackgroundDrawable(drawable);

                //reset status bar
                statusBarView = new TextView(this);
                statusBarView.setId(R.id.status_bar_id);
                statusBarView.setBackgroundColor(Color.parseColor("#8956BF"));
                ViewGroup.LayoutParams statusBarViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                ViewGroup decoreViewGroup = (ViewGroup) getWindow().getDecorView();
                // The view goes straight into the window's decor view, at full width and status
                // bar height, rather than into the content layout.
                decoreViewGroup.addView(statusBarView, statusBarViewParams);
            }

        }
        super.onCreate(savedInstanceState);
        // Fills loginService and dialogManager, which the later lifecycle and login callbacks use.
        DI.inject(this);
        NotificationCenter.INSTANCE.addObserver(this);
        ActivityLifecycleHelper.attach(this);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // Subclasses choose the logo by overriding isHomeAsUp and useAltLogo; with up
            // navigation on, onOptionsItemSelected handles the home item by finishing.
            if (isHomeAsUp()) {
                bar.setDisplayHomeAsUpEnabled(true);
                if(useAltLogo()) {
                    bar.setLogo(R.drawable.icon_lm_white);
                } else {
                    bar.setLogo(R.drawable.lm_white_ic);
                }
            } else {
                bar.setDisplayHomeAsUpEnabled(false);
                bar.setLogo(R.drawable.lm_ic);
            }
        }
        ActivityTracker.getInstance();
        ActivityTracker.addActivity(this);

        // Runs on every creation, after super.onCreate.
        resetConfigurationDefaults();
    }

    @Override
    protected void onDestroy() {
        // Removes the observer and tracker entries added in onCreate. dialogManager is detached
        // once here, although onResumeFragments attaches it on each resume.
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
        ActivityTracker.getInstance();
        ActivityTracker.removeActivity(this);
        dialogManager.detachActivity(this);
    }

    public boolean useAltLogo() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppModel.INSTANCE.onAppForeground();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Both flags are cleared and the dialog manager is re-attached here, at fragment resume,
        // rather than in onResume.
        stateSaved = false;
        paused = false;
        dialogManager.attachActivity(this);

        reportPageStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is set before calling super, so it already holds while the framework saves
        // state.
        stateSaved = true;
        super.onSaveInstanceState(outState);
        // Ensures the saved bundle is never empty by adding one boolean entry when nothing else
        // was written.
        if (outState.isEmpty()) {
            outState.putBoolean("bug_fix", true);
        }
    }

    protected void reportPageStart() {
        long uid = SelfInfoModel.uid();
        // The page id is the simple class name of getPageActivity(), so a subclass that overrides
        // that method changes which name is passed along with the uid.
        String pageId = getPageActivity().getClass().getSimpleName();
        com.yy.hiidostatis.a.b_2.a().a(uid, pageId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the channel session first. A result of -1 falls back to the default
        // key handling; any other result consumes the key.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Log.d("VolumeControl", "Volume control, keycode : " + keyCode);

            boolean bRes = ChannelSessionProxy.getInstance().adjustSystemVolProxy(KeyEvent.KEYCODE_VOLUME_UP == keyCode, true) == -1;
            if (bRes) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The stop report is sent before paused is set and before super.onPause.
        reportPageStop();
        paused = true;

        // Reports background only when another package's activity is on top of the running tasks
        // at this moment.
        if (isAppInBackground(this)) {
            AppModel.INSTANCE.onAppBackground();
        }

        super.onPause();
    }

    /**
     * Reads the top task through getRunningTasks(1) and returns true only when its top activity
     * belongs to a different package. An empty task list counts as foreground.
     */
    public static boolean isAppInBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    protected void reportPageStop() {
        String pageId = getPageActivity().getClass().getSimpleName();
        com.yy.hiidostatis.a.b_2.a().a(pageId, com.yy.hiidostatis.a.b_2.b_3.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home (up) simply finishes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected Activity getPageActivity() {
        return this;
    }

    public boolean isHomeAsUp() {
        return true;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    protected void onPostLaunch() {
    }

    @Override
    public void registerForContextMenu(View view) {
        // The listener consumes ACTION_UP when the press lasted more than 300 ms and passes every
        // other event through. A down at 1000 ms and an up at 1400 ms gives 400, which is
        // consumed; exactly 300 is not. super still does the actual context menu registration.
        view.setOnTouchListener(new View.OnTouchListener() {
            long mDownTime = 0;
            long mTempTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean hooked = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        mTempTime = System.currentTimeMillis();
                        if (mTempTime - mDownTime > 300) {
                            hooked = true;
                        }
                        break;
                }
                return hooked;
            }
        });
        super.registerForContextMenu(view);
    }

    @Override
    public void onAntiPlugCodeAck(final String token, byte[] image, final String code, String extra) {
        // The image verification dialog opens only when an image arrived and the activity has not
        // saved its state.
        if (image != null && !stateSaved) {
            dialogManager.showInputImageDialog(this, getString(R.string.login_antiplugcode_dialog_title), image,
                    new Dialogs.InputDialog.InputListener() {
                        @Override
                        public void onConfirmed(String extra) {
                            // Empty input only shows a toast. Otherwise the entry is sent for
                            // verification with the token and code from the ack, and a progress
                            // dialog is shown, which onAntiVerifySuccess dismisses through
                            // dialogManager.
                            if (StringUtil.isEmpty(extra)) {
                                ToastUtil.show(getPageActivity(), R.string.login_antiplugcode_empty_info);
                            } else {
                                loginService.verifyAntiPlugCode(token, extra, code);
                                dialogManager.showProgressDialog(BaseFragmentActivity.this,
                                        R.string.dialog_ontime_loading_msg);
                            }
                        }

                        @Override
                        public void onCanceled() {

                        }
                    }
            );
        }
    }

    private void finishIfPaused() {
        // MainActivity is never finished here; any other activity finishes only if a connection
        // break arrives while it is paused.
        if (isPaused() && !(this instanceof MainActivity)) {
            finish();
        }
    }

    @Override
    public void onBroken() {
        finishIfPaused();
    }

    @Override
    public void onAntiVerifySuccess() {
        dialogManager.dismissDialog();
    }

    /**
     * Replaces the current resource configuration with Configuration.setToDefaults values, such as
     * font scale 1, while keeping the display metrics.
     */
    public void resetConfigurationDefaults() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public void setActionBarColor(@ColorRes int color) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
        } else {
            Log.e("BaseFragmentActivity", "get action bar is null");
        }
    }

    public void setActionBarDrawable(Drawable drawable) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(drawable);
        } else {
            Log.e("BaseFragmentActivity", "get action bar is null");
        }
    }

    public void setStatusBarColor(@ColorRes int color) {
        // Does nothing when onCreate did not add the status bar view, for example below KitKat or
        // without an action bar.
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(getResources().getColor(color));
        }
    }

    public void setStatusBarColorHex(String color) {
        if (statusBarView != null) {
            // Color.parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException
            // on unknown formats.
            statusBarView.setBackgroundColor(Color.parseColor(color));
        }
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setThemeColor(@ColorRes int color) {
        // Needs an action bar; without one neither color changes and only an error is logged.
        if(getSupportActionBar() != null) {
            setActionBarColor(color);
            setStatusBarColor(color);
        } else {
            Log.e("BaseFragmentActivity", "get action bar is null");
        }
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {
        // Screen off is reported as the app going to background. Screen on reports nothing;
        // foreground is reported again from onResume.
        AppModel.INSTANCE.onAppBackground();
    }
}
