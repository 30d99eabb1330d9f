/*
 * Shared parent for the call screens' view models: its constructor looks up a user service and an
 * event bus from the component manager, and subclasses read both through protected fields. The
 * user helpers fall back to 0 or false when the user service lookup returned null.
 */
package com.yy.a.velrilor.call.viewmodel;

import android.app.Application;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

public class AstrolabeBaseActivityViewModel extends ActivityViewModel {


    protected UserService userService;
    protected EventBus eventBus;

    public AstrolabeBaseActivityViewModel(Application application) {
        super(application);
        // This runs inside the super constructor chain, so by the time a subclass constructor body
        // starts, eventBus and userService are already set for its own subscription setup.
        initServices();
    }

    private void initServices(){
        userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
    }

    public long getUserId(){
        // 0 is returned when no user service is available, so callers cannot tell that case apart
        // from a uid of 0.
        return userService != null ? userService.getUid() : 0;
    }

    public boolean isLoggedIn() {
        return userService != null && userService.isLoggedIn();
    }
}
