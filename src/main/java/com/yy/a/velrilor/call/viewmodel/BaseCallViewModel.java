/*
 * Base view model that fetches the login service and the event bus from the component manager at
 * construction. It exposes helpers for the current user id and login state that still work when
 * the login service is absent.
 */
package com.yy.a.velrilor.call.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;

public class BaseCallViewModel extends BaseViewModel {

    protected LoginApi callService;
    protected EventBus eventBus;

    public BaseCallViewModel(@NonNull Application application) {
        super(application);
        // Subclass constructors call super first, so both fields are already set when their own
        // setup code runs.
        initServices();
    }

    private void initServices() {
        callService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
    }

    public long getUid() {
        // Returns 0 when the login component is absent.
        return callService != null ? callService.getUid() : 0;
    }

    public boolean isServiceReady(){
        return callService != null && callService.isLoggedIn();
    }

}
