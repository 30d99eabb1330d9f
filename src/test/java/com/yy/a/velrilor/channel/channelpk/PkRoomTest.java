package com.yy.a.velrilor.channel.channelpk;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bratevik.stub.SignalServer;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.channel.channelbase.ChannelViewModelFactory;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A PK room shows the PK its channel hears from the signalling server. */
@RunWith(RobolectricTestRunner.class)
public class PkRoomTest {

    static ChannelActivity startPkRoom(long sid) throws InterruptedException {
        AppStart.start();
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        login.setCredentialsWithType("alice", "secret", 0);
        AppStart.waitFor(login::isLoggedIn);
        SignalServer.getInstance().setTemplate(sid, 33554465);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class);
        intent.putExtra("channel_id", sid);
        intent.putExtra("channel_sid", sid);
        intent.putExtra("channel_anchor_uid", 0L);
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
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
}
