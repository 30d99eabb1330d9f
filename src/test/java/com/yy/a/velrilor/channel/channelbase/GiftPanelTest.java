package com.yy.a.velrilor.channel.channelbase;

import android.view.View;
import android.widget.PopupWindow;

import com.bratevik.stub.SignalServer;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rooms' gift buttons open their gift panels. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    private static ChannelActivity openGiftPanel(long sid) throws InterruptedException {
        AppStart.start();
        AppStart.signIn("erin");
        ChannelActivity activity = ChannelActivityTest.start(sid);
        AppStart.waitFor(() -> activity.findViewById(R.id.btn_gift) != null);
        activity.findViewById(R.id.btn_gift).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void defaultRoomGiftButtonOpensTheGiftPanel() throws InterruptedException {
        openGiftPanel(10041);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertNotNull(panel.getContentView().findViewById(R.id.vp_gift_views));
    }

    @Test
    public void mimiRoomGiftButtonOpensTheGiftPanel() throws InterruptedException {
        SignalServer.getInstance().setTemplate(10042, 268435466);
        ChannelActivity activity = openGiftPanel(10042);
        View panel = activity.findViewById(R.id.mimi_gift_panel_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(panel.findViewById(R.id.vp_gift_panel));
    }
}
