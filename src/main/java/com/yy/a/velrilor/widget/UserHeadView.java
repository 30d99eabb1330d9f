/*
 * Shows a user's avatar for a uid, with a default image while none is loaded. setUid resets to the
 * default image when the uid changes and looks up the avatar in the login component's cache. While
 * attached, the view also subscribes to ImUserInfoEvent on the event bus component and reloads
 * when an event's map contains its uid. Both paths end in loadPortrait, which picks a plain load
 * or a bordered rounded load from borderWidth.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.im.event.ImUserInfoEvent;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ResourceUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Description : 加载头像
 */

public class UserHeadView extends AppCompatImageView {


    /**
     * 0 means no user; setUid ignores values at or below 0.
     */
    private long uid = 0;
    private Disposable subscription;

    /**
     * The three-argument constructor reads no attributes, so these defaults stay in force there.
     */
    @DrawableRes int defaultHeadRes = R.drawable.default_head;
    int borderWidth = 0;
    @ColorInt int borderColor = 0;

    public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserHeadView);
        // Attributes are read by index: 3 is the uid, 2 the default image, 1 the border width and
        // 0 the border colour, with white as fallback.
        uid = typedArray.getInteger(3, 0);
        defaultHeadRes = typedArray.getResourceId(2, R.drawable.default_head);
        borderWidth = typedArray.getDimensionPixelOffset(1, 0);
        borderColor = typedArray.getColor(0, ResourceUtil.getColor2(R.color.white));
        typedArray.recycle();
        // The field already holds this uid, so the default image is not set here; only the cache
        // lookup runs, and an attribute of 0 does nothing.
        setUid(uid);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus imEventBus = ComMgrImpl.getInstance().getComponentById(
                3, EventBus.class);
        if (imEventBus != null) {
            // The disposable is kept so onDetachedFromWindow can pass it to unsubscribe.
            subscription = imEventBus.subscribe(
                    ImUserInfoEvent.class, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            onUserInfoEvent((ImUserInfoEvent) o);
                        }

                        public void onUserInfoEvent(ImUserInfoEvent event) throws Exception {
                            Logger.debug("UserHeadView", "ImUserInfoEvent");
                            UserHeadView.this.applyUserInfoMap(event.userInfoMap);
                        }
                    }, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus imEventBus = ComMgrImpl.getInstance().getComponentById(
                3, EventBus.class);
        if (imEventBus != null) {
            imEventBus.unsubscribe(subscription);
        }
    }

    public void setUid(final long uid) {
        if (uid <= 0) return;
        // A new uid shows the default image first, so the previous user's avatar is not left up;
        // the same uid skips this but still reloads.
        if (uid != this.uid) {
            this.uid = uid;
            showDefaultHead();
        }
        loadUserInfo(uid);
    }

    public void showDefaultHead() {
        setImageResource(defaultHeadRes);
    }

    private void loadUserInfo(long uid) {
        LoginApi userInfoCache = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        UserInfo userInfo = userInfoCache.findUserInfo(uid);
        // On a cache miss the current image stays, and a later ImUserInfoEvent for this uid can
        // load it.
        if (userInfo == null) return;
        String portrait = userInfo.getAvatarLogo();
        loadPortrait(portrait);
    }

    private void applyUserInfoMap(Map<Long, UserInfo> uplList) {
        for (Map.Entry<Long, UserInfo> info : uplList.entrySet()) {
            // The Long key is unboxed, so this is a numeric comparison.
            if (info.getKey() == uid) {
                final String portrait = info.getValue().getAvatarLogo();
                loadPortrait(portrait);
            }
        }
    }

    /**
     * 给指定的imageview加载头像
     */
    public void loadPortrait(final String portrait) {
        try {
            if (borderWidth == 0) {
                // A border width of 0 selects the plain loader; any other width draws a rounded
                // image with borderColor.
                ImageLoader2.loadPortrait(getContext(), portrait, this, defaultHeadRes);
            } else {
                ImageLoader2.loadRoundedPortrait(getContext(), portrait, this, borderColor, borderWidth, defaultHeadRes);
            }
        } catch (Exception e) {
            // Loader failures are only logged, leaving whatever image is shown.
            Logger.error(this, "loadCirclePortrait failed");
        }
    }

    public void setLogo(String logoUrl) {
        if (getContext() == null) {
            return;
        }
        if (borderWidth == 0) {
            ImageLoader2.loadPortrait(getContext(), logoUrl, this, defaultHeadRes);
        } else {
            ImageLoader2.loadRoundedPortrait(getContext(), logoUrl, this, borderColor, borderWidth, defaultHeadRes);
        }
    }

}
