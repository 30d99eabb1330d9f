package com.yy.velrilor.utils;

import android.content.Intent;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.login.LoginActivity;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.main.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signed out, the guard refuses and opens the login screen (for a result: request 9 with the tab);
 * signed in through the kernel, it lets the action through, opens nothing, and reports the signed-in
 * uid; isBlocked/getBlockedDuration follow the sign-in (BaseFragmentActivity reads them so).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGuardTest {

    @Test
    public void refusesSignedOutAndPassesSignedIn() throws Exception {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ShadowActivity screen = shadowOf(main);
        screen.clearNextStartedActivities();

        assertFalse(LoginGuard.isBlocked());
        assertEquals(0, LoginGuard.getLoginUid());
        assertTrue(LoginGuard.checkLogin(main));
        assertEquals(LoginActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginGuard.checkLoginForResult(main, 1));
        ShadowActivity.IntentForResult forResult = screen.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(9, forResult.requestCode);
        assertEquals(1, forResult.intent.getIntExtra("start_tab", -1));
        screen.clearNextStartedActivities();

        final List<LoginResultEvent> results = new CopyOnWriteArrayList<>();
        ComMgrImpl.getInstance().getComponentById(3, EventBus.class).subscribe(LoginResultEvent.class, results::add, true);
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        login.login("alice", "secret", 0);
        waitFor(login::isLoggedIn);
        waitFor(() -> !results.isEmpty());
        long uid = results.get(results.size() - 1).loginUid;
        assertNotEquals(0, uid);

        assertFalse(LoginGuard.checkLogin(main));
        assertFalse(LoginGuard.checkLoginForResult(main, 1));
        assertNull(screen.getNextStartedActivity());
        assertEquals(uid, LoginGuard.getLoginUid());
        assertTrue(LoginGuard.isBlocked());
        assertEquals(uid, LoginGuard.getBlockedDuration());
    }
}
