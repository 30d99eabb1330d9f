package com.yy.a.velrilor.channel.channelpk;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A gift chosen in the PK room's gift panel goes to the gift server, whose answer the room shows. */
@RunWith(RobolectricTestRunner.class)
public class PkGiftTest {

    private static RecyclerView supportList(ChannelActivity activity) {
        return activity.findViewById(R.id.pk_gift_support_list);
    }

    @Test
    public void giftSentWithoutMoneyShowsTheBalanceDialog() throws InterruptedException {
        ChannelActivity activity = PkRoomTest.startPkRoom(10031);
        GiftQueryService gifts = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
        AppStart.waitFor(() -> !gifts.listGifts(11).isEmpty());
        PkRoomTest.runPk(activity, 10031, 1, 120);

        // The signed-in user taps the room's gift button: the portrait gift panel opens.
        activity.findViewById(R.id.btn_gift).performClick();
        AppStart.waitFor(() -> supportList(activity) != null && supportList(activity).getChildCount() > 0);
        supportList(activity).getChildAt(0).performClick();
        activity.findViewById(R.id.pk_gift_package_send).performClick();

        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.string_money_not_enough),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
