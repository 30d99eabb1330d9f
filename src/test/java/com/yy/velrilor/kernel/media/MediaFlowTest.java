package com.yy.velrilor.kernel.media;

import com.yy.a.velrilor.basesdk.channel.ChannelPayload;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.media.event.MediaCastEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaPublishSuccessEvent;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.velrilor.AppStart;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoOrientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.*;

/** Entering a live room: a publisher starts and stops, and a player plays its stream, through MediaService. */
@RunWith(RobolectricTestRunner.class)
public class MediaFlowTest {
    @Test
    public void publishAndPlay() throws Exception {
        ComponentHost host = AppStart.start();
        LoginApi login = host.getComponentById(2, LoginApi.class);
        com.yy.a.velrilor.basesdk.channel.ChannelService channel = host.getComponentById(2, com.yy.a.velrilor.basesdk.channel.ChannelService.class);
        EventBus bus = host.getComponentById(3, EventBus.class);
        MediaSession media = host.getComponentById(2, MediaSession.class);
        final List<Object> events = new CopyOnWriteArrayList<>();
        bus.subscribe(MediaPublishSuccessEvent.class, e -> events.add(e), true);
        bus.subscribe(MediaCastEvent.class, e -> events.add(e), true);

        login.login("alice", "secret", 0);
        waitFor(() -> login.isLoggedIn());
        channel.sendMessage(2000L, 2000L, new ChannelPayload());
        waitFor(() -> com.yy.yylivekit.YLKLive.getInstance().getChannel() != null);
        assertNotNull(com.yy.yylivekit.YLKLive.getInstance().getChannel());

        media.setOrientation(VideoOrientation.Portrait);
        waitFor(() -> events.stream().anyMatch(e -> e instanceof MediaPublishSuccessEvent));
        assertTrue("published", events.stream().anyMatch(e -> e instanceof MediaPublishSuccessEvent));

        waitFor(() -> media.getAudienceStreams() != null && media.getAudienceStreams().size() > 0);
        assertTrue(media.getAudienceStreams().size() > 0);
        AudienceLivePlayer player = media.getAudienceStreams().valueAt(0);
        final List<String> states = new CopyOnWriteArrayList<>();
        player.addListener(new ILivePlayer.StreamCallback() {
            public void onStreamAdded(ILivePlayer p, LiveInfo l, StreamInfo i) { states.add("added"); }
            public void onStreamUpdated(ILivePlayer p, LiveInfo l, StreamInfo i) { states.add("playing"); }
            public void onStreamRemoved(ILivePlayer p, LiveInfo l, StreamInfo i) { states.add("removed"); }
        });
        assertEquals(0, player.startPlay(ILivePlayer.PlayOption.ALL));
        waitFor(() -> states.contains("playing"));
        assertTrue(states.contains("playing"));

        media.pause();
        waitFor(() -> media.getAudienceStreams().size() == 0);
        assertEquals(0, media.getAudienceStreams().size());
    }

    /** A publish stopped before its stream names arrive stays stopped when they do. */
    @Test
    public void stopBeforeStreamNamesPublishesNothing() throws Exception {
        ComponentHost host = AppStart.start();
        AppStart.signIn("alice");
        host.getComponentById(2, com.yy.a.velrilor.basesdk.channel.ChannelService.class).sendMessage(2000L, 2000L, new ChannelPayload());
        waitFor(() -> com.yy.yylivekit.YLKLive.getInstance().getChannel() != null);
        MediaSession media = host.getComponentById(2, MediaSession.class);
        final List<Object> events = new CopyOnWriteArrayList<>();
        host.getComponentById(3, EventBus.class).subscribe(MediaPublishSuccessEvent.class, events::add);

        media.setOrientation(VideoOrientation.Portrait);
        media.pause();
        waitFor(() -> !events.isEmpty());
        assertTrue("published after the stop", events.isEmpty());
    }
}
