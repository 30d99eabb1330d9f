/*
 * Keeps the current user's astrolabe profile for the call feature by sending SetAstrolabeInfoReq
 * requests through CallService2 and listening on the same service for replies. In onHostAttached
 * it looks up its collaborators, registers messageListener, and schedules reset for three seconds
 * later on the main thread. Each reply of type 48 is decoded, replaces the cached StarInfo and is
 * forwarded to profileListener as a StarParam. update may only be called after attachment, because
 * callManager is assigned there and update does not check it.
 */
package com.yy.a.velrilor.call.profile;

import android.os.Handler;
import android.os.Looper;

import com.yy.a.velrilor.basesdk.call.bean.StarInfo;
import com.yy.app.velrilor.basesdk.call.model.StarParam;
import com.yy.a.velrilor.basesdk.call.star.StarProvider;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.call.CallPermissionListener;
import com.yy.a.velrilor.call.CallService2;
import com.yy.a.velrilor.call.match2.GetAstrolabeInfoRes;
import com.yy.a.velrilor.call.match2.SetAstrolabeInfoReq;
import com.yy.core.velrilor.frameworks.utils.Logger;

import org.jetbrains.annotations.Nullable;

public class CallProfileService extends ComponentManager implements StarProvider, ComponentHandler {
    /**
     * Bound to the main looper, so the delayed reset runs on the UI thread whichever thread
     * onHostAttached is called on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoginApi accountManager;
    private EventListener profileListener;
    /**
     * Starts as an empty StarInfo, so getStarInfo returns an object before any reply arrives; each
     * reply replaces the reference rather than filling this one in.
     */
    private StarInfo starInfo = new StarInfo();
    private CallService2 callManager;

    CallProfileService(Component parent) {
        super(parent);
        registerServices();
    }

    private void registerServices() {
        registerComponentClass(Component.class);
        registerComponentClass(StarProvider.class);
        registerComponentClass(ComponentHandler.class);
    }

    @Override
    public void reset() {
        // accountManager is only assigned in onHostAttached, so this check also makes reset do
        // nothing before attachment.
        if (accountManager == null) {
            return;
        }
        if (!accountManager.isLoggedIn()) {
            return;
        }
        // Requires the logged-in user's own info to be available; without it no request is sent.
        if (accountManager.findUserInfo(accountManager.getUid()) == null) {
            return;
        }
        // Built with no arguments, unlike update, which passes birthday, province, city and
        // gender.
        SetAstrolabeInfoReq request = new SetAstrolabeInfoReq();
        callManager.sendRequest(request);
    }

    @Override
    public void update(String birthday, String province, String city, int gender) {
        SetAstrolabeInfoReq request = new SetAstrolabeInfoReq(birthday, province, city, gender);
        callManager.sendRequest(request);
    }

    @Override
    public StarInfo getStarInfo() {
        return starInfo;
    }

    /**
     * Returns true only for type 48, after handling it, and false for every other type.
     */
    private CallPermissionListener messageListener = new CallPermissionListener() {

        @Override
        public boolean isCallAllowed(int type, @Nullable String json) {
            switch (type) {
                // astrolabe info response
                case 48:
                    onAstrolabeInfoRes(json);
                    return true;
                default:
                    return false;
            }
        }

    };

    @Override
    public void onHostAttached(ComponentHost host, int index) {
        // Both are looked up on the host by fixed id; profileListener is null-checked before each
        // use and accountManager is checked in reset.
        accountManager = host.getComponentById(2, LoginApi.class);
        profileListener = host.getComponentById(3, EventListener.class);
        callManager = getComponent(CallService2.class);
        // Registered before the delayed reset is posted, so a reply to the request reset sends can
        // reach onAstrolabeInfoRes.
        callManager.addPermissionListener(messageListener);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 3000L);
    }

    private void onAstrolabeInfoRes(String json) {
        GetAstrolabeInfoRes resp = new GetAstrolabeInfoRes();
        resp.decode(json);
        // The cache is swapped before the event fires, so a listener calling getStarInfo already
        // sees the new value.
        setStarInfo(resp);
        Logger.debug("CallProfileService", "onGetAstrolabeInfoRes = %s", resp.toString());
        if (profileListener != null) {
            StarParam starParam = new StarParam();
            // mode carries the reply's ret field unchanged.
            starParam.setMode(resp.ret);
            starParam.setStar(resp.starInfo);
            profileListener.onEvent(starParam);
        }
    }

    private void setStarInfo(GetAstrolabeInfoRes res) {
        starInfo = res.starInfo;
    }

}
