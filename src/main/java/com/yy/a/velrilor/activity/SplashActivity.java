/*
 * Runs the launch screen: it decides whether to show the guide, a notification target, a splash ad
 * or the home page, and preloads later splash images in the background. onCreate stores the first
 * launch time and leaves at once if the task already holds other activities. Otherwise it reports
 * the launch, subscribes to the ad config stream and calls launchNext, directly or after one
 * second. Ad data reaches onCallback, which either shows an image ad with a timed message or
 * schedules a short timeout. Both handler messages end in openHomePage, which picks a tab from the
 * fields set by onGetGotoTabsSuccess. Separately, retryIndex walks up to five ad slots and then a
 * fallback ad, preloading their images one after another.
 */
package com.yy.a.velrilor.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.appmodel.UrlConfig;
import com.yy.a.appmodel.ad.SplashAdInfo;
import com.yy.a.appmodel.app.ThemeConfig;
import com.yy.a.appmodel.notification.callback.AdCallback;
import com.yy.a.appmodel.live.NotificationMessage;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.util.ImageLoadUtil;
import com.yy.androidlib.di.InjectBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import rx.Subscription;
import rx.functions.Action1;

public class SplashActivity extends BaseFragmentActivity implements AdCallback.GoTabs, AdCallback.SplashAd {
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms; the L suffix keeps the product in long arithmetic.
     */
    public static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    public static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";

    public static final String KEY_INSTALL_SHORTCUT = "install_shortcut";
    public static final int MODE_DEFAULT = 2;
    /**
     * Message 1 is the ad display timer and message 2 the no-ad timeout from scheduleTimeout; the
     * handler treats both the same way.
     */
    private static final int MSG_SKIP_AD = 1;
    /**
     * Number of ad slots preloaded through retryIndex before the fallback ad is loaded instead.
     */
    private static final int MAX_AD_RETRIES = 5;

    public static final String KEY_IS_NEW_USER = "is_new_user";

    ImageView adImage;
    TextView skipText;
    @InjectBean
    private ThemeConfig splashAdManager;

    private int gotoTab = 0;
    private int userType = 0;
    private boolean gotoSingleLiveTab = false;
    /**
     * Slot currently being preloaded; loadImage's listener also compares it with MAX_AD_RETRIES to
     * route each finished image to a slot or to the fallback.
     */
    private int retryIndex = 0;
    /**
     * Set before leaving for the guide or home page, so a late fallback preload in
     * onFallbackLoaded does not open the home page a second time.
     */
    private boolean navigated = false;
    /**
     * Holds the result of recordEvent in onCallback, or false when no usable ad came;
     * onFallbackLoaded opens home only while this is false.
     */
    private boolean adAllowed = true;
    /**
     * Set once a valid slot ad starts preloading; it stretches the scheduleTimeout delay from 500
     * to 3000 ms.
     */
    private boolean useLongDelay = false;

    /**
     * Index 0 holds the config-loaded stream and index 1 the ad-list stream. Both are released in
     * finish() and onDestroy().
     */
    private Subscription[] subscriptions = new Subscription[2];

    /**
     * Bound to the main looper, so delayed runnables and ad timers run on the UI thread and can
     * navigate.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SKIP_AD:
                case 2:
                    openHomePage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A stored 0 means no launch time yet, so the time is written only on the first run and
        // later runs keep it.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        long firstLaunchTime = sp.getLong(KEY_FIRST_LAUNCH_TIME, 0L);
        long now = System.currentTimeMillis();
        if (firstLaunchTime == 0L) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(KEY_FIRST_LAUNCH_TIME, now);
            editor.apply();
        }
        Logger2.info(this, "startApp SplashActivity onCreate");
        // If the top task already has more than one activity, the splash screen was started over a
        // running app and just closes.
        if (isAppAlreadyRunning()) {
            Logger2.info(this, "not first launch ");
            finish();
        } else {
            finishIfPaused();

            // Subscribing before launchNext lets the config stream deliver even when navigation
            // happens right away.
            subscribeAdState();
            // When the app model is not ready, launchNext waits 1000 ms; onDestroy's handler
            // cleanup cancels this if the screen goes first.
            if (AppModel.INSTANCE.isInitialized(getApplication())) {
                launchNext();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchNext();
                    }
                }, 1000);
            }

            setContentView(R.layout.activity_splash);
            adImage = (ImageView) findViewById(R.id.splash_ad_image);
            skipText = (TextView) findViewById(R.id.skip_ad);
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops a pending ad timer so it cannot call openHomePage after this tap has
                    // already done so.
                    handler.removeMessages(MSG_SKIP_AD);
                    openHomePage();
                }
            });

            String channel = "official";
            if ("taobao".equals(channel)) {
                findViewById(R.id.splash_slogan).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.info(this, "startApp SplashActivity onCreate");
        // Clears the delayed launchNext and both message kinds, so nothing navigates after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        unsubscribeAll();
    }


    private void launchNext() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag defaults to true, so on a fresh install the guide opens.
        boolean isFirstLaunch = sp.getBoolean("show_guide", true);
        if (isFirstLaunch) {
            // Marks navigation done so a later fallback preload will not also open the home page.
            navigated = true;
            finish();
            ActivityNavigator.openGuide(this, gotoSingleLiveTab, gotoTab);
        } else {
            NotificationMessage notificationMessage = getIntent().getParcelableExtra("push_notification");
            if (notificationMessage == null) {
                // Without a push payload, splash info is requested and this screen stays open
                // until an ad callback or handler message moves on.
                AppModel.INSTANCE.getSplashModel().requestSplashInfo();
            } else {
                finish();
                ActivityNavigator.openFromNotification(this, 0, notificationMessage);
            }
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The shortcut check and install run on every resume, but any exception from them is
            // only logged.
            if (!hasShortcut()) {
                createShortcut();
            }
        } catch (Exception e) {
            Logger2.error(this, "install shortcut error!");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unsubscribing here stops both ad streams as soon as navigation calls finish, before
        // onDestroy.
        unsubscribeAll();
    }

    private void unsubscribeAll() {
        if (subscriptions[0] != null) {
            subscriptions[0].unsubscribe();
        }
        if (subscriptions[1] != null) {
            subscriptions[1].unsubscribe();
        }
    }


    private void createShortcut() {
        // 创建快捷方式的Intent
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // The "duplicate" extra is set to false so the launcher is asked not to add a second copy.
        shortcutintent.putExtra("duplicate", false);

        Intent actionIntent = new Intent(Intent.ACTION_MAIN);
        actionIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut starts this splash activity as a launcher entry.
        ComponentName sTestcomponent = new ComponentName(getPackageName(), SplashActivity.class.getName());
        actionIntent.setComponent(sTestcomponent);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);

        // 发送广播
        sendBroadcast(shortcutintent);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_INSTALL_SHORTCUT, true);
        // The flag is written after the broadcast so later hasShortcut calls return true without
        // querying the launcher.
        editor.commit();

    }

    private boolean isAppAlreadyRunning() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the top task is read; numActivities above 1 means activities already sit under this
        // one.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (!CollectionUtils.isEmpty(runningTaskInfos) && runningTaskInfos.get(0).numActivities > 1) {
            Logger2.debug(this, "no current activity");
            return true;
        }
        return false;
    }

	/*
     * 判断是否存在快捷方式
	 */

    private boolean hasShortcut() {
        // The saved flag is checked first; only when it is false are the launcher favorites
        // searched for a row titled with the trimmed app name.
        boolean isInstallShortcut = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        isInstallShortcut = sp.getBoolean(KEY_INSTALL_SHORTCUT, false);
        if (!isInstallShortcut) {
            final Uri CONTENT_URI = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");

            Cursor cursor = getContentResolver().query(CONTENT_URI, new String[]{"title",
                            "iconResource"}, "title=?",
                    new String[]{getString(R.string.app_name).trim()}, null);

            // A null cursor, for example when that provider is absent, leaves the result false.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isInstallShortcut = true;
                }
                cursor.close();
            }
        }
        return isInstallShortcut;
    }

    /**
     * Without the single-live flag the home page opens on tab 0. Otherwise userType picks the tab:
     * 1 uses gotoTab only within a week of the first launch, 2 only after a week, 3 always,
     * anything else tab 0. Example: userType 1 and a first launch three days ago gives gotoTab; at
     * eight days it gives tab 0. A stored 0 makes the difference count as more than a week.
     */
    private void openHomePage() {
        navigated = true;
        finish();
        Logger2.debug("is_goto_single_live_tab", gotoSingleLiveTab ? "true" : "false");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        //首次登陆时间
        long firstLunchTime = sp.getLong(KEY_FIRST_LAUNCH_TIME, 0L);
        long now = System.currentTimeMillis();
        if (!gotoSingleLiveTab) {
            ActivityNavigator.openMain(this, 0);
        } else {

            if (userType == 0) {
                ActivityNavigator.openMain(this, 0);
            } else if (userType == 1) {
                //首次登陆时间在一周内
                if (now - firstLunchTime < ONE_WEEK_MILLIS) {
                    ActivityNavigator.openMain(this, gotoTab);
                } else {
                    ActivityNavigator.openMain(this, 0);
                }

            } else if (userType == 2) {

                if (now - firstLunchTime < ONE_WEEK_MILLIS) {
                    ActivityNavigator.openMain(this, 0);
                } else {
                    ActivityNavigator.openMain(this, gotoTab);
                }
            } else if (userType == 3) {
                ActivityNavigator.openMain(this, gotoTab);
            } else {
                ActivityNavigator.openMain(this, 0);
            }
        }
    }

    private void scheduleTimeout() {
        // 500 ms when no slot ad is preloading, 3000 ms once one is.
        long delay = 500;
        if (useLongDelay) {
            delay = 3000;
        }
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessageDelayed(msg, delay);
    }

    //开屏广告数据回调
    @Override
    public void onCallback(final SplashAdInfo ad) {
        // A null ad or type -1 means nothing to show, so only the timeout runs and adAllowed
        // becomes false.
        if (ad != null && ad.type != -1) {
            // recordEvent's boolean decides whether the ad may be shown.
            adAllowed = AppModel.INSTANCE.getSplashModel().recordEvent(ad.adKey);
            // Only type 0 image ads that have a URL, have enabled equal to 1 and are allowed are
            // displayed; anything else falls back to the timeout.
            if (ad.type == 0 && !CollectionUtils.isEmpty(ad.imageUrl) && ad.enabled == 1 && adAllowed) {
                ImageLoadUtil.displayImage(adImage, ad.imageUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        // If the ad image fails or is cancelled, the app goes straight to the home
                        // page.
                        openHomePage();
                    }

                    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        adImage.setVisibility(View.VISIBLE);
                        skipText.setVisibility(View.VISIBLE);
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppModel.INSTANCE.getStatModel().onEvent("clickstartpage");
                                // A tap cancels the display timer. actionType 0 restarts it; 1
                                // opens a video and 3 a main tab, both parsing actionValue as a
                                // decimal integer; 2 opens actionValue as a web page.
                                handler.removeMessages(MSG_SKIP_AD);
                                switch (ad.jump.actionType) {
                                    case 0:
                                        handler.sendEmptyMessageDelayed(MSG_SKIP_AD, ad.duration * 1000);
                                        break;
                                    case 1:
                                        handler.removeMessages(MSG_SKIP_AD);
                                        int videoId = Integer.valueOf(ad.jump.actionValue);
                                        ActivityNavigator.openVideo(SplashActivity.this, 0, videoId);
                                        finish();
                                        break;
                                    case 2:
                                        ActivityNavigator.openWebPage(SplashActivity.this, 0, ad.jump.actionValue);
                                        finish();
                                        break;
                                    case 3:
                                        int index = Integer.valueOf(ad.jump.actionValue);
                                        ActivityNavigator.openMain(SplashActivity.this, index);
                                        finish();
                                        break;
                                    default:
                                        break;
                                }
                                AppModel.INSTANCE.getSplashModel().recordEvent("ADClickEvent");
                            }
                        });
                        // duration is in seconds, so 3 gives a 3000 ms timer before the home page
                        // opens.
                        handler.sendEmptyMessageDelayed(MSG_SKIP_AD, ad.duration * 1000);
                    }

                    @Override public void onLoadingCancelled(String imageUri, View view) {
                        openHomePage();
                    }
                });
            } else {
                scheduleTimeout();
            }
        } else {
            scheduleTimeout();
            adAllowed = false;
        }
    }

    public void finishIfPaused() {
        // Reads the service value from the raw config, formats the report URL with 14, 2 and that
        // value, and appends the uid; nothing is reported while the uid is 0.
        int liveService = getConfigInt(getResources().getString(R.string.service));
        String streamUrl = UrlConfig.INSTANCE.getReportUrlFormat();
        long uid = AppModel.INSTANCE.getLoginModel().getUid();
        if (uid != 0) {
            String pausedUrl = String.format(Locale.ENGLISH, streamUrl, 14, 2, liveService) + "&uid=" + uid;
            AppModel.INSTANCE.getReportModel().report(pausedUrl);
        }
    }

    @Override
    public void onGetGotoTabsSuccess(boolean isLive, int tabIndex, int autoRoom) {
        // These values are read later by openHomePage, so they take effect only if this runs
        // before navigation. autoRoom is also saved under KEY_IS_NEW_USER.
        gotoSingleLiveTab = isLive;
        gotoTab = tabIndex;
        userType = autoRoom;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_IS_NEW_USER, autoRoom);
        editor.apply();
    }

    @Override
    public void onGetGotoTabsFailed(boolean isLive, int tabIndex, int autoRoom) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        // On failure, 0 is saved and the fields keep their defaults, so the home page opens on tab
        // 0.
        editor.putInt(KEY_IS_NEW_USER, 0);
        editor.apply();
    }

    private int getConfigInt(String key) {
        Properties properties = new Properties();
        InputStream stream;
        try {
            stream = getApplicationContext().getResources()
                    .openRawResource(R.raw.config);
            // On an IOException the properties stay empty and the method returns the default 1.
            properties.load(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing key also yields 1; a non-numeric value makes Integer.valueOf throw.
        return Integer.valueOf(properties.getProperty(key, "1"));
    }

    private void subscribeAdState() {
        // Slot 0 holds the config stream; its value decides whether the ad list stream is
        // subscribed.
        subscriptions[0] = splashAdManager.observeConfigLoaded().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                subscribeSecondaryAd(enabled);
            }
        });
    }

    private void loadCurrentAd() {
        loadAdAt(retryIndex);
    }

    private void loadAdAt(int index) {
        // A null or invalid slot starts no image load, so no completion comes back and the chain
        // of slots stops there.
        ThemeConfig.SplashAdItem ad = splashAdManager.getAd(index);
        if (ad != null) {
            if (ad.isValid()) {
                useLongDelay = true;
                loadImage(ad.getImageUrl());
                loadImage(ad.getFullImageUrl());
            }
        }
    }

    private void loadFallbackAd() {
        ThemeConfig.FallbackAdItem ad = splashAdManager.getFallbackAd();
        if (ad != null) {
            if (ad.isValid()) {
                loadImage(ad.getImageUrl());
                loadImage(ad.getFullImageUrl());
            }
        }
    }

    private void loadImage(final String url) {
        // Images go to disk cache only, ready for a later launch, and are not shown here.
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .build();
        ImageLoadUtil.loadImage(url.trim(), options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Logger2.info(this, "splash activity onLoadingComplete url=%s", s);
                // Below MAX_AD_RETRIES a finished image belongs to the current slot; at 5 or above
                // it belongs to the fallback ad.
                if (retryIndex < MAX_AD_RETRIES) {
                    cacheAdImage(s);
                } else {
                    onFallbackLoaded(s);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void subscribeSecondaryAd(boolean useSecondaryAd) {
        if (useSecondaryAd) {
            // Slot 1 of subscriptions holds this stream; each true value starts preloading from
            // the current retryIndex.
            subscriptions[1] = splashAdManager.observeAdListLoaded().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean ready) {
                    onAdReady(ready);
                }
            });
        }
    }

    private void onAdReady(boolean retry) {
        if (retry) {
            loadCurrentAd();
        }
    }

    private void cacheAdImage(String url) {
        ThemeConfig.SplashAdItem ad = splashAdManager.getAd(retryIndex);
        if (ad != null) {
            // Each image URL is marked on its slot, and the slot moves on only once it reports
            // loaded, which lets both its images finish first.
            ad.markLoaded(url);
            if (ad.isLoaded()) {
                // After slot 4 completes, retryIndex becomes 5, all slot ads are flagged loaded
                // and the fallback ad loads next.
                if (++retryIndex < MAX_AD_RETRIES) {
                    loadAdAt(retryIndex);
                } else {
                    splashAdManager.setAllAdsLoaded(true);
                    loadFallbackAd();
                }
            }
        }
    }

    private void onFallbackLoaded(String url) {
        ThemeConfig.FallbackAdItem ad = splashAdManager.getFallbackAd();
        // The fallback item is used without a null check, so it must exist by the time its image
        // completes.
        ad.markLoaded(url);
        splashAdManager.setFallbackLoaded(ad.isLoaded());
        // Once everything is loaded, the pending timeout is removed. The home page opens only if
        // nothing else has navigated and no ad was allowed.
        if (splashAdManager.isAllLoaded()) {
            handler.removeMessages(2);
            if (!navigated && !adAllowed) {
                openHomePage();
            }
        }
    }
}
