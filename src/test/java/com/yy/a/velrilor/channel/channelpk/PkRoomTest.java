package com.yy.a.velrilor.channel.channelpk;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.bratevik.stub.SignalServer;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.event.GiftBroadcastEvent;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.event.MultiPkSessionEvent;
import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.channel.channelbase.ChannelActivityTest;
import com.yy.a.velrilor.channel.channelbase.ChannelViewModelFactory;
import com.yy.a.velrilor.channel.channelbase.MimiRoomTest;
import com.yy.a.velrilor.channel.channelmultipk.MultiPkChannelFragment;
import com.yy.a.velrilor.channel.channelmultipk.layer.MultiPkChannelTemplateLayer1;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.channel.channelpk.activity.RedPacketDialog;
import com.yy.a.velrilor.channel.channelpk.activity.RedPacketRankActivity;
import com.yy.a.velrilor.channel.channelpk.fragment.PkChannelTextFragment;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.widget.gift.GiftComboButton;
import com.yy.actmidwareui.model.PageParams;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.app.velrilor.basesdk.pk.bean.CombatPluginInfo;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkSessionInfo;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A PK room shows the PK its channel hears from the signalling server. */
@RunWith(RobolectricTestRunner.class)
public class PkRoomTest {

    static ChannelActivity startPkRoom(long sid) throws InterruptedException {
        AppStart.start();
        AppStart.signIn("alice");
        SignalServer.getInstance().setTemplate(sid, 33554465);
        return ChannelActivityTest.start(sid);
    }

    /**
     * Runs PK pkId in the room's channel between anchors 501 and 502 for seconds, with scores 10
     * and 20, and waits until the room shows it. The anchors are on the mic before the PK is
     * heard: the room keeps only anchors it sees there.
     */
    static void runPk(ChannelActivity activity, long sid, long pkId, int seconds) throws InterruptedException {
        AppStart.waitFor(() -> text(activity, R.id.container_plane_grade, R.id.tv_right_pk_value) != null);
        SignalServer.getInstance().setPk(sid, pkId, 501, 502, 0, 0, seconds);
        ChannelService channel = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        AppStart.waitFor(() -> channel.isAdmin(501) && channel.isAdmin(502));
        SignalServer.getInstance().setPk(sid, pkId, 501, 502, 10, 20, seconds);
        AppStart.waitFor(() -> "20".equals(text(activity, R.id.container_plane_grade, R.id.tv_right_pk_value)));
    }

    /** The text of view id inside the room's view container, null before it is shown. */
    private static String text(ChannelActivity activity, int container, int id) {
        View parent = activity.findViewById(container);
        TextView view = parent == null ? null : parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void pkBroadcastShowsScoresAndTimeLeft() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10021);
        AppStart.waitFor(() -> text(activity, R.id.container_plane_grade, R.id.tv_left_pk_value) != null);
        SignalServer.getInstance().setPk(10021, 7, 501, 502, 30, 40, 120);
        AppStart.waitFor(() -> "40".equals(text(activity, R.id.container_plane_grade, R.id.tv_right_pk_value)));
        assertEquals("30", text(activity, R.id.container_plane_grade, R.id.tv_left_pk_value));
        assertEquals("40", text(activity, R.id.container_plane_grade, R.id.tv_right_pk_value));
        String timeLeft = text(activity, R.id.view_count_down, R.id.tv_time_remain);
        assertTrue(timeLeft, timeLeft.matches("0[12]:\\d\\d"));

        // The room asks the PK service for the scores; their answer sets the room's total.
        PkChannelViewModel viewModel = new ViewModelProvider(activity, ChannelViewModelFactory.getInstance())
                .get(PkChannelViewModel.class);
        ComMgrImpl.getInstance().getComponentById(100, PkService.class).requestAnchorInfo(0);
        AppStart.waitFor(() -> viewModel.getTotalScore() == 70);
        assertEquals(70, viewModel.getTotalScore());
    }

    private static Fragment shown(ChannelActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static Fragment layer1(ChannelActivity activity) {
        return shown(activity).getChildFragmentManager().findFragmentById(R.id.fl_multi_pk_channel_template_layer_1);
    }

    /** Joining the left anchor's team with more than 180 s left: the PK service's answer shows the user in it, and its count. */
    @Test
    public void joinedTeamIsShown() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10024);
        runPk(activity, 10024, 9, 300);
        activity.findViewById(R.id.button_join_team_purple).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.button_join_team_purple).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.button_join_team_purple).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_join_team_blue).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_team_list_purple).getVisibility());
        TextView purpleCount = activity.findViewById(R.id.tv_team_count_purple);
        AppStart.waitFor(() -> "1".contentEquals(purpleCount.getText()));
        assertEquals("1", purpleCount.getText().toString());
    }

    /**
     * A red packet shower the PK service sends into the PK room: an envelope tapped while it falls
     * opens the red packet dialog when the shower ends; the packet opened links to the ranking.
     */
    @Test
    public void redPacketShowerReachesTheRoom() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10025);
        AppStart.waitFor(() -> activity.findViewById(R.id.act_red_envelope) != null);
        PkChannelViewModel viewModel = new ViewModelProvider(activity, ChannelViewModelFactory.getInstance())
                .get(PkChannelViewModel.class);
        // Frames wait for the clock: unpaused, each frame of a falling envelope moves the clock on,
        // so one idle runs the whole shower. Kept paused, the dialog's window never drew its first frame.
        ShadowChoreographer.setPaused(true);
        SignalServer.getInstance().setRedPacket(10025, 501, "anchor", 4);
        AppStart.waitFor(() -> viewModel.getRedPacketData().getValue() != null);
        assertEquals(501, viewModel.getRedPacketData().getValue().anchorUid);
        ViewGroup shower = activity.findViewById(R.id.act_red_envelope);
        AppStart.waitFor(() -> shower.getChildCount() > 0);
        assertEquals(((View) shower.getParent()).getHeight(), shower.getHeight()); // envelopes fall over the whole layer
        shower.getChildAt(0).performClick();
        ShadowChoreographer.setPaused(false);

        AppStart.waitFor(() -> redPacketDialog(activity) != null);
        RedPacketDialog dialog = redPacketDialog(activity);
        dialog.imgOpen.performClick();
        AppStart.waitFor(() -> dialog.tvTips2.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.red_packet_dialog_tips_2), dialog.tvTips2.getText().toString());
        dialog.tvTips2.performClick();
        AppStart.waitFor(() -> !dialog.isAdded()); // also lets ButterKnife's click guard (static) open again
        assertEquals(RedPacketRankActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The red packet dialog closed after its open tap but before the packet's answer: the answer
     * arriving later finds no views and changes nothing, with no error.
     */
    @Test
    public void redPacketClosedBeforeTheAnswerIgnoresIt() throws InterruptedException {
        RedPacketDialog dialog = openRedPacket(10032);
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            dialog.imgOpen.performClick();
            assertFalse("the open tap sent the request", dialog.imgOpen.isClickable());
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
            AppStart.waitFor(() -> !errors.isEmpty()); // the local answer comes well within the wait
            assertEquals(Collections.emptyList(), errors);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** The red packet dialog closed with back before it is opened is removed, so it does not come back. */
    @Test
    public void redPacketClosedWithBackIsRemoved() throws InterruptedException {
        RedPacketDialog dialog = openRedPacket(10034);
        dialog.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    /**
     * The plane grade view taken off the window and put back, with its detail opened between: its
     * grades still update and its detail still opens, and it can leave and come back again.
     */
    @Test
    public void planeGradeReattachedKeepsWorking() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10033);
        AppStart.waitFor(() -> text(activity, R.id.container_plane_grade, R.id.tv_right_pk_value) != null);
        View grade = activity.findViewById(R.id.container_plane_grade);
        ViewGroup parent = (ViewGroup) grade.getParent();
        int index = parent.indexOfChild(grade);
        parent.removeView(grade);
        parent.addView(grade, index);
        grade.findViewById(R.id.rl_left_plane_grade).performClick();
        ShadowLooper.idleMainLooper();
        parent.removeView(grade);
        parent.addView(grade, index);
        SignalServer.getInstance().setPk(10033, 8, 501, 502, 30, 40, 120);
        AppStart.waitFor(() -> "40".equals(text(activity, R.id.container_plane_grade, R.id.tv_right_pk_value)));
        assertEquals("40", text(activity, R.id.container_plane_grade, R.id.tv_right_pk_value));
        grade.findViewById(R.id.rl_right_plane_grade).performClick();
        assertEquals(View.VISIBLE, grade.findViewById(R.id.ll_plane_detail_right).getVisibility());
    }

    /** A PK room whose anchor sends a red packet, with its dialog opened from the packet shown. */
    private static RedPacketDialog openRedPacket(long sid) throws InterruptedException {
        ChannelActivity activity = startPkRoom(sid);
        AppStart.waitFor(() -> activity.findViewById(R.id.act_red_envelope) != null);
        ShadowChoreographer.setPaused(true);
        SignalServer.getInstance().setRedPacket(sid, 501, "anchor", 4);
        ViewGroup shower = activity.findViewById(R.id.act_red_envelope);
        AppStart.waitFor(() -> shower.getChildCount() > 0);
        shower.getChildAt(0).performClick();
        ShadowChoreographer.setPaused(false);
        AppStart.waitFor(() -> redPacketDialog(activity) != null);
        return redPacketDialog(activity);
    }

    private static RedPacketDialog redPacketDialog(ChannelActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RedPacketDialog) {
                return (RedPacketDialog) fragment;
            }
        }
        return null;
    }

    /** The PK service answers the room's PK mode query: the PK template loads before the 5 s fallback. */
    @Test
    public void pkModeAnswerLoadsThePkTemplateWithoutTheFallback() throws InterruptedException {
        long opened = SystemClock.uptimeMillis();
        ChannelActivity activity = startPkRoom(10023);
        AppStart.waitFor(() -> shown(activity) instanceof PkChannelTemplateUI);
        assertTrue(shown(activity) instanceof PkChannelTemplateUI);
        assertTrue(SystemClock.uptimeMillis() - opened < 5000);
    }

    /** The PK service switching the room to mode 2 shows the multi-PK template; another mode the PK one again. */
    @Test
    public void pkModeTwoShowsTheMultiPkTemplate() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10022);
        AppStart.waitFor(() -> shown(activity) instanceof PkChannelTemplateUI);
        SignalServer.getInstance().setPkMode(10022, 2);
        AppStart.waitFor(() -> shown(activity) instanceof MultiPkChannelFragment);
        assertTrue(shown(activity) instanceof MultiPkChannelFragment);
        assertTrue(shown(activity).isAdded());
        assertFalse(activity.isFinishing());
        AppStart.waitFor(() -> layer1(activity) != null);
        assertTrue(layer1(activity) instanceof MultiPkChannelTemplateLayer1);
        assertTrue(layer1(activity).isAdded());

        SignalServer.getInstance().setPkMode(10022, 1);
        AppStart.waitFor(() -> shown(activity) instanceof PkChannelTemplateUI);
        assertTrue(shown(activity) instanceof PkChannelTemplateUI);
    }

    /**
     * A multi-PK room seats the anchors the PK service sends it. As in runPk, the anchors are on
     * the mic before the seats are heard: the room keeps only anchors it sees there.
     */
    @Test
    public void multiPkAnchorsAreSeated() throws InterruptedException {
        SignalServer.getInstance().setPkMode(10026, 2);
        ChannelActivity activity = startPkRoom(10026);
        AppStart.waitFor(() -> text(activity, R.id.video_view_2, R.id.tv_anchor_nick) != null);
        SignalServer.getInstance().setMic(10026, 511L, 512L);
        ChannelService channel = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        AppStart.waitFor(() -> channel.isAdmin(511) && channel.isAdmin(512));
        SignalServer.getInstance().setMultiPk(10026, 511L, 512L);
        AppStart.waitFor(() -> "user512".equals(text(activity, R.id.video_view_2, R.id.tv_anchor_nick)));
        assertEquals("user511", text(activity, R.id.video_view_1, R.id.tv_anchor_nick));
        assertEquals("user512", text(activity, R.id.video_view_2, R.id.tv_anchor_nick));
    }

    /** A gift heard while a multi-PK combat runs adds its PK value ("+20" three times) to the receiving anchor. */
    @Test
    public void multiPkCombatGiftAddsToTheAnchorsValue() throws InterruptedException {
        SignalServer.getInstance().setPkMode(10029, 2);
        ChannelActivity activity = startPkRoom(10029);
        AppStart.waitFor(() -> shown(activity) instanceof MultiPkChannelFragment);
        MultiPkViewModel viewModel = new ViewModelProvider(activity, ChannelViewModelFactory.getInstance())
                .get(MultiPkViewModel.class);
        EventListener bus = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        MultiPkSessionInfo session = new MultiPkSessionInfo();
        session.combatGameInfo = new CombatPluginInfo();
        session.combatGameInfo.pkId = 1;
        session.combatGameInfo.remainTime = 60;
        bus.onEvent(new MultiPkSessionEvent(session));
        AppStart.waitFor(() -> viewModel.getSessionInfoLiveData().getValue() == session);
        GiftInfo gift = new GiftInfo();
        gift.setIconUrl("+20");
        bus.onEvent(new GiftBroadcastEvent(GiftBroInfo.builder().setSenderUid2(601).setTargetUid2(511)
                .setSenderName2("user601").setTargetName2("user511").setGiftCount2(3).setGift2(gift)
                .setExpand2("{'pkinfo':{'sender':{}},'comboInfo':{}}").build()));
        AppStart.waitFor(() -> viewModel.getAnchorPkValue(511) != 0);
        assertEquals(60, viewModel.getAnchorPkValue(511));
    }

    /** A text line the PK service sends into the PK room is shown among its lines. */
    @Test
    public void pkTextIsShown() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10027);
        AppStart.waitFor(() -> activity.findViewById(R.id.lv_text) != null);
        SignalServer.getInstance().setPkText(10027, "the PK starts");
        View root = activity.getWindow().getDecorView();
        AppStart.waitFor(() -> MimiRoomTest.shows(root, "the PK starts"));
        assertTrue(MimiRoomTest.shows(root, "the PK starts"));
    }

    /**
     * A PK text line heard within a second of the last one waits for the next flush; the room
     * pausing then (its text list paused and resumed) still shows it.
     */
    @Test
    public void pkTextWaitingWhenPausedIsShownOnResume() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10029);
        AppStart.waitFor(() -> textFragment(activity.getSupportFragmentManager()) != null);
        PkChannelTextFragment texts = textFragment(activity.getSupportFragmentManager());
        View root = activity.getWindow().getDecorView();
        SignalServer.getInstance().setPkText(10029, "the PK starts");
        AppStart.waitFor(() -> MimiRoomTest.shows(root, "the PK starts"));
        SignalServer.getInstance().setPkText(10029, "the PK ends");
        AppStart.waitFor(() -> !texts.pendingTexts.isEmpty());
        assertFalse("the second line waits for the flush", texts.pendingTexts.isEmpty());
        FragmentManager manager = texts.getParentFragmentManager();
        manager.beginTransaction().setMaxLifecycle(texts, Lifecycle.State.STARTED).commitNow();
        manager.beginTransaction().setMaxLifecycle(texts, Lifecycle.State.RESUMED).commitNow();
        AppStart.waitFor(() -> MimiRoomTest.shows(root, "the PK ends"));
        assertTrue(MimiRoomTest.shows(root, "the PK ends"));
    }

    private static PkChannelTextFragment textFragment(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof PkChannelTextFragment) {
                return (PkChannelTextFragment) fragment;
            }
            PkChannelTextFragment child = fragment.isAdded() ? textFragment(fragment.getChildFragmentManager()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Another user's gift broadcast heard in the PK room slides in its banner: sender and receiver. */
    @Test
    public void giftBroadcastShowsItsBanner() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10028);
        GiftQueryService gifts = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
        // The room hears gift broadcasts once the PK service's mode answer has loaded its PK template
        // (the banner container); the gift list and the gift service's subscription come without it.
        AppStart.waitFor(() -> !gifts.listGifts(11).isEmpty() && activity.findViewById(R.id.pk_gift_banner_container) != null);
        // Sent once the gift service has subscribed its app id.
        AppStart.waitFor(() -> SignalServer.getInstance().sendGiftBroadcast(10028, 601, 501, 20001, 1,
                "{'pkinfo':{'sender':{}},'comboInfo':{}}"));
        AppStart.waitFor(() -> text(activity, R.id.pk_gift_banner_container, R.id.tv_sender_nickname) != null);
        assertEquals("user601", text(activity, R.id.pk_gift_banner_container, R.id.tv_sender_nickname));
        assertEquals("user501", text(activity, R.id.pk_gift_banner_container, R.id.tv_receive_nickname));
    }

    /**
     * The PK room's combo button tapped while it slides out at the end of its countdown: the combo
     * goes on, the button stays shown in place.
     */
    @Test
    public void comboButtonTappedWhileSlidingOutStaysShown() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10035);
        AppStart.waitFor(() -> activity.findViewById(R.id.pk_send_combo_gift_button) != null);
        GiftComboButton button = activity.findViewById(R.id.pk_send_combo_gift_button);
        // Frames wait for the clock, one frame each time it moves on: the 200 ms slide-out, started
        // when the 3 s countdown ends, takes its first frame and then is caught halfway.
        ShadowChoreographer.setPaused(true);
        button.setGift(com.yy.a.velrilor.widget.gift.GiftInfo.Builder.create().build());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(button.getTranslationX() > 0);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowChoreographer.setPaused(false);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(0f, button.getTranslationX(), 0f);
    }

    /**
     * Two activity pages in the PK room's bar show its switch button; the bar switched off (mode 0)
     * leaves the button on screen, and a tap on it then keeps the room open.
     */
    @Test
    public void actBarSwitchButtonTappedAfterTheBarIsOffKeepsTheRoom() throws InterruptedException {
        ChannelActivity activity = startPkRoom(10030);
        AppStart.waitFor(() -> switchButton(activity) != null);
        PkChannelViewModel viewModel = new ViewModelProvider(activity, ChannelViewModelFactory.getInstance())
                .get(PkChannelViewModel.class);
        viewModel.getActMidwareUiA().setValue(actPage("act1"));
        viewModel.getActMidwareUiA().setValue(actPage("act2"));
        ImageView button = switchButton(activity);
        AppStart.waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, button.getVisibility());

        viewModel.setActBarType(0);
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** An activity page of the bar named name, as the PK service's act bar info gives it. */
    private static PageParams actPage(String name) {
        return PageParams.Builder.create().setType(1).setTitle("https://act.example/" + name).setUrl("{}")
                .setExtras(Collections.singletonMap("tag_ActName", name)).build();
    }

    /** The act bar's switch button in the PK room, null before the bar is built. */
    private static ImageView switchButton(ChannelActivity activity) {
        ViewGroup bar = activity.findViewById(R.id.rl_web_view_container);
        for (int i = 0; bar != null && i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageView) {
                return (ImageView) bar.getChildAt(i);
            }
        }
        return null;
    }
}
