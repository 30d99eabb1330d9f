package com.yy.a.velrilor.channel.channelpk;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bratevik.stub.SignalServer;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.channel.channelbase.ChannelActivity;
import com.yy.a.velrilor.channel.channelbase.ChannelActivityTest;
import com.yy.a.velrilor.channel.channelbase.ChannelViewModelFactory;
import com.yy.a.velrilor.channel.channelmultipk.MultiPkChannelFragment;
import com.yy.a.velrilor.channel.channelmultipk.layer.MultiPkChannelTemplateLayer1;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A PK room shows the PK its channel hears from the signalling server. */
@RunWith(RobolectricTestRunner.class)
public class PkRoomTest {

    static ChannelActivity startPkRoom(long sid) throws InterruptedException {
        AppStart.start();
        AppStart.signIn("alice");
        SignalServer.getInstance().setTemplate(sid, 33554465);
        return ChannelActivityTest.start(sid);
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
}
