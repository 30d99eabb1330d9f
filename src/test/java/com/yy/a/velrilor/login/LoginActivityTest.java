package com.yy.a.velrilor.login;

import android.widget.TextView;
import android.widget.Toast;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.account.entity.Account;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sign-in screen: an empty password is refused with its message; account, password and the
 * accepted privacy check sign in through LoginApi and close the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyPasswordRefusedThenSignInClosesTheScreen() throws Exception {
        AppStart.start();
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.etUsername.setText("alice");
        activity.etPwd.setText("");
        activity.btnLogin.performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("请输入密码", ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
        // Give a sign-in, had one started, a second to answer.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(login.isLoggedIn());

        activity.etPwd.setText("secret");
        if (!activity.ivPrivacyStatus.isSelected()) {
            activity.ivPrivacyStatus.performClick();
        }
        activity.btnLogin.performClick();
        waitFor(activity::isFinishing);
        assertTrue(login.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    /** A saved account's password is not kept for another saved account typed over it. */
    @Test
    public void savedPasswordDroppedWhenTheNameBecomesAnotherSavedAccount() throws Exception {
        AppStart.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Let the saved accounts load first, so they do not replace the two below.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        Account alice = new Account();
        alice.userName = "alice";
        alice.password = "alice-secret";
        Account bob = new Account();
        bob.userName = "bob";
        bob.password = "bob-secret";
        activity.accounts.clear();
        activity.accounts.add(alice);
        activity.accounts.add(bob);

        activity.fillAccount(alice);
        assertFalse(activity.etPwd.getText().toString().isEmpty());
        activity.etUsername.setText("bob");
        assertEquals("alice's saved password is not offered for bob", "", activity.etPwd.getText().toString());
    }
}
