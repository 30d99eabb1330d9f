/*
 * Shows one followed anchor's portrait and nickname for a uid. setUid resets the row and looks up
 * the user's info through LoginApi. If none is found, the row waits for a UserInfoMapEvent that
 * carries that uid. The subscription to that event is opened in onAttachedToWindow and released in
 * onDetachedFromWindow, so it exists only while the view is attached.
 */
package com.yy.a.velrilor.main.live_follow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.UserIdResolver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class LiveFollowItemView extends RelativeLayout {

    ImageView portraitView;
    TextView titleView;

    private View itemView;
    /**
     * Zero until the first accepted setUid. Event entries are matched against it.
     */
    private long uid = 0;
    Context context;
    private Disposable subscription;

    public LiveFollowItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_live_follow, this, true);
        titleView = itemView.findViewById(R.id.tv_title);
        portraitView = itemView.findViewById(R.id.iv_portrait);
    }

    public LiveFollowItemView(Context context) {
        // Both shorter constructors end in the three-argument one, which inflates the row layout
        // and finds the portrait and title views.
        this(context, null);
    }

    public LiveFollowItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            // The returned Disposable is kept so the detach step can release this same
            // subscription.
            subscription = eventBus.subscribe(UserInfoMapEvent.class, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onUserInfoEvent((UserInfoMapEvent) o);
                }

                public void onUserInfoEvent(UserInfoMapEvent event) throws Exception {
                    Logger.debug("UserHeadView", "ImUserInfoEvent");
                    if (portraitView == null || titleView == null) {
                        return;
                    }
                    applyUserInfoMap(event.userInfos);
                }
            }, true);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            // Removing the subscription on detach stops a removed row from receiving user info
            // events.
            eventBus.unsubscribe(subscription);
        }
    }

    public void setUid(long uid) {
        if (uid > 0 && portraitView != null && titleView != null) {
            // Reset and lookup run only for a new positive uid. Rebinding the same uid keeps what
            // is shown, and zero or negative uids are ignored.
            if (uid != this.uid) {
                // Clearing first keeps a reused row from showing the previous anchor's portrait
                // and name while the new info loads.
                showDefaultPortrait();
                titleView.setText("");
                this.uid = uid;
                loadUserInfo(uid);
            }
        }
    }

    public void showDefaultPortrait() {
        portraitView.setImageResource(R.drawable.default_head);
    }

    private void loadUserInfo(long uid) {
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        UserInfo userInfo = loginApi.findUserInfo(uid);
        // With no info found, the default head and empty title stay until a matching
        // UserInfoMapEvent arrives.
        if (userInfo == null) {
            return;
        }
        loadPortrait(UserIdResolver.resolveDisplayId(userInfo));
        titleView.setText(userInfo.nickName);
    }

    private void applyUserInfoMap(Map<Long, UserInfo> userInfos) {
        for (Map.Entry<Long, UserInfo> item : userInfos.entrySet()) {
            // The Long key is unboxed for the comparison, so only the entry for the bound uid
            // changes the row.
            if (item.getKey() == uid) {
                loadPortrait(UserIdResolver.resolveDisplayId(item.getValue()));
                titleView.setText(item.getValue().nickName);
            }
        }
    }

    public void loadPortrait(String portraitId) {
        ImageLoader2.loadDefaultHead(getContext(), portraitId, portraitView);
    }
}
