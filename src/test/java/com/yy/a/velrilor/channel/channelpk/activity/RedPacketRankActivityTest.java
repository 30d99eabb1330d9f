package com.yy.a.velrilor.channel.channelpk.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.pk.PkActivityCallback;
import com.yy.a.velrilor.basesdk.pk.activity.LuckyPacket;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A lucky packet released through the PK component shows in the lucky packet ranking. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRankActivityTest {

    @Test
    public void rankingShowsAReleasedPacket() throws Exception {
        ComponentHost host = AppStart.start();
        AppStart.signIn("alice");

        AtomicReference<LuckyPacket> released = new AtomicReference<>();
        host.getComponentById(100, PkActivityCallback.class).onLuckyPacket(10001, 1, new SimpleCallback<LuckyPacket>() {
            @Override
            public void onSuccess(LuckyPacket data) {
                released.set(data);
            }

            @Override
            public void onFailure(String errorInfo) {
            }
        });
        waitFor(() -> released.get() != null);
        assertNotNull("the packet was released", released.get());

        RedPacketRankActivity activity = Robolectric.buildActivity(RedPacketRankActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rank_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lucky packet " + released.get().list.get(0).pid,
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
    }
}
