package com.yy.a.velrilor.call.matching;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratevik.stub.CallServer;
import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.call.control.CallController;
import com.yy.a.velrilor.basesdk.call.star.StarProvider;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.protocol.LiveResponsePacket;
import com.yy.a.velrilor.call.AstrolabeCallMainActivity;
import com.yy.a.velrilor.call.history.adapter.HistoryCallAdapter;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.login.LoginActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;
import com.yy.velrilor.call.history.HistoryCallActivity;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.recyclerview.widget.RecyclerView;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice-call matching from the main page's call tab: signed out, its login tip opens the login
 * screen; signed in with a birth kept, a cancelled match leaves the queue and goes back; matching goes on past its first round until a user (queued
 * by the call stand-in) is there, the two are matched and the card shows the other, the call the
 * other places is answered, talks and is hung up, and the call history lists it (a long press on
 * its row asks to delete it and opens no call popup).
 */
@RunWith(RobolectricTestRunner.class)
public class AstrolabeMatchingActivityTest {

    @Test
    public void matchedCallIsAnsweredTalksAndListed() throws Exception {
        AppStart.start();
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(context).putBoolean2(
                "YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(context).toVersionString(), true);

        AstrolabeCallMainActivity call = openCallTab();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());

        AppStart.signIn("alice");
        ComMgrImpl.getInstance().getComponentById(106, StarProvider.class).update("1990-5-1 08:00:00", "广东", "广州", 1);
        call = openCallTab();
        TextView sign = call.findViewById(R.id.tv_my_constellation);
        waitFor(() -> sign.getVisibility() == View.VISIBLE);
        assertTrue(sign.getText().toString(), sign.getText().toString().endsWith("金牛座"));

        // A cancelled match leaves the queue (the server answers 69) and goes back.
        AtomicBoolean left = new AtomicBoolean();
        ComMgrImpl.getInstance().getComponentById(2, ServiceConnector.class).registerDataListener((appId, uri, data) -> {
            LiveResponsePacket packet = new LiveResponsePacket();
            packet.unmarshall(data);
            left.compareAndSet(false, uri == 0x121 && packet.getType() == 69);
            return false;
        });
        ActivityController<AstrolabeMatchingActivity> cancelled = startMatching(call);
        cancelled.get().findViewById(R.id.tv_astrolabe_matching_cancel).performClick();
        assertTrue(cancelled.get().isFinishing());
        cancelled.pause().stop().destroy();
        waitFor(left::get);
        assertTrue(left.get());

        AstrolabeMatchingActivity matching = startMatching(call).get();
        CallController calls = ComMgrImpl.getInstance().getComponentById(106, CallController.class);
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(CallState.MATCHING, calls.getState());

        CallServer.getInstance().queue(2002, "bob", 2, "1995-8-1 10:00:00");
        waitFor(() -> matching.getSupportFragmentManager().findFragmentByTag("AstrolabeMatchedCardFragment") != null);
        Fragment card = matching.getSupportFragmentManager().findFragmentByTag("AstrolabeMatchedCardFragment");
        TextView peer = card.getView().findViewById(R.id.tv_user_nick);
        waitFor(() -> "bob".contentEquals(peer.getText()));
        assertEquals(CallState.MATCHED, calls.getState());

        card.getView().findViewById(R.id.button_2).performClick();
        waitFor(() -> calls.getState() == CallState.BEEN_CALLING);
        card.getView().findViewById(R.id.button_2).performClick();
        // The talk's times and the state are kept on the stand-in's thread, one after the other.
        waitFor(() -> calls.getState() == CallState.TALKING && calls.getComponents().getTimestamps().connectTime >= 1);
        assertEquals(CallState.TALKING, calls.getState());
        card.getView().findViewById(R.id.iv_button_hangup_phone).performClick();
        assertEquals(CallState.IDLE, calls.getState());

        call.findViewById(R.id.button_history).performClick();
        HistoryCallActivity history = Robolectric.buildActivity(HistoryCallActivity.class,
                shadowOf(call).getNextStartedActivity()).setup().get();
        HistoryCallAdapter list = (HistoryCallAdapter) ((RecyclerView) history.findViewById(R.id.list_view)).getAdapter();
        waitFor(() -> list.getItemCount() == 1);
        assertEquals("bob", list.getItem(0).callName());
        assertTrue(list.getItem(0).getDuration() >= 1);

        // A long press on the row asks to delete it; lifting the finger opens no call popup too.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row = ((RecyclerView) history.findViewById(R.id.list_view)).getChildAt(0);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(history.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DefaultConfirmDialog));
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    private static ActivityController<AstrolabeMatchingActivity> startMatching(AstrolabeCallMainActivity call) {
        call.findViewById(R.id.button_start_match).performClick();
        return Robolectric.buildActivity(AstrolabeMatchingActivity.class, shadowOf(call).getNextStartedActivity()).setup();
    }

    /** Opens the call tab from the main page, which is closed then (its banner keeps the looper busy). */
    private static AstrolabeCallMainActivity openCallTab() {
        ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class).setup();
        main.get().findViewById(R.id.txt_call).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        return Robolectric.buildActivity(AstrolabeCallMainActivity.class, intent).setup().get();
    }
}
