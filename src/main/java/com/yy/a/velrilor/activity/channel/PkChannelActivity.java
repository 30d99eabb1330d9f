/*
 * Hosts a PK channel screen whose content comes from a PkController picked by screen orientation:
 * portrait in onCreate, then swapped between portrait and landscape controllers in
 * onConfigurationChanged. A shared PkViewState carries state across each swap; the old controller
 * is released, its snapshot goes into that state, and the new controller binds to it and is
 * resumed. PlayerToolHelper is reattached to the player-tool container of each new root. Lifecycle
 * calls, shows, hides and key presses go to the current controller, and while resumed with system
 * auto-rotate on, an OrientationEventListener requests an orientation from sensor angles.
 */
package com.yy.a.velrilor.activity.channel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.view.Window;

import com.yy.a.appmodel.AppServices;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.activity.channel.pk.LandscapePkController;
import com.yy.a.velrilor.activity.channel.pk.PkController;
import com.yy.a.velrilor.activity.channel.pk.PkViewState;
import com.yy.a.velrilor.activity.channel.pk.PlayerToolHelper;
import com.yy.a.velrilor.activity.channel.pk.PortraitPkController;

public class PkChannelActivity extends BaseFragmentActivity {
    /**
     * Keys read back in onCreate; a missing sid or sub sid reads as 0 and a missing change-channel
     * flag as false.
     */
    public static final String EXTRA_SUB_SID = "SUB_SID";
    public static final String EXTRA_SID = "SID";
    public static final String EXTRA_CHANGE_CHANNEL = "CHANGE_CHANNEL";

    boolean pending = false;



    /**
     * Static, so isAttached works without an instance; it holds whatever the last attach or detach
     * of any instance set.
     */
    private static boolean attached = false;

    private long sid;
    private long subSid;
    private boolean changeChannel;


    private PkController pkController;
    private PkViewState teamModel;
    private PlayerToolHelper layoutHelper;

    /**
     * Unlike start, sets EXTRA_CHANGE_CHANNEL, which makes onCreate ask the channel model to join
     * subSid.
     */
    public static void startAndChangeChannel(Context context, long sid, long subSid) {
        Intent intent = new Intent(context, PkChannelActivity.class);
        intent.putExtra(EXTRA_SID, sid);
        intent.putExtra(EXTRA_SUB_SID, subSid);
        intent.putExtra(EXTRA_CHANGE_CHANNEL, true);
        context.startActivity(intent);
    }

    public static void start(Context context, long topChannelId, long subChannelId) {
        Intent intent = new Intent(context, PkChannelActivity.class);

        intent.putExtra(EXTRA_SID, topChannelId);
        intent.putExtra(EXTRA_SUB_SID, subChannelId);
        context.startActivity(intent);
    }

    public static void startWithFlags(Context context, long topChannelId, long subChannelId, int flags) {
        Intent intent = new Intent(context, PkChannelActivity.class);
        intent.putExtra(EXTRA_SID, topChannelId);
        intent.putExtra(EXTRA_SUB_SID, subChannelId);
        // Uses setFlags, so the given value becomes the intent's whole flag set.
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set; here it runs even before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        this.sid = getIntent().getLongExtra(EXTRA_SID, 0);
        this.subSid = getIntent().getLongExtra(EXTRA_SUB_SID, 0);
        this.changeChannel = getIntent().getBooleanExtra(EXTRA_CHANGE_CHANNEL, false);
        teamModel = new PkViewState();
        pkController = new PortraitPkController(this, sid, subSid);
        // The controller's root must be the content before the PlayerToolHelper line below, whose
        // findViewById searches this content.
        setContentView(pkController.getRootView());
        pkController.bindState(teamModel);
        AppServices.INSTANCE.pkModel().checkoutMyGift();
        layoutHelper = new PlayerToolHelper(this, (ViewGroup) findViewById(R.id.fl_vg_playertool));
        if (changeChannel) {
            AppServices.INSTANCE.channelModel().joinSubChannel(subSid);
        }
    }

    public void showDialog() {
        // The alert's button finishes the activity.
        AppServices.INSTANCE.dialogManager().showAlert(this, getString(R.string.text_user_forbid), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
    }

    public static boolean isAttached() {
        return attached;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // no state is saved
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // A forbidden user gets the alert; otherwise, if the channel model reports not being in a
        // channel, the activity finishes. The controller and helper are resumed in both cases.
        if (AppServices.INSTANCE.channelModel().isUserForbidden()) {
            showDialog();
        } else if (!AppServices.INSTANCE.channelModel().isInChannel()) {
            finish();
        }
        pkController.onResume();
        layoutHelper.onResume();
        // ACCELEROMETER_ROTATION is 1 when system auto-rotate is on; 0 is used if the setting is
        // absent.
        int systemRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        // Set before the onConfigurationChanged call below, because that method drops changes
        // while resumed is false.
        resumed = true;
        if (systemRotation == 1) {
            enableOrientationListener();
            // lastOrientation is recorded in onPause, so a rotation while paused rebuilds the
            // controller here; e.g. paused in portrait and resumed in landscape calls
            // onConfigurationChanged with landscape.
            if (getResources().getConfiguration().orientation != lastOrientation) {
                onConfigurationChanged(getResources().getConfiguration());
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        pkController.onPause();
        layoutHelper.onPause();
        // The listener is off while paused; the orientation stored next is compared on the
        // following resume.
        disableOrientationListener();
        lastOrientation = getResources().getConfiguration().orientation;
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides here, a controller is released only when onConfigurationChanged replaces it.
        pkController.release();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller handles the key first; the default handling runs only if it returns
        // false.
        if (pkController.onKeyDown(keyCode, event)) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }


    /**
     * Created on the first enableOrientationListener call and reused on later ones.
     */
    private OrientationEventListener orientationListener;
    private boolean resumed = false;
    /**
     * Starts as portrait to match the portrait controller built in onCreate.
     */
    private int lastOrientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Changes while not resumed are dropped and replayed from onResumeFragments; orientations
        // other than portrait or landscape keep the current controller.
        if (resumed) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The snapshot is stored in teamModel before the new controller binds to it, so
                // the new layout starts from the old one's state.
                pkController.release();
                teamModel.update(pkController.snapshot());
                pkController = new PortraitPkController(this, sid, subSid);
                setContentView(pkController.getRootView());
                pkController.bindState(teamModel);
                pkController.onResume();
                // The second argument is false for the portrait layout and true for the landscape
                // one below.
                layoutHelper.attach((ViewGroup) pkController.getRootView().findViewById(R.id.fl_vg_playertool), false);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                pkController.release();
                teamModel.update(pkController.snapshot());
                pkController = new LandscapePkController(this, sid, subSid);
                setContentView(pkController.getRootView());
                pkController.bindState(teamModel);
                pkController.onResume();
                layoutHelper.attach((ViewGroup) pkController.getRootView().findViewById(R.id.fl_vg_playertool), true);
            }
        }
    }

    public void onShow() {
        pkController.onShow();
    }

    public void onHide() {
        pkController.onHide();
    }

    /**
     * 开启页面rotation监听
     */
    public void enableOrientationListener() {
        if (orientationListener == null) {
            // Angles are 0 to 359 degrees, or ORIENTATION_UNKNOWN (-1) when the device lies flat,
            // which falls in neither band below.
            orientationListener = new OrientationEventListener(this) {

                @Override
                public void onOrientationChanged(int orientation) {
                    // Only angles within 5 degrees of 0 count as upright and within 5 of 90 or 270
                    // as sideways; e.g. 45 matches neither and changes nothing. A request is made
                    // only when it differs from the current configuration.
                    if ((orientation >= 0 && orientation <= 5) || (orientation >= 355 && orientation <= 359)) {
                        // device held upright
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    } else if ((orientation >= 265 && orientation <= 275) || (orientation >= 85 && orientation <= 95)) {
                        // device held sideways
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                }
            };
        }
        orientationListener.enable();
    }

    /**
     * 关闭自动切换屏幕方向
     */
    public void disableOrientationListener() {
        // Does nothing if the listener was never created.
        if (orientationListener != null)
            orientationListener.disable();
    }
}
