/*
 * Draggable anchor-finder badge that shows a default image until anchor config or prop-count
 * results arrive, then on tap opens a channel, a web page or the find-anchor screen. The owner
 * sets position and calls dismissFloating, which queries the live model. Results come back through
 * onCountCallback and onFindAnchorConfigResult, which choose the icon and the AnchorConfig read by
 * handleAnchorClick. A related tip view, once set, swallows touches until a release or a 5 s timer
 * hides it. A handler plays shake and bounce animations, and release unregisters the observer and
 * stops the timer.
 */
package com.yy.a.velrilor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.internal.nineoldandroids.animation.Keyframe;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.actionbarsherlock.internal.nineoldandroids.animation.PropertyValuesHolder;
import com.duowan.mobile.utils.CollectionUtils;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.app.appmodel.pojo.AnchorConfig;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.androidlib.util.notification.NotificationCenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingView extends RelativeLayout implements LiveCallback.FindAnchorConfigListener, LiveCallback.GetPropCountListener {
    /**
     * Values for position and AnchorConfig.position; TYPE_ALL marks a config that matches whatever
     * position this view has.
     */
    public static int TYPE_CALLBACK = 1;
    public static int TYPE_CHANNEL = 2;
    public static int TYPE_ALL = 3;
    /**
     * Passed to the find-anchor screen and built from the hosting context's class name, for
     * example MainActivity-findAnchor.
     */
    String findAnchorTag;
    private int position;
    private String currentPageName;
    /**
     * Set once a non-empty config list arrives; after that count callbacks no longer change the
     * icon.
     */
    private boolean configLoaded = false;
    private AnchorConfig anchorInfo;
    private String anchorSource;

    ImageView anchorImage;

    //--------Handler----------
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    createBounceAnimator(10).start();
                    break;
                }
                case 2: {
                    createShakeAnimator(0.2f, 0.2f, 0.7f).start();
                    break;
                }
            }
        }
    };


    Context context;

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        anchorImage = new ImageView(context);
        anchorImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image is a fixed 70 x 70 dp square, converted to pixels for this context.
        anchorImage.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dipToPixels(context, 70), DisplayUtils.dipToPixels(context, 70)));
        // Default image, shown until a config or count icon arrives; onCountCallback restores the
        // same resource.
        anchorImage.setImageResource(2130838410);
        this.addView(anchorImage);
        findAnchorTag = context.getClass().getSimpleName() + "-findAnchor";
        // Stays registered for the live-model callbacks below until release is called.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public void dismissFloating() {
        // Requests the prop count and then the anchor config. Whatever order the answers come in,
        // a loaded config wins: count callbacks after it are ignored, and a config after a count
        // overwrites the icon.
        refreshState();
        AppModel.INSTANCE.getLiveModel().queryFindAnchorConfig();
    }

    public void release() {
        NotificationCenter.INSTANCE.removeObserver(this);
        if (tipTimer != null) {
            tipTimer.cancel();
        }
    }

    public void refreshState() {
        // Offline users request nothing, so the icon stays as it is.
        if (AppModel.INSTANCE.getUserModel().isOnline()) {
            long ssid = AppModel.INSTANCE.getUserModel().getSsid();
            AppModel.INSTANCE.getLiveModel().queryPropCount(ssid, true);
        }
    }

    View relateTip;

    CountDownTimer tipTimer;

    public void setRelateTip(View relateTip) {
        this.relateTip = relateTip;
        if (tipTimer != null) {
            tipTimer.cancel();
        }
        // Each call cancels the earlier timer and starts a fresh 5 s countdown; the 1 s ticks only
        // log the time left.
        tipTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                Logger2.debug(this, "millisUntilFinished=%d", millisUntilFinished);
            }

            public void onFinish() {
                // Hides the tip only if it is still visible when the 5 s run out.
                if (FloatingView.this.relateTip != null && FloatingView.this.relateTip.getVisibility() == View.VISIBLE) {
                    FloatingView.this.relateTip.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    public View getRelateTip() {
        return relateTip;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the tip is visible the whole gesture is consumed here and never reaches
        // onTouchEvent, so a tap only closes the tip; on release the timer is cancelled and the
        // tip hidden.
        if (relateTip != null && relateTip.getVisibility() == View.VISIBLE) {
            Logger2.debug(this, "dispatchTouchEvent");
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (tipTimer != null) {
                        tipTimer.cancel();
                    }
                    relateTip.setVisibility(View.GONE);
                    break;
            }
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Raw press coordinates, sizes and start margins captured in ACTION_DOWN, so each move is
     * computed from the start of the gesture rather than accumulated.
     */
    int downX, downY;
    int deltaX, deltaY;
    int parentWidth, parentHeight;
    int viewWidth, viewHeight;
    int startRightMargin, newRightMargin;
    int startBottomMargin, newBottomMargin;


    RelativeLayout.LayoutParams layoutParams;

    long lastClickTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                layoutParams = (LayoutParams) getLayoutParams();
                startRightMargin = layoutParams.rightMargin;
                startBottomMargin = layoutParams.bottomMargin;

                viewWidth = getWidth();
                viewHeight = getHeight();

                parentWidth = ((View) getParent()).getWidth();
                parentHeight = ((View) getParent()).getHeight();
                break;

            case MotionEvent.ACTION_UP:
                int upX = (int) (event.getRawX() - downX);
                int upY = (int) (event.getRawY() - downY);
                // A release under 15 px from the press on both axes counts as a tap, and taps are
                // limited to one per 2000 ms.
                if (Math.abs(upX) < 15 && Math.abs(upY) < 15) {
                    long currTime = System.currentTimeMillis();
                    if (currTime - lastClickTime > 2000) {
                        lastClickTime = currTime;
                        handleAnchorClick();
                        reportAnchorClick();
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) (event.getRawX() - downX);
                deltaY = (int) (event.getRawY() - downY);
                // Both margins are clamped to 0 through parent size minus view size. Example:
                // parent 1080 px, view 210 px, start right margin 100: a 150 px move right gives
                // -50, clamped to 0; a 900 px move left gives 1000, clamped to 870.
                if (startRightMargin - deltaX <= 0) {
                    newRightMargin = 0;
                } else if (startRightMargin - deltaX >= (parentWidth - viewWidth)) {
                    newRightMargin = (parentWidth - viewWidth);
                } else {
                    newRightMargin = startRightMargin - deltaX;
                }

                if (startBottomMargin - deltaY <= 0) {
                    newBottomMargin = 0;
                } else if (startBottomMargin - deltaY >= (parentHeight - viewHeight)) {
                    newBottomMargin = (parentHeight - viewHeight);
                } else {
                    newBottomMargin = startBottomMargin - deltaY;
                }

                layoutParams.rightMargin = newRightMargin;
                layoutParams.bottomMargin = newBottomMargin;
                setLayoutParams(layoutParams);
                break;

        }

        return true;
    }

    private void reportAnchorClick() {
        // The page name is only logged; the stat event does not carry it.
        Logger2.debug("find_anchor_click_page_name", currentPageName);
        AppModel.INSTANCE.getStatModel().report("homepage_findanchor");
    }

    private void handleAnchorClick() {
        // Without a loaded config the tap opens the find-anchor screen with findAnchorTag. A
        // loaded config list with no entry for this position leaves anchorInfo null and also takes
        // that branch.
        if (configLoaded && anchorInfo != null) {
            JSONObject jData;
            long sid = 0;
            long ssid = 0;
            String urlStr;
            // anchorInfo.data is JSON; type 1 reads sid and ssid, type 2 reads url, and any other
            // type does nothing.
            switch (anchorInfo.type) {
                case 1:
                    try {
                        jData = new JSONObject(anchorInfo.data);
                        // optLong gives 0 for a missing key, and a parse error also leaves both
                        // ids at 0; the navigation below still runs with those values.
                        sid = jData.optLong("sid");
                        ssid = jData.optLong("ssid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // TYPE_CHANNEL enters the channel directly and TYPE_CALLBACK hands the ids to
                    // the listener; any other position, including the default 0, or a missing
                    // listener does nothing.
                    if (position == TYPE_CHANNEL) {
                        ChannelNavigator.toChannel(getContext(), sid, ssid, "enter_channel_from_ad");
                    } else if (position == TYPE_CALLBACK) {
                        if (listener != null) {
                            listener.onToChannel(sid, ssid);
                        }
                    }
                    break;
                case 2:
                    try {
                        jData = new JSONObject(anchorInfo.data);
                        // A parse error skips the navigation and only prints the trace.
                        urlStr = jData.optString("url");
                        ActivityNavigator.toWebPage(getContext(), urlStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        } else {
            ActivityNavigator.toFindAnchor(context, findAnchorTag);
        }
    }

    public void scheduleHide() {
        // Posts message 2, which plays the shake animation 1 s later; the view's visibility is not
        // changed.
        handler.sendEmptyMessageDelayed(2, 1000L);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private ObjectAnimator createShakeAnimator(float scaleAmpX, float scaleAmpY, float rotationAmp) {
        // Setup scale keyframes
        Keyframe scaleKeyframe0 = Keyframe.ofFloat(0f, 1f);
        // Over the 1000 ms run scaleX dips to 1 - scaleAmpX for the first fifth, rises to 1 +
        // scaleAmpX from 0.3 to 0.9, and returns to 1; the handler's 0.2 gives 0.8 then 1.2.
        Keyframe scaleKeyframe1 = Keyframe.ofFloat(0.1f, 1 - scaleAmpX);
        Keyframe scaleKeyframe2 = Keyframe.ofFloat(0.2f, 1 - scaleAmpX);
        Keyframe scaleKeyframe3 = Keyframe.ofFloat(0.3f, 1 + scaleAmpX);
        Keyframe scaleKeyframe4 = Keyframe.ofFloat(0.4f, 1 + scaleAmpX);
        Keyframe scaleKeyframe5 = Keyframe.ofFloat(0.5f, 1 + scaleAmpX);
        Keyframe scaleKeyframe6 = Keyframe.ofFloat(0.6f, 1 + scaleAmpX);
        Keyframe scaleKeyframe7 = Keyframe.ofFloat(0.7f, 1 + scaleAmpX);
        Keyframe scaleKeyframe8 = Keyframe.ofFloat(0.8f, 1 + scaleAmpX);
        Keyframe scaleKeyframe9 = Keyframe.ofFloat(0.9f, 1 + scaleAmpX);
        Keyframe scaleKeyframe10 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofKeyframe(
                "scaleX", scaleKeyframe0, scaleKeyframe1, scaleKeyframe2, scaleKeyframe3, scaleKeyframe4, scaleKeyframe5, scaleKeyframe6, scaleKeyframe7, scaleKeyframe8, scaleKeyframe9, scaleKeyframe10);

        // scaleY follows the same timing with scaleAmpY.
        Keyframe scaleKeyframe00 = Keyframe.ofFloat(0f, 1f);
        Keyframe scaleKeyframe11 = Keyframe.ofFloat(0.1f, 1 - scaleAmpY);
        Keyframe scaleKeyframe22 = Keyframe.ofFloat(0.2f, 1 - scaleAmpY);
        Keyframe scaleKeyframe33 = Keyframe.ofFloat(0.3f, 1 + scaleAmpY);
        Keyframe scaleKeyframe44 = Keyframe.ofFloat(0.4f, 1 + scaleAmpY);
        Keyframe scaleKeyframe55 = Keyframe.ofFloat(0.5f, 1 + scaleAmpY);
        Keyframe scaleKeyframe66 = Keyframe.ofFloat(0.6f, 1 + scaleAmpY);
        Keyframe scaleKeyframe77 = Keyframe.ofFloat(0.7f, 1 + scaleAmpY);
        Keyframe scaleKeyframe88 = Keyframe.ofFloat(0.8f, 1 + scaleAmpY);
        Keyframe scaleKeyframe99 = Keyframe.ofFloat(0.9f, 1 + scaleAmpY);
        Keyframe scaleKeyframe1010 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofKeyframe(
                "scaleY", scaleKeyframe00, scaleKeyframe11, scaleKeyframe22, scaleKeyframe33, scaleKeyframe44, scaleKeyframe55, scaleKeyframe66, scaleKeyframe77, scaleKeyframe88, scaleKeyframe99, scaleKeyframe1010);

        Keyframe rotationKeyframe0 = Keyframe.ofFloat(0f, 0f);
        // Rotation holds at -4 times rotationAmp degrees through 0.2, then flips sign every tenth
        // and ends at 0; the handler's 0.7 gives swings of 2.8 degrees either way.
        Keyframe rotationKeyframe1 = Keyframe.ofFloat(0.1f, -4 * rotationAmp);
        Keyframe rotationKeyframe2 = Keyframe.ofFloat(0.2f, -4 * rotationAmp);
        Keyframe rotationKeyframe3 = Keyframe.ofFloat(0.3f, 4 * rotationAmp);
        Keyframe rotationKeyframe4 = Keyframe.ofFloat(0.4f, -4 * rotationAmp);
        Keyframe rotationKeyframe5 = Keyframe.ofFloat(0.5f, 4 * rotationAmp);
        Keyframe rotationKeyframe6 = Keyframe.ofFloat(0.6f, -4 * rotationAmp);
        Keyframe rotationKeyframe7 = Keyframe.ofFloat(0.7f, 4 * rotationAmp);
        Keyframe rotationKeyframe8 = Keyframe.ofFloat(0.8f, -4 * rotationAmp);
        Keyframe rotationKeyframe9 = Keyframe.ofFloat(0.9f, 4 * rotationAmp);
        Keyframe rotationKeyframe10 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder rotationValuesHolder = PropertyValuesHolder.ofKeyframe(
                "rotation", rotationKeyframe0, rotationKeyframe1, rotationKeyframe2, rotationKeyframe3, rotationKeyframe4, rotationKeyframe5, rotationKeyframe6, rotationKeyframe7, rotationKeyframe8, rotationKeyframe9, rotationKeyframe10);

        // All three properties animate this view together for 1000 ms.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXValuesHolder, scaleYValuesHolder, rotationValuesHolder).setDuration(1000);
        return shakeAnimator;
    }

    private ObjectAnimator createBounceAnimator(float translationAmp) {

        // Setup translationX keyframes
        Keyframe translateKeyframe0 = Keyframe.ofFloat(0f, 0f);
        // translationX alternates between -translationAmp and +translationAmp pixels in steps of
        // 0.16 of the run, starting and ending at 0; the handler passes 10 over 500 ms.
        Keyframe translateKeyframe1 = Keyframe.ofFloat(0.1f, -translationAmp);
        Keyframe translateKeyframe2 = Keyframe.ofFloat(0.26f, translationAmp);
        Keyframe translateKeyframe3 = Keyframe.ofFloat(0.42f, -translationAmp);
        Keyframe translateKeyframe4 = Keyframe.ofFloat(0.58f, translationAmp);
        Keyframe translateKeyframe5 = Keyframe.ofFloat(0.74f, -translationAmp);
        Keyframe translateKeyframe6 = Keyframe.ofFloat(0.9f, translationAmp);
        Keyframe translateKeyframe7 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe(
                "translationX", translateKeyframe0, translateKeyframe1,
                translateKeyframe2, translateKeyframe3, translateKeyframe4,
                translateKeyframe5, translateKeyframe6, translateKeyframe7);

        ObjectAnimator bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(this, translationX).setDuration(500);

        return bounceAnimator;
    }

    /**
     * Receives the channel ids when position is TYPE_CALLBACK, so the owner handles entering the
     * channel.
     */
    public interface OnToChannelListener {
        void onToChannel(long sid, long ssid);
    }

    private OnToChannelListener listener;

    @Override
    public void onCountCallback(int countType, int propertyType, String imageUrl, String configName) {
        // 如果已经加载了配置就直接返回
        if (configLoaded) {
            return;
        }
        // 如果没有加载配置就加载数量图标
        if (countType == 0 && propertyType > 0) {
            // Used only when countType is 0 and propertyType is positive; any other pair restores
            // the default image.
            ImageLoader.displayIcon(anchorImage, imageUrl);
        } else {
            anchorImage.setImageResource(2130838410);
        }
    }

    @Override
    public void onFindAnchorConfigResult(List<AnchorConfig> config) {
        // An empty list leaves configLoaded false, so taps keep opening the find-anchor screen and
        // count callbacks still set the icon.
        if (!CollectionUtils.isEmpty(config)) {
            for (AnchorConfig anchorConfig : config) {
                // Every matching entry overwrites the one before, so the last match in the list
                // supplies anchorInfo and the icon.
                if (anchorConfig.position == position || anchorConfig.position == TYPE_ALL) {
                    anchorInfo = anchorConfig;
                    ImageLoader.displayIcon(anchorImage, anchorConfig.iconUrl);
                }
            }
            // Set even when no entry matched, which blocks later count icons while anchorInfo
            // stays null.
            configLoaded = true;
        }
    }

    /**
     * Matching happens when the config arrives, so position must be set before dismissFloating
     * triggers the query.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    public void setListener(OnToChannelListener listener) {
        this.listener = listener;
    }
}
