package com.yy.a.velrilor.channel.channelbase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevik.stub.SignalServer;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.ent.bean.FreeGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;
import com.yy.a.velrilor.basesdk.ent.paidgift.PaidGiftManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.channel.channeldefault.gift.GiftPagerAdapter;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rooms' gift buttons open their gift panels, which send the gift chosen. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    static ChannelActivity enter(long sid) throws InterruptedException {
        AppStart.start();
        AppStart.signIn("erin");
        return ChannelActivityTest.start(sid);
    }

    private static void openGiftPanel(ChannelActivity activity) throws InterruptedException {
        AppStart.waitFor(() -> activity.findViewById(R.id.btn_gift) != null);
        activity.findViewById(R.id.btn_gift).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view showing text under view, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A rose chosen in the default room's panel goes to the user on the mic; without money it is refused for balance. */
    @Test
    public void defaultRoomGiftSentWithoutMoneyOffersARecharge() throws InterruptedException {
        PaidGiftManager gifts = ComMgrImpl.getInstance().getComponentById(101, PaidGiftManager.class);
        ChannelActivity activity = enter(10041);
        AppStart.waitFor(() -> !gifts.getConfigItems().isEmpty());
        SignalServer.getInstance().setMic(10041, 601L);
        ChannelService channel = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        AppStart.waitFor(() -> channel.isAdmin(601));
        openGiftPanel(activity);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        cell(panel, "rose").performClick();
        panel.findViewById(R.id.fl_send_gift).performClick();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.string_money_not_enough)));
    }

    /** A second gift picked in the default room's panel is highlighted in the first's place; sent without money it is refused for balance. */
    @Test
    public void defaultRoomSecondGiftPickedIsHighlightedAndOffersARecharge() throws InterruptedException {
        PaidGiftManager gifts = ComMgrImpl.getInstance().getComponentById(101, PaidGiftManager.class);
        SignalServer.getInstance().setTemplate(10047, 16777217);
        SignalServer.getInstance().setMic(10047, 606L);
        ChannelActivity activity = enter(10047);
        AppStart.waitFor(() -> !gifts.getConfigItems().isEmpty());
        ChannelService channel = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        AppStart.waitFor(() -> channel.isAdmin(606));
        openGiftPanel(activity);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View rose = cell(panel, "rose");
        View rocket = cell(panel, "rocket");
        rose.performClick();
        rocket.performClick();
        assertEquals(View.VISIBLE, rocket.findViewById(R.id.iv_selected_tag).getVisibility());
        assertEquals(View.GONE, rose.findViewById(R.id.iv_selected_tag).getVisibility());
        panel.findViewById(R.id.fl_send_gift).performClick();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.string_money_not_enough)));
    }

    /** The first list under view, or null. */
    private static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The clickable cell of the panel's gift named name. */
    private static View cell(View panel, String name) {
        View cell = find(panel, name);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    /** A flower sent from the default room to the user on the mic leaves one fewer to send. */
    @Test
    public void defaultRoomFlowerSentLeavesOneFewer() throws InterruptedException {
        SignalServer.getInstance().setMic(10043, 602L);
        ChannelActivity activity = enter(10043);
        ChannelService channel = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        AppStart.waitFor(() -> channel.isAdmin(602));
        TextView count = activity.findViewById(R.id.tv_flower_count);
        AppStart.waitFor(() -> count.getText().toString().matches("\\d+"));
        String before = count.getText().toString();
        activity.findViewById(R.id.btn_flower).performClick();
        AppStart.waitFor(() -> !before.contentEquals(count.getText()));
        assertEquals(String.valueOf(Integer.parseInt(before) - 1), count.getText().toString());
    }

    /** The Mimi room's anchor (on the mic) shown; a gift sent to it from the panel is refused for balance. */
    @Test
    public void mimiRoomGiftSentWithoutMoneyOffersARecharge() throws InterruptedException {
        SignalServer.getInstance().setTemplate(10045, 268435466);
        SignalServer.getInstance().setMic(10045, 604L);
        ChannelActivity activity = enter(10045);
        AppStart.waitFor(() -> activity.findViewById(R.id.tv_mimi_anchor_name_left) != null);
        TextView anchor = activity.findViewById(R.id.tv_mimi_anchor_name_left);
        AppStart.waitFor(() -> "user604".contentEquals(anchor.getText()));
        openGiftPanel(activity);
        TextView gift = activity.findViewById(R.id.mimi_gift_support_value);
        AppStart.waitFor(() -> gift.getText().toString().contains("rose"));
        activity.findViewById(R.id.mimi_gift_package_send).performClick();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.string_money_not_enough)));
    }

    @Test
    public void mimiRoomGiftButtonOpensTheGiftPanel() throws InterruptedException {
        SignalServer.getInstance().setTemplate(10042, 268435466);
        ChannelActivity activity = enter(10042);
        openGiftPanel(activity);
        View panel = activity.findViewById(R.id.mimi_gift_panel_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(panel.findViewById(R.id.vp_gift_panel));
    }

    /** An amount typed in the default room's custom input too long for a number is refused with the limit toast. */
    @Test
    public void defaultRoomOverlongCustomAmountShowsTheLimitToast() throws InterruptedException {
        PaidGiftManager gifts = ComMgrImpl.getInstance().getComponentById(101, PaidGiftManager.class);
        SignalServer.getInstance().setMic(10048, 608L);
        ChannelActivity activity = enter(10048);
        AppStart.waitFor(() -> !gifts.getConfigItems().isEmpty());
        openGiftPanel(activity);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.fl_amount).performClick();
        ListView amounts = listView(panel.getRootView());
        amounts.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        TextView input = activity.findViewById(R.id.et_gift_amount_edit);
        input.setText("99999999999999999999");
        activity.findViewById(R.id.btn_ensure_amount).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                activity.getString(R.string.str_gift_amount_exceeded_toast).split("%")[0]));
    }

    /** With four free gifts shown first, the last sent paid gift, the sixth, is found on the second page. */
    @Test
    public void lastSentPaidGiftPageCountsTheFreeGiftsBeforeIt() {
        List<FreeGiftConfigItem> free = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            free.add(new FreeGiftConfigItem());
        }
        List<PaidGiftConfigItem> paid = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            PaidGiftConfigItem gift = new PaidGiftConfigItem();
            gift.type = i;
            paid.add(gift);
        }
        GiftPagerAdapter adapter = new GiftPagerAdapter(RuntimeEnvironment.getApplication());
        adapter.setGiftGrade(5);
        adapter.setFreeGifts(free);
        adapter.setGifts(paid);
        assertEquals(Integer.valueOf(1), adapter.findLastSentPosition());
    }
}
