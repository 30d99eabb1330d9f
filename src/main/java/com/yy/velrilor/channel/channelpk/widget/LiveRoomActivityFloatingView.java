/*
 * Floating button that shows a remotely configured activity entry. On construction it reads a mode
 * attribute and registers actListener with one of two components looked up by id; when a
 * configuration arrives, bindActivity shows or hides the button, loads its image and stores the
 * jump data. A click sends an analytics event, then opens a channel or a titled web page according
 * to the stored jump type.
 */
package com.yy.velrilor.channel.channelpk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.mimi.MimiManager;
import com.yy.a.velrilor.basesdk.pk.ActButtonCfg;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.widget.FloatingButtonNew;

public class LiveRoomActivityFloatingView extends FloatingButtonNew {

    /**
     * roomId and subRoomId are filled only for jump type 1, parsed from the target string.
     */
    private long roomId;

    private long subRoomId;

    private String target;

    /**
     * 1 opens a channel and 2 a web page; it stays 0 until a configuration is bound, so earlier
     * clicks only report.
     */
    private int jumpType;

    private String title;

    private long uid;

    private String defaultUrl;

    /**
     * Picks which event name reportClick sends; changed through setBabyRoom.
     */
    private boolean babyRoom = false;

    private int mode = 0;

    public LiveRoomActivityFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveRoomActivityFloatingView);
        // Mode 0 subscribes to the default activity source and 1 to the other one; any other value
        // subscribes to neither, so no configuration is ever bound.
        mode = typedArray.getInteger(0, 0);
        typedArray.recycle();
        // actListener is already assigned here because field initializers run after super() and
        // before the rest of the constructor body.
        if (mode == 0) {
            subscribeDefaultAct();
        }
        else if(mode == 1)
        {
            subscribeBabyAct();
        }
    }

    private void subscribeBabyAct() {
        // Nothing is registered if no component is returned for this id; subscribeDefaultAct
        // follows the same rule.
        MimiManager mimiManager = ComMgrImpl.getInstance().getComponentById(103, MimiManager.class);
        if (mimiManager != null) {
            mimiManager.setButtonCallback(actListener);
        }
    }

    private ErrorAwareCallback<ActButtonCfg> actListener = new ErrorAwareCallback<ActButtonCfg>() {
        @Override
        public void onSuccess(ActButtonCfg cfg) {
            // Configurations without jump data are ignored and leave the button as it was.
            if (cfg != null && cfg.mJumpData != null) {
                bindActivity(cfg.imgUrl, cfg.mJumpData.type, cfg.mJumpData.target, cfg.title, cfg.mJumpData.uid, cfg.mJumpData.mDefaultUrl);
            }

        }

        // Errors are dropped; the button keeps its current state and jump data.
        @Override
        public void onError(int errorCode, String errorMessage) {

        }
    };

    public void subscribeDefaultAct() {
        PkActivityCallback callback = ComMgrImpl.getInstance().getComponentById(100, PkActivityCallback.class);
        if (callback != null) {
            callback.onButtonCfg(actListener);
        }
    }

    //监听，点击进入活动
    @Override
    public void onFloatingButtonClick() {
        reportClick();
        // Jump types other than 1 and 2 do nothing beyond the report.
        switch (jumpType) {
            case 1:
                ChannelNavigator.openChannel(getContext(), roomId, subRoomId, "enter_pk_channel_from_pk_event_entry");
                break;
            case 2:
                ActivityNavigator.openWebViewWithTitle(getContext(), target, title);
                HiidoReporter.reportEvent("enter_h5_from_pk_event_entry");
                break;
        }
    }

    /**
     * A null image URL hides the button; otherwise it becomes visible and every jump field is
     * replaced with the new values.
     */
    private void bindActivity(final String url, final int type, String target, final String title, final long uid, final String defaultUrl) {
        if (url != null) {
            setVisibility(VISIBLE);
            // The image load is skipped when the context is not an AppCompatActivity or is
            // finishing, and a load exception is only logged.
            if (getContext() != null && getContext() instanceof AppCompatActivity) {
                if (!((AppCompatActivity) getContext()).isFinishing()) {
                    try {
                        ImageLoader2.loadPlainImage(getContext(), url, imageView);
                    } catch (Exception e) {
                        Logger.error(this, "load event image failed");
                    }
                }
            }
            // For type 1 the target must look like "<roomId>_<subRoomId>": "123_456" gives roomId
            // 123 and subRoomId 456.
            if (type == 1) {
                String[] roomInfo = target.split("_");
                roomId = Long.valueOf(roomInfo[0]);
                subRoomId = Long.valueOf(roomInfo[1]);
            }
            setTarget(target);
            jumpType = type;
            this.title = title;
            this.uid = uid;
            this.defaultUrl = defaultUrl;
        } else {
            setVisibility(GONE);
        }
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setBabyRoom(boolean flag) {
        this.babyRoom = flag;
    }

    private void reportClick() {
        // The babyRoom flag decides which of two click events is recorded.
        if (!babyRoom) {
            HiidoReporter.reportEvent("room_clickactivity");
        } else {
            HiidoReporter.reportEvent("babybroadcastroom_clickactivityenter");
        }
    }
}
