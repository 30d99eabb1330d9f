/*
 * Draggable floating button that, when tapped, opens a channel, a web page or a find-anchor
 * screen. load() sends two asynchronous requests through PkService: a per-user prop config whose
 * reply can swap the icon, and a list of anchor configs whose entry matching the position set by
 * setPosition supplies both the icon and the click target. Once a non-empty config list has been
 * handled, prop replies no longer change the icon. Touches move the view by rewriting its right
 * and bottom margins within the parent, and a touch that moves less than 15 px counts as a click,
 * at most once every two seconds. An optional tip view swallows touches until it is tapped away or
 * its five-second timer hides it, and scheduleShow plays a short scale-and-wobble animation
 * through a Handler.
 */
package com.yy.a.velrilor.findanchor;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorConfig;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorPropCfg;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.main.PrivacyPolicyDialog;
import com.yy.a.velrilor.teenagermode.TeenagerModeCore;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

import java.util.Collection;
import java.util.List;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;

/**
 * 找主播按钮
 */
public class FindAnchorButton extends RelativeLayout {

    Context context;

    ImageView imageView;

    /**
     * Drag state: dx and dy are the raw finger offsets since ACTION_DOWN, and the parent and view
     * sizes are captured at ACTION_DOWN so later clamping uses the sizes from the start of the
     * gesture.
     */
    int dx;
    int dy;
    int parentWidth;
    int parentHeight;
    int viewWidth;
    int viewHeight;

    /**
     * rightMargin and bottomMargin are the clamped margins computed on each move; the start values
     * are the layout margins read at ACTION_DOWN, which the offsets are subtracted from.
     */
    int rightMargin;
    int bottomMargin;
    int startRightMargin;
    int startBottomMargin;

    /**
     * Upper limit for the bottom margin while dragging, set by updateMaxBottomMargin at each
     * ACTION_DOWN.
     */
    protected int maxBottomMargin;

    /**
     * Wall-clock time of the last accepted click, used to drop taps that come within 2000 ms of
     * it.
     */
    long lastClickTime = 0;

    /**
     * Tracks window attachment so network callbacks that arrive after the view is detached are
     * ignored.
     */
    boolean attached = false;
    String tag;

    private int position;
    private PkService pkService;
    private LoginApi loginApi;

    RelativeLayout.LayoutParams layoutParams;

    private FindAnchorConfig config;
    /**
     * Set once a non-empty config list has been handled; it blocks later prop icon updates and
     * makes handleClick use config instead of the default navigation.
     */
    private boolean hasConfig = false;
    private PrivacyPolicyDialog privacyDialog;

    /**
     * Raw screen coordinates of ACTION_DOWN; both the move offsets and the click-distance test at
     * ACTION_UP are measured from them.
     */
    int downX;
    int downY;

    public FindAnchorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        pkService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 70),
                ScreenUtils.dpToPx(context, 70)));
        imageView.setImageResource(R.drawable.icon_find_anchor_default_new);
        addView(imageView);
        // Navigation tag built from the host context's class name, for example
        // "MainActivity-findAnchor", and passed to the find-anchor navigators.
        tag = context.getClass().getSimpleName() + "-findAnchor";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * The prop request is sent first, but both replies are asynchronous, so either may arrive
     * first; if a matching config arrives later its icon replaces the prop icon, and if it arrives
     * earlier the prop reply is ignored.
     */
    public void load() {
        loadPropConfig();
        pkService.requestFindAnchorConfig(configListener);
    }

    public void loadPropConfig() {
        // Prop config needs the login uid, so it is only requested when logged in. The
        // anchor config in load() is requested either way.
        if (loginApi.isLoggedIn()) {
            long uid = loginApi.getUid();
            pkService.requestPropConfig(uid, propListener);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Errors are dropped, so a failed request leaves whatever icon is showing and hasConfig
     * unchanged.
     */
    private ErrorAwareCallback<List<FindAnchorConfig>> configListener = new ErrorAwareCallback<List<FindAnchorConfig>>() {
        @Override
        public void onSuccess(List<FindAnchorConfig> result) {
            if (!attached) {
                return;
            }
            handleConfigs(result);
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    private ErrorAwareCallback<FindAnchorPropCfg> propListener = new ErrorAwareCallback<FindAnchorPropCfg>() {
        @Override
        public void onSuccess(FindAnchorPropCfg info) {
            if (!attached) {
                return;
            }
            updateIcon(info.code, info.propsCount, info.outerImg);
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    /**
     * The image is loaded only when the context is an AppCompatActivity that is not finishing;
     * otherwise a successful prop reply leaves the icon as it is. A nonzero code or zero props
     * falls back to the bundled default icon.
     */
    private void updateIcon(int code, int propsCount, String iconUrl) {
        if (hasConfig) {
            return;
        }
        if (code == 0 && propsCount > 0) {
            if (getContext() != null && (getContext() instanceof AppCompatActivity) && !((Activity) getContext()).isFinishing()) {
                ImageLoader2.loadPlainImage(getContext(), iconUrl, imageView);
            }
        } else {
            imageView.setImageResource(R.drawable.icon_find_anchor_default);
        }
    }

    /**
     * Entries whose pos is 3 match any position. Every match overwrites config, so the last
     * matching entry wins; for example, with position 1 and entries [pos 1, pos 3], the pos 3
     * entry is kept. hasConfig becomes true even when nothing matched, and config then keeps its
     * previous value.
     */
    private void handleConfigs(List<FindAnchorConfig> configs) {
        if (CollectionUtils.isEmpty((Collection) configs)) {
            return;
        }

        for (FindAnchorConfig config : configs) {
            if (config.pos == position || config.pos == 3) {
                this.config = config;
                if (getContext() != null && (getContext() instanceof AppCompatActivity) && !((Activity) getContext()).isFinishing()) {
                    ImageLoader2.loadPlainImage(getContext(), config.iconUrl, imageView);
                }
            }
        }

        hasConfig = true;
    }

    View relateTip;
    CountDownTimer countDownTimer;

    /**
     * Each call starts a new five-second timer that hides the tip when it runs out if the tip is
     * still visible; onTick only logs.
     */
    public void setRelateTip(final View relateTip) {
        this.relateTip = relateTip;
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug(this, "millisUntilFinished=%d", millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (FindAnchorButton.this.relateTip != null && FindAnchorButton.this.relateTip.getVisibility() == VISIBLE) {
                    FindAnchorButton.this.relateTip.setVisibility(GONE);
                }
            }
        };
        countDownTimer.start();

    }

    public View getRelateTip() {
        return relateTip;
    }

    /**
     * While the tip is visible, every touch is consumed here and never reaches onTouchEvent, so
     * the first tap only hides the tip and cancels its timer instead of clicking or dragging.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (relateTip != null && relateTip.getVisibility() == VISIBLE) {
            Logger.debug(this, "dispatchTouchEvent");
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    relateTip.setVisibility(GONE);
                    break;
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reads parentHeight, which is captured at ACTION_DOWN. Example: parent 1920, action bar 168,
     * status bar 72, view 210 gives 1920 - 168 - 72 - 210 = 1470.
     */
    public void updateMaxBottomMargin() {
        maxBottomMargin = parentHeight - getActionBarHeight() - getStatusBarHeight() - getHeight();

    }

    private int getActionBarHeight() {
        final TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // Resolves the theme's action bar size attribute to pixels; a theme without it yields 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public int getStatusBarHeight() {
        // Looks up the platform status bar dimension by name; an identifier of 0 means it was not
        // found, and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                //getLayoutParams是当前控件的布局参数
                layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

                //因为当前控件的margin是描述当前控件和它右下角的父布局的margin值
                startRightMargin = layoutParams.rightMargin;
                startBottomMargin = layoutParams.bottomMargin;
                //当前控件width
                viewWidth = getWidth();
                viewHeight = getHeight();

                parentWidth = ((View)getParent()).getWidth();
                parentHeight = ((View)getParent()).getHeight();
                updateMaxBottomMargin();
                break;
            case MotionEvent.ACTION_MOVE:
                //位移偏移量
                dx = (int) (event.getRawX() - downX);
                dy = (int) (event.getRawY() - downY);
                //控件右下边距
                if (startRightMargin - dx <= 0) {
                    rightMargin = 0;
                } else {
                    if (startRightMargin - dx >= parentWidth - viewWidth) {
                        rightMargin = parentWidth - viewWidth;
                    } else {
                        rightMargin = startRightMargin - dx;
                    }

                }
                // Same clamping vertically, to [0, parentHeight - viewHeight], where moving down
                // shrinks the bottom margin.
                if (startBottomMargin - dy <= 0) {
                    bottomMargin = 0;
                } else {
                    if (startBottomMargin - dy >= parentHeight - viewHeight) {
                        bottomMargin = parentHeight - viewHeight;
                    } else {
                        bottomMargin = startBottomMargin - dy;
                    }
                }
                //设置右下的边距
                if (null != layoutParams) {
                    layoutParams.rightMargin = rightMargin;
                    // A bottom margin of 0 is never written, so the previous value stays. Positive
                    // values are also capped at maxBottomMargin, which can be tighter than the
                    // parent-height clamp above.
                    if (bottomMargin > 0) {
                        if (bottomMargin > maxBottomMargin) {
                            bottomMargin = maxBottomMargin;
                        }
                        layoutParams.bottomMargin = bottomMargin;
                    }
                    //重新布局
                    setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                int totalDx = (int) (event.getRawX() - downX);
                int totalDy = (int) (event.getRawY() - downY);
                // Movement is judged from the down point to the up point, so a drag that returns
                // to within 15 px of where it started still counts as a click. Example: offsets
                // (10, -12) click, (20, 0) does not.
                if (Math.abs(totalDx) < 15 && Math.abs(totalDy) < 15) {
                    long time = System.currentTimeMillis();
                    //两次点击间隔太短，不处理
                    if (time - lastClickTime > 2000) {
                        lastClickTime = time;
                        handleClick();
                        reportClick();
                    }
                }
                break;
        }
        // Returning true for every action keeps the MOVE and UP events coming to this view.
        return true;
    }

    private void reportClick() {
        HiidoReporter.reportEvent("homepage_findanchor");
    }

    private void handleClick() {
        // The privacy check comes before the teenager-mode check, and either one can stop the
        // click before any navigation.
        if(showPrivacyDialogIfNeeded()) return;
                if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
            TeenagerModeCore.INSTANCE.showExitDialog(getContext());
            return;
        }
        // Type 1 enters a channel by the target's sid and ssid, type 2 opens the target URL in a
        // web view, and any other type does nothing; in all these cases the default navigation
        // below is skipped.
        if (hasConfig && config != null) {
            switch (config.type) {
                case 1:
                    long roomSid = config.target.sid;
                    long roomSsid = config.target.ssid;
                    ChannelNavigator.enterChannel(getContext(), roomSid, roomSsid, "enter_channel_from_ad");
                    break;
                case 2:
                    ActivityNavigator.openWebView(getContext(), config.target.url);
                    break;
                case 0:
                default:
                    break;
            }
            return;
        }
        // Without a config, position 1 opens the PK variant, which needs the context to be an
        // Activity.
        if (position == 1) {
            ActivityNavigator.openFindAnchorForPk((Activity) context, tag);
        } else {
            ActivityNavigator.openFindAnchor(context, tag);
        }
    }

    private boolean showPrivacyDialogIfNeeded(){
        AppPrefs prefs = AppPrefs.getInstance(context);
        // Consent is stored per app version, so a new version asks again.
        boolean privacyAgreed = prefs.getBoolean("YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(context).toVersionString(), false);
        if (!privacyAgreed) {
            BaseDialog.Builder builder = new BaseDialog.Builder();
            // The dialog is sized from the screen, for example 1080 x 2340 gives 907 x 1638. It is
            // built on first need and reused afterwards, and showing it needs the context to be a
            // FragmentActivity.
            builder.setWidth((int) (ScreenUtils.getScreenWidth(context) * 0.84))
                    .setHeight((int) (ScreenUtils.getScreenHeight(context) * 0.7))
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false);
            if (privacyDialog == null) {
                privacyDialog = builder.build(PrivacyPolicyDialog.class);
            }
            privacyDialog.show((FragmentActivity) context);
            return true;
        }
        return false;
    }


    /*************************************************FindAnchorAnim********************************************************/

    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    ObjectAnimator animator = createTranslateAnimator(10.0f);
                    animator.start();
                    break;
                case 2:
                    ObjectAnimator animator1 = createScaleRotateAnimator(0.2f, 0.2f, 0.7f);
                    animator1.start();
                    break;
            }
        }
    };

    /**
     * Plays the scale-and-rotate wobble one second later.
     */
    public void scheduleShow() {
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    @TargetApi(14)
    private ObjectAnimator createScaleRotateAnimator(float sx, float sy, float ra) {

        PropertyValuesHolder pvhX;
        pvhX = PropertyValuesHolder.ofKeyframe("scaleX",
                Keyframe.ofFloat(0, 1),
                Keyframe.ofFloat(0.1f, 1 - sx),
                Keyframe.ofFloat(0.2f, 1 - sx),
                Keyframe.ofFloat(0.3f, 1 + sx),
                Keyframe.ofFloat(0.4f, 1 + sx),
                Keyframe.ofFloat(0.5f, 1 + sx),
                Keyframe.ofFloat(0.6f, 1 + sx),
                Keyframe.ofFloat(0.7f, 1 + sx),
                Keyframe.ofFloat(0.8f, 1 + sx),
                Keyframe.ofFloat(0.9f, 1 + sx),
                Keyframe.ofFloat(1, 1)
        );

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("scaleY",
                Keyframe.ofFloat(0, 1),
                Keyframe.ofFloat(0.1f, 1 - sy),
                Keyframe.ofFloat(0.2f, 1 - sy),
                Keyframe.ofFloat(0.3f, 1 + sy),
                Keyframe.ofFloat(0.4f, 1 + sy),
                Keyframe.ofFloat(0.5f, 1 + sy),
                Keyframe.ofFloat(0.6f, 1 + sy),
                Keyframe.ofFloat(0.7f, 1 + sy),
                Keyframe.ofFloat(0.8f, 1 + sy),
                Keyframe.ofFloat(0.9f, 1 + sy),
                Keyframe.ofFloat(1, 1)
        );

        PropertyValuesHolder pvhA = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.1f, -4 * ra),
                Keyframe.ofFloat(0.2f, -4 * ra),
                Keyframe.ofFloat(0.3f, 4 * ra),
                Keyframe.ofFloat(0.4f, -4 * ra),
                Keyframe.ofFloat(0.5f, 4 * ra),
                Keyframe.ofFloat(0.6f, -4 * ra),
                Keyframe.ofFloat(0.7f, 4 * ra),
                Keyframe.ofFloat(0.8f, -4 * ra),
                Keyframe.ofFloat(0.9f, 4 * ra),
                Keyframe.ofFloat(1, 0)
        );
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(this, pvhX, pvhY, pvhA);
        oa.setDuration(1000);
        return oa;
    }

    /**
     * Shakes translationX between -sx and +sx pixels at evenly spaced keyframes over 500 ms,
     * ending back at 0; with sx 10 the view swings 10 px each way.
     */
    private ObjectAnimator createTranslateAnimator(float sx) {

        PropertyValuesHolder pvhX;
        pvhX = PropertyValuesHolder.ofKeyframe("translationX",
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.1f, -sx),
                Keyframe.ofFloat(0.26f, sx),
                Keyframe.ofFloat(0.42f, -sx),
                Keyframe.ofFloat(0.58f, sx),
                Keyframe.ofFloat(0.74f, -sx),
                Keyframe.ofFloat(0.9f, sx),
                Keyframe.ofFloat(1, 0)
        );


        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(this, pvhX);
        oa.setDuration(500);
        return oa;
    }
}
