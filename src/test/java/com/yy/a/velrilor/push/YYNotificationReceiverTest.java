package com.yy.a.velrilor.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.teenagermode.TeenagerModeNotifyDialog;
import com.yy.a.velrilor.web.WebViewActivity;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.app.velrilor.main.PrivacyPolicyDialog;
import com.yy.pushsvc.YYPush;
import com.yy.velrilor.R;
import com.yy.velrilor.SplashActivity;
import com.yy.velrilor.utils.NotificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push from the push stand-in on a first start: its notification shows the push's title and
 * text; a tap on it opens the splash, then the main page, which asks for the privacy consent once;
 * agreeing opens the room the push names (after the teenager-mode tip). With the app open, a
 * push's tap brings the main page forward with it, which opens the web page it names, or shows
 * the tab a page push names.
 */
@RunWith(RobolectricTestRunner.class)
public class YYNotificationReceiverTest {

    private static <T extends Fragment> List<T> shown(MainPageActivity main, Class<T> type) {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .map(type::cast).collect(Collectors.toList());
    }

    @Test
    public void pushShownAndItsTapOpensTheRoomOnAFirstStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("the app's start made the channels", manager.getNotificationChannel(NotificationUtil.CHANNEL_EXTRAS));

        YYPush.getInstace().push(app, 7, "Live now", "Anna is live",
                "{\"type\":\"liveSid\",\"topsid\":10001,\"subsid\":10001}");
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Live now", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anna is live", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.logo, notification.getSmallIcon().getResId());

        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent page = shadowOf(launcher).getNextStartedActivity();
        ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class, page).setup();
        MainPageActivity main = controller.get();
        List<PrivacyPolicyDialog> consent = shown(main, PrivacyPolicyDialog.class);
        assertEquals("the consent asked once", 1, consent.size());

        consent.get(0).getView().findViewById(R.id.tv_button_agree_privacy_policy).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shown(main, TeenagerModeNotifyDialog.class).get(0).getView().findViewById(R.id.tv_confirm_button).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(10001, room.getLongExtra("channel_id", 0));

        // With the app open, a tap brings the main page forward, which opens the web page the push names.
        controller.newIntent(tapWithTheAppOpen(app, manager, 8, "News", "Tonight's show",
                "{\"type\":\"liveWeb\",\"url\":\"https://web.example/show\"}"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://web.example/show", web.getStringExtra("url"));

        // With the app open, a page push's tap shows the tab it names, on the main page brought
        // forward and on one made anew from the same intent (as a device's CLEAR_TOP makes it).
        Intent tab = tapWithTheAppOpen(app, manager, 10, "Mine", "Your page", "{\"type\":\"livePage\",\"idx\":2}");
        controller.newIntent(tab);
        ShadowLooper.idleMainLooper();
        assertTrue("the push's tab shown", main.findViewById(R.id.txt_mine).isSelected());
        MainPageActivity anew = Robolectric.buildActivity(MainPageActivity.class, tab).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue("the push's tab shown anew", anew.findViewById(R.id.txt_mine).isSelected());
    }

    /** A push shown and tapped with the app open: the intent that brings the main page forward. */
    private static Intent tapWithTheAppOpen(Application app, NotificationManager manager, int id, String title,
                                            String text, String payload) throws Exception {
        YYPush.getInstace().push(app, id, title, text, payload);
        ShadowLooper.idleMainLooper();
        shadowOf(manager).getNotification(id).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    /** A tap on a notification without a payload is handled, as far as the notification service, without a crash. */
    @Test
    public void tapWithoutPayloadIsHandled() {
        new YYNotificationReceiver().onNotificationClicked(9, 0, null, null, RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
    }
}
