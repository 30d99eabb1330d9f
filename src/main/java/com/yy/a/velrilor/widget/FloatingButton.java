/*
 * Draggable floating badge whose content and tap action depend on a displayMode read from XML.
 * Mode 0 shows a fixed animated image and opens an activity page; mode 1 gets a PK event through
 * onGetPkEvent; mode 2 fetches adopt-activity info over HTTP and applies it in applyAdoptInfo.
 * Both fetched paths fill eventType, sid/ssid and targetUrl, which the tap branch of onTouchEvent
 * reads. onTouchEvent also moves the view by rewriting its right and bottom margins, clamped to
 * the parent. The view registers with NotificationCenter on construction and attach and
 * unregisters on detach.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrilor.adopt.httpApi.HttpCallback;
import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.pojo.AdoptActiveInfo;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.androidlib.util.notification.NotificationCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingButton extends RelativeLayout implements LiveCallback.PkEventListener {

    // 0: GIF icon, 1: PK event, 2: adopt activity
    private int displayMode;

    private Context context;
    /**
     * Time in milliseconds of the last accepted tap; taps within 2000 ms of it are ignored.
     */
    private long lastClickTime = 0;
    private String extraData;
    private long eventId;
    private String eventExtra;

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // displayMode must be read before loadContent at the end of the constructor, because it
        // picks what is loaded.
        readStyle(attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        addView(imageView);
        // Smallest bottom margin a drag may set, taken from the margin_floatingbutton dimension.
        minBottomLimit = (int) context.getResources().getDimension(R.dimen.margin_floatingbutton);
        NotificationCenter.INSTANCE.addObserver(this);
        loadContent();
    }
    private void readStyle(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatButton);
        // Reads the first attribute of the FloatButton styleable, defaulting to 0, the GIF mode,
        // when it is absent.
        displayMode = a.getInt(0, 0);
        a.recycle();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Remove-then-add lets an attach after onDetachedFromWindow register again, without
        // depending on whether the constructor's registration is still in place.
        NotificationCenter.INSTANCE.removeObserver(this);
        NotificationCenter.INSTANCE.addObserver(this);
        if (displayMode == 0) {
            // In GIF mode the start position is forced: right margin 125 dp, bottom margin screen
            // height minus 125 dp. For example, a 1920 px screen at 3x density gives a bottom
            // margin of 1920 - 375 = 1545 px.
            layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.rightMargin = DisplayUtils.dpToPx(125);
            layoutParams.bottomMargin = DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(125);
            setLayoutParams(layoutParams);
        }
    }


    public void unregisterListener() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    private String targetUrl;
    private long sid, ssid;
    private int eventType;


    public void setTarget(String url) {
        targetUrl = url;
    }

    public void loadContent() {
        if (displayMode == 0) {
            imageView.setImageResource(R.drawable.t_update);
        } else if (displayMode == 1) {
            // Mode 1 only starts the query here; the image and target are set later, when
            // onGetPkEvent is called.
            AppModel.INSTANCE.getLiveModel().queryPkEvent();
        } else {
            AppModel.INSTANCE.getAdoptModel().queryAdoptActiveInfo(new HttpCallback() {

                @Override
                public void onSuccess(Object result) {

                    handleAdoptInfo((AdoptActiveInfo) result);
                }

                public void handleAdoptInfo(AdoptActiveInfo adoptActiveInfo) {
                    applyAdoptInfo(adoptActiveInfo.getImageUrl(), adoptActiveInfo.getType(), adoptActiveInfo.getTarget(), 0, 0);
                }

                // On failure nothing is set, so a mode-2 badge keeps an empty image and taps do
                // nothing.
                @Override
                public void onFail(int errorCode, String errorInfo) {

                }
            });
        }
    }

    public void setAnimating(boolean refreshState) {
        // Only mode 0 sets an AnimationDrawable (t_update); calling this with true in the other
        // modes makes the cast fail.
        if (refreshState) {
            imageView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) imageView.getDrawable()).start();
        } else {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
    }

    private float deltaX, deltaY;
    private float downX, downY;
    private float upX, upY;
    private int startRightMargin, newRightMargin;
    private int startBottomMargin, newBottomMargin;
    private int maxRight, maxBottom;
    private int minBottomLimit;
    private LayoutParams layoutParams;
    private ImageView imageView;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Layout params are re-read on every event, so a drag always edits the params currently
        // installed on the view.
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startRightMargin = layoutParams.rightMargin;
                startBottomMargin = layoutParams.bottomMargin;
                // Drag limits are computed once per press from the parent's size: the right margin
                // may grow until the view reaches the parent's left edge.
                int parentWidth = ((View) getParent()).getWidth();
                int parentHeight = ((View) getParent()).getHeight();
                maxRight = parentWidth - getWidth();
                if (displayMode == 0) {
                    // Mode 0 also reserves 45 dp and the status bar height. Example: parent 1800
                    // px, view 150 px, 45 dp = 135 px at 3x and a 72 px status bar give maxBottom
                    // 1800 - 150 - 135 - 72 = 1443.
                    maxBottom = parentHeight - getHeight() - DisplayUtils.dpToPx(45) - getStatusHeight();
                } else {
                    maxBottom = parentHeight - getHeight();
                }
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                upY = event.getRawY();
                float deltaXAbs = Math.abs(upX - downX);
                float deltaYAbs = Math.abs(upY - downY);
                // A release under 10 px from the press on both axes counts as a tap; larger moves
                // were drags and do nothing on release.
                if (deltaXAbs < 10 && deltaYAbs < 10) {
                    long currTime = System.currentTimeMillis();
                    // Taps within 2000 ms of the previous accepted one are dropped, and only
                    // accepted taps move lastClickTime.
                    if (currTime - lastClickTime > 2000) {
                        reportClick();
                        lastClickTime = currTime;
                        if (displayMode == 0) {
                            try {
                                ChannelNavigator.openActivityPage(context);
                            } catch (Exception e) {
                                Logger2.error(this, "load gif failed", e);
                            }
                        } else {
                            // Modes 1 and 2 act on the eventType stored by onGetPkEvent or
                            // applyAdoptInfo: 1 enters channel sid/ssid, and 2 opens targetUrl in
                            // a titled web view with extraData. Any other value, including the
                            // initial 0 before data arrives, does nothing.
                            switch (eventType) {
                                case 1:
                                    ChannelNavigator.toChannel(context, sid, ssid, "enter_pk_channel_from_pk_event_entry");
                                    break;
                                case 2:
                                    ActivityNavigator.openWebViewWithTitle(context, targetUrl, extraData);
                                    AppModel.INSTANCE.getStatModel().report("enter_h5_from_pk_event_entry");
                                    break;
                            }
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                upX = event.getRawX();
                upY = event.getRawY();
                deltaX = upX - downX;
                deltaY = upY - downY;
                // Margins are measured from the right and bottom edges, so moving the finger right
                // or down shrinks them. Example: start right margin 100 and a 30 px move to the
                // right give 70.
                newRightMargin = startRightMargin - (int) deltaX;
                newBottomMargin = startBottomMargin - (int) deltaY;
                // Only positive results are applied, and values over maxRight are cut to it; a
                // result of 0 or less keeps the margin from the previous move.
                if (newRightMargin > 0) {
                    if (newRightMargin > maxRight) {
                        newRightMargin = maxRight;
                    }
                    // Mode 2 computes the new margins but never applies them, so that badge stays
                    // where it is.
                    if (displayMode != 2)
                        layoutParams.rightMargin = newRightMargin;
                }
                // A positive bottom margin is capped at maxBottom first and otherwise raised to
                // minBottomLimit, keeping the badge off the bottom edge.
                if (newBottomMargin > 0) {
                    if (newBottomMargin > maxBottom) {
                        newBottomMargin = maxBottom;
                    } else if (newBottomMargin < minBottomLimit) {
                        newBottomMargin = minBottomLimit;
                    }
                    if (displayMode != 2)
                        layoutParams.bottomMargin = newBottomMargin;
                }
                if (displayMode != 2)
                    setLayoutParams(layoutParams);
                break;
        }
        // Consumes every event so the MOVE and UP of the same gesture are delivered here.
        return true;
    }


    private int getStatusHeight() {
        int statusBarHeight = -1;
        // From KitKat the platform's status_bar_height dimension is used; earlier versions assume
        // 25 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = DisplayUtils.dpToPx(25);
        }
        return statusBarHeight;
    }

    private void reportClick() {
        AppModel.INSTANCE.getStatModel().report("room_clickactivity");
        // Mode 2 also sends a content report built by AdoptManager with key9 set to "1".
        if (displayMode == 2) {
            com.yy.hiidostatis.defs.e.l content = AdoptManager.INSTANCE.createReportContent();
            content.a("key9", "1");
            AppModel.INSTANCE.getStatModel().reportContent("60001", "0014", content);
        }
    }

    @Override
    public void onGetPkEvent(String imageUrl, int eventType, String target, String extra, long eventId, String eventExtra) {
        // Only mode-1 buttons react; in the other modes the event is ignored.
        if (displayMode != 1)
            return;

        if (imageUrl != null) {
            ImageLoader2.loadImage(context, imageUrl, imageView);
        }

        // For type 1 the target is "sid_ssid"; for example "123_456" gives sid 123 and ssid 456. A
        // target without the underscore or with non-numeric parts throws here, before any field
        // below is set.
        if (eventType == 1) {
            String[] array = target.split("_");
            sid = Long.valueOf(array[0]);
            ssid = Long.valueOf(array[1]);
        }
        // The raw target is stored as targetUrl for every type, so a type-2 tap opens it as a URL.
        setTarget(target);
        this.eventType = eventType;
        this.extraData = extra;
        this.eventId = eventId;
        this.eventExtra = eventExtra;
    }

    public void applyAdoptInfo(final String imageUrl, final int type, final String targetInfo, final long maxBottom, final long maxRight) {
        if (displayMode != 2)
            return;

        if (imageUrl != null) {
            ImageLoader2.loadImage(context, imageUrl, imageView);
        }

        try {
            // targetInfo is JSON: type 1 reads sid and ssid, and type 2 reads url into targetUrl.
            // On a parse error or a missing key the trace is printed and eventType keeps its old
            // value, though sid may already have changed.
            JSONObject jo = new JSONObject(targetInfo);
            if (type == 1) {
                sid = jo.getLong("sid");
                ssid = jo.getLong("ssid");
            } else if (type == 2) {
                setTarget(jo.getString("url"));
            }
            eventType = type;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the registration in onAttachedToWindow; unregisterListener performs the same
        // removal for callers that need it earlier.
        NotificationCenter.INSTANCE.removeObserver(this);
    }
}
