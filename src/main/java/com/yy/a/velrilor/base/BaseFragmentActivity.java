/*
 * Base activity that screens extend. Before super.onCreate it reads the status bar height,
 * optionally tints the status bar, resets the resource configuration and sets up the action bar.
 * It then restarts through the splash screen unless exactly one app instance is counted. On resume
 * it subscribes five event-bus handlers into a fixed array that onPause unsubscribes, and
 * onResumeFragments clears the paused flag that gates dialogs through ShowGuard. Rx work handed to
 * addDisposable is disposed in onDestroy along with the presenter, and ActionBarSherlock-style
 * menu callbacks are bridged through wrapper overloads.
 */
package com.yy.a.velrilor.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.duowan.mobile.YYApp;
import com.yy.velrilor.R;
import com.yy.a.velrilor.app.inst.AppInstance;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.call.control.CallController;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.app.velrilor.basesdk.data.params.CodeParam;
import com.yy.app.velrilor.basesdk.data.params.CountParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.DescriptionEvent;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.a.velrilor.basesdk.report.event.ReportTextEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.login.LoginActivity;
import com.yy.app.velrilor.main.CheckMaintainerNoticeResult;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.app.velrilor.main.MaintainerNoticeDialog;
import com.yy.app.velrilor.main.PrivacyAgreementApi;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.udbauth.AuthSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the presenter type; whatever a subclass assigns to presenter is released in onDestroy.
 */
public class BaseFragmentActivity<T extends BaseViewModel> extends AppCompatActivity
        implements BaseDialog.ShowGuard {

    protected T presenter;
    /**
     * True from onPause until the next onResumeFragments; shouldNotShowDialog returns it, so
     * dialogs are held back while paused.
     */
    private boolean paused = false;
    /**
     * Set in onSaveInstanceState and cleared in onResumeFragments.
     */
    private boolean instanceStateSaved = false;
    LoginApi loginManager;
    EventBus eventBus;
    /**
     * One slot per bus subscription made in onResume: slots 0 to 4 hold the description,
     * report-text, count, code and login-result handlers, each resume overwrites them and onPause
     * unsubscribes the whole array.
     */
    Disposable[] subscriptions = new Disposable[5];
    private List<Disposable> disposables;   //页面所用的Rx异步回调集合
    protected int statusBarHeight;
    private TextView statusBarBg;
    protected boolean statusBarTinted = false;
    protected CommonDialog dialogHelper = null;
    /**
     * Key of the last maintainer-notice check, 0 meaning none yet; the kick-out dialog resets it
     * to 0 so the next login checks again.
     */
    protected long lastRequestId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These four steps run before super.onCreate and before the instance check below, so they
        // run even for an activity that finishes at once.
        setupStatusBar();
        resetConfiguration();
        setupActionBar();
        canLockScreen();
        super.onCreate(savedInstanceState);

        // Any count other than exactly one sends the app back through the splash screen and
        // finishes this activity; the fields set below then stay null, which is why onResume,
        // reportPageView, addDisposable and onDestroy check for null.
        if (AppInstance.sInstanceCount != 1) {
            Logger.info(this, "BaseFragmentActivity oncreate() :reInitApp");
            AppInstance.startSplash(getApplicationContext());
            finish();
            return;
        }

        loginManager = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Overrides of buildStatisContent may return null to skip this report.
        StatisContent statisContent = buildStatisContent();
        if (statisContent != null) {
            HiidoSDK.a().a("yznavigation4android", statisContent);
        }
        disposables = new ArrayList<>();
        // The older screens' callbacks (LiveCallback, LoginCallback...) reach the screen through here.
        NotificationCenter.INSTANCE.addObserver(this);
    }


    /**
     * Reads loginManager, so it must run after onCreate fetches it; uid is 0 when not logged in
     * and the stack count is 0 when no ActivityManager is available.
     */
    protected StatisContent buildStatisContent() {
        StatisContent content = new StatisContent();
        content.a("app_version", AppInfoUtils.getVersionName(getApplicationContext()));
        long uid = 0;
        if (loginManager.isLoggedIn()) {
            uid = loginManager.getUid();
        }
        content.a("uid", uid);
        content.a("activity_class", this.getClass().getName());
        int openActivityCount = 0;
        // 获取当前任务栈中的 Activity 数量
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
            openActivityCount = runningTaskInfoList.get(0).numActivities;
        }
        content.a("activity_stack_index", openActivityCount);
        return content;
    }

    protected void setupStatusBar() {
        // 从系统资源包“android”中读取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        // Tinting needs API 20 or later and a subclass returning true from shouldUseStatusBarTint;
        // the window then draws under a translucent status bar and a plain view of status-bar
        // height is added to the decor view as its background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && shouldUseStatusBarTint()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarTinted = true;
            statusBarBg = new TextView(this);
            statusBarBg.setId(R.id.status_bar_bg);
            statusBarBg.setBackgroundColor(Color.parseColor("#8956BF"));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            ((ViewGroup) getWindow().getDecorView()).addView(statusBarBg, params);
        }
    }
    /**
     * @param color status bar background color.
     */
    protected void setStatusBarColor(int color) {
        // statusBarBg exists only when tinting was set up, so otherwise these setters do nothing.
        if (statusBarBg != null) {
            statusBarBg.setBackgroundColor(color);
        }
    }
    /**
     * @param colorResId status bar background color resource id.
     */
    public void setStatusBarColorRes(int colorResId) {
        if (statusBarBg != null) {
            statusBarBg.setBackgroundColor(ContextCompat.getColor(this, colorResId));
        }
    }
    /**
     * @param colorResId status bar background color string, parsed by {@link Color#parseColor(String)}.
     */
    public void setStatusBarColorHex(String colorResId) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setStatusBarColor(Color.parseColor(colorResId));
    }

    protected int getToolbarTotalHeight(){
        int statusBarHeight = this.statusBarHeight;
        float toolbarHeight = 50F;
        // Example: with statusBarHeight 72 and dpToPx returning 150 for 50 dp, the result is 222
        // px.
        return statusBarHeight + ScreenUtils.dpToPx(getApplicationContext(), toolbarHeight);
    }
    private void setupActionBar() {
        // Removes the action bar shadow on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActionBar at = getSupportActionBar();
            if (at != null) {
                at.setElevation(0.0F);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(true);
            // When enabled, home, title and a logo chosen by shouldUseWhiteLogo are shown;
            // otherwise they are hidden and only the icon is set.
            if (isActionBarEnabled()) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                if(shouldUseWhiteLogo()){
                    actionBar.setLogo(getActionBarWhiteLogoRes());
                } else{
                    actionBar.setLogo(getActionBarLogoRes());
                }
            } else {
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setIcon(R.drawable.actionbar_logo);
            }
        }
    }
    public void setActionBarIcon(Drawable icon) {
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            // The drawable becomes the action bar background, not its icon.
            ac.setBackgroundDrawable(icon);
        } else {
            android.util.Log.e("BaseFragmentActivity", "get action bar is null");
        }
    }
    private void canLockScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Colors the system navigation bar with colorPrimary on API 21 and later.
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // eventBus is null when onCreate returned early.
        if (eventBus == null) {
            return;
        }

        // The subscription from the previous resume was already dropped in onPause, so this slot
        // is simply overwritten.
        subscriptions[0] = eventBus.subscribe(DescriptionEvent.class, event -> {
            showKickOutDialog(event);
        }, true);

        subscriptions[1] = eventBus.subscribe(ReportTextEvent.class, event -> {
            showNoticeDialog(event);
        });
        subscriptions[2] = eventBus.subscribe(CountParam.class, new Consumer<CountParam>() {
            @Override
            public void accept(CountParam event) throws Exception {
                // Shows an untitled dialog with the network error text whose OK listener does
                // nothing.
                getDialogHelper().showOkDialogEmptyTitle(ResourceUtil.getString3(R.string.network_error), true, true, new CommonDialog.OnOkListener() {
                    @Override
                    public void onOk() {

                    }
                });
            }
        }, true);

        subscriptions[3] = eventBus.subscribe(CodeParam.class, new Consumer<CodeParam>() {
            @Override
            public void accept(CodeParam event) throws Exception {
                // A CodeParam event dismisses whatever dialog getDialogHelper holds.
                getDialogHelper().dismiss();
            }
        }, true);

        subscriptions[4] = eventBus.subscribe(LoginResultEvent.class, new Consumer<LoginResultEvent>() {
            @Override
            public void accept(LoginResultEvent event) throws Exception {
                // Checks the maintainer notice only when both type and result are 0.
                if (event.type == 0 && event.result == 0) {
                    checkMaintainerNotice(event.loginUid);
                }
            }
        }, true);

        // Passes the blocked duration, not a uid, as the key checkMaintainerNotice compares with
        // lastRequestId.
        if (LoginGuard.isBlocked()) {
            checkMaintainerNotice(LoginGuard.getBlockedDuration());
        }
    }
    /**
     * Clears lastRequestId, mutes the channel only when both channel and media components exist,
     * sets any call controller to IDLE, then shows a confirm dialog built from the event's HTML
     * description.
     */
    private void showKickOutDialog(DescriptionEvent event) throws Exception {
        lastRequestId = 0;
        ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        MediaSession mediaSession = ComMgrImpl.getInstance().getComponentById(2, MediaSession.class);
        if (channelService != null && mediaSession != null) {
            channelService.setMuted(true);
        }

        CallController controller = ComMgrImpl.getInstance().getComponentById(106, CallController.class);
        if (controller != null) {
            controller.setState(CallState.IDLE);
        }

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder()
                .setMessage(Html.fromHtml(event.description))
                .setPositiveText(R.string.btn_confirm)
                .setDialogListener(new TimePickerListeners.OnTimeChangeListener() {
                    @Override
                    public void onHourSelected(int hour) {
                        // On confirm, LoginActivity stays as is, MainPageActivity opens login but
                        // stays open, and every other screen opens login and finishes.
                        if (BaseFragmentActivity.this instanceof LoginActivity) {

                        } else {
                            if (BaseFragmentActivity.this instanceof MainPageActivity) {
                                ActivityNavigator.openLogin(getHostActivity());
                            } else {
                                ActivityNavigator.openLogin(getHostActivity());
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onMinuteSelected(int minute) {

                    }
                });
        // Both builder and dialog are made non-cancelable, so the user must press confirm.
        builder.setCancelable(false);
        ConfirmDialog confirmDialog = builder.build(ConfirmDialog.class);
        confirmDialog.setCancelable(false);
        DialogControl.INSTANCE.show(confirmDialog);
    }
    /**
     * Same dialog as the kick-out one, but cancelable and with no action on confirm.
     */
    private void showNoticeDialog(ReportTextEvent event) throws Exception {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder()
                .setMessage(Html.fromHtml(event.text))
                .setPositiveText(R.string.btn_confirm)
                .setDialogListener(new TimePickerListeners.OnTimeChangeListener() {
                    @Override
                    public void onHourSelected(int hour) {

                    }

                    @Override
                    public void onMinuteSelected(int minute) {

                    }
                });
        builder.setCancelable(true);
        ConfirmDialog confirmDialog = builder.build(ConfirmDialog.class);
        confirmDialog.setCancelable(true);
        DialogControl.INSTANCE.show(confirmDialog);
    }


    private PrivacyAgreementApi maintainerService = null;

    /**
     * Runs only when a subclass returns true from shouldCheckMaintainerNotice, and skips repeats:
     * with lastRequestId 0, key 42 is checked and stored, 42 again returns at once, and 43 is
     * checked and replaces it.
     */
    private void checkMaintainerNotice(long loginUid) {
        if (shouldCheckMaintainerNotice()) {
            if (lastRequestId == 0 || loginUid != lastRequestId) {
                lastRequestId = loginUid;
            }else{
                return;
            }
        }else{
            return;
        }

        String app = "yuezhan";
        String deviceId = HiidoSDK.a().c(YYApp.appContext);
        String channel = AppInfoUtils.getChannel(YYApp.appContext);
        String udbCallBack = AuthSDK.d();
        // The request runs on the scheduled scheduler and its result is handled on the main
        // thread; the subscription is tracked so onDestroy disposes it.
        addDisposable(getMaintainerService().checkAgreement(app, deviceId, channel, udbCallBack)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckMaintainerNoticeResult>() {
                               @Override
                               public void accept(CheckMaintainerNoticeResult result) throws Exception {
                                   Logger.info(BaseFragmentActivity.this, "CheckMaintainerNoticeResult result = %s", result);
                                   // The notice dialog shows only when data exists, agree is 0 and
                                   // phase is nonzero; errors are only logged.
                                   if (result.data != null && result.data.agree == 0) {
                                       if (result.data.phase != 0) {
                                           MaintainerNoticeDialog.show((FragmentActivity) getHostActivity(), result.data.url, result.data.phase);
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Logger.error(BaseFragmentActivity.this, "checkMaintainerNoticeResult onError", throwable);
                               }
                           }
                ));
    }

    private PrivacyAgreementApi getMaintainerService() {
        // Built once on first use from the URL in the AppConfig component and reused afterwards.
        if (maintainerService == null) {
            maintainerService = HttpManager.createService(ComMgrImpl.getInstance().getComponentById(0, AppConfig.class).getZhuiyaUrl()).create(PrivacyAgreementApi.class);
        }
        return maintainerService;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Resumed fragments end the paused, state-saved window, so dialogs may show again.
        instanceStateSaved = false;
        paused = false;

        reportPageView();

        DialogControl.INSTANCE.onActivityResume(this);
    }

    protected void reportPageView() {
        // loginManager is null after the early return in onCreate.
        if (loginManager == null){
            return;
        }
        long uid = NumberUtils.parseLongOrZero(loginManager.getLoginUserInfo().uid);
        String activityClassName = this.getClass().getSimpleName();
        HiidoSDK.a().a(uid, activityClassName);
    }

    @Override
    protected void onPause() {
        // The leave report goes out before the paused flag is set and the five bus subscriptions
        // are dropped; onResume subscribes them again.
        reportPageLeave();

        paused = true;
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
        super.onPause();
    }

    protected void reportPageLeave() {
        String activityClassName = this.getClass().getSimpleName();
        HiidoSDK.a().a(activityClassName, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stays true until onResumeFragments; isInstanceStateSaved exposes it.
        instanceStateSaved = true;
        super.onSaveInstanceState(outState);

        if(outState.isEmpty()) {
            // keep the saved bundle non-empty
            outState.putBoolean("bug_fix", true);
        }
    }

    /** The older screens build their menus through ActionBarSherlock's types: they get this menu wrapped. */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // The wrapper overload is called every time and the menu shows only if it and super both
        // return true; since the default wrapper returns true, super decides.
        boolean show = super.onCreateOptionsMenu(menu);
        return onCreateOptionsMenu(new MenuWrapper(menu)) && show;
    }

    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The wrapper overload gets the first chance; if it returns false, Home finishes the
        // activity and other items go to super.
        if (onOptionsItemSelected(new MenuItemWrapper(item))) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void registerForContextMenu(View view) {
        // Replaces any touch listener already on the view. A press held over 300 ms consumes its
        // ACTION_UP: down at 1000 ms and up at 1350 ms returns true, so the view's own click
        // handling never gets that up event, while shorter presses pass through.
        view.setOnTouchListener(new View.OnTouchListener() {
            long t = 0;
            long now = 0;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        t = System.currentTimeMillis();
                        return false;
                    case MotionEvent.ACTION_UP:
                        now = System.currentTimeMillis();
                        boolean isLongClick = (now - t) > 300;
                        return isLongClick;
                }
                return false;
            }
        });
        super.registerForContextMenu(view);
    }
    @Override
    protected void onDestroy() {
        // After super.onDestroy, the observer is removed, the presenter released, every tracked
        // disposable disposed and the list cleared, then DialogControl is told.
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);

        if (presenter != null) {
            presenter.release();
        }

        if (disposables != null) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            disposables.clear();
        }

        DialogControl.INSTANCE.onActivityDestroy(this);
    }

    @Override
    public boolean shouldNotShowDialog() {
        // While paused, BaseDialog.ShowGuard is told not to show dialogs.
        return paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isInstanceStateSaved() {
        return instanceStateSaved;
    }

    /**
     * These hooks are read only from setupStatusBar and setupActionBar during onCreate, so their
     * results matter only at creation.
     */
    public boolean shouldUseStatusBarTint() {
        return false;
    }

    public boolean shouldUseWhiteLogo() {
        return false;
    }

    /**
     * 设置actionbar左上角logo是否展示，默认展示
     */
    public boolean isActionBarEnabled() {
        return true;
    }

    @DrawableRes
    public int getActionBarWhiteLogoRes() {
        return R.drawable.actionbar_white_logo_with_back;
    }

    @DrawableRes
    public int getActionBarLogoRes() {
        return R.drawable.actionbar_logo_with_back;
    }
    public void resetConfiguration() {
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        // setToDefaults resets values such as the font scale to 1, and resources loaded afterwards
        // use that configuration.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public CommonDialog getDialogHelper() {
        // Created lazily on first use and reused for this activity's lifetime.
        if (dialogHelper == null) {
            dialogHelper = new CommonDialog(getHostActivity());
        }
        return dialogHelper;
    }
    protected void addDisposable(Disposable disposable) {
        // Before onCreate creates the list, or after its early return, the disposable is not
        // tracked and onDestroy will not dispose it.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }
    /**
     * Dialogs and navigation use this as their host; the notice dialog casts it to
     * FragmentActivity, so an override must return one.
     */
    protected Activity getHostActivity() {
        return this;
    }
    /**
     * Off by default, so the maintainer-notice check does nothing unless a subclass returns true.
     */
    protected boolean shouldCheckMaintainerNotice() {
        return false;
    }

    /** The older screens' name for the activity itself. */
    public FragmentActivity getPageActivity() {
        return this;
    }

    /** The older screens' action bar tint. */
    public void setActionBarColor(int colorResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(ContextCompat.getColor(this, colorResId)));
        }
    }
}
