package com.yy.a.velrilor.kernel;

import com.yy.a.velrilor.basesdk.channel.ChannelPayload;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTextMessage;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.kernel.convert.TypeInfoConverter;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.velrilor.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in and the channel through the kernel (component 2) over the signalling stand-in: an empty
 * password is refused, an account signs in, joins a channel, sends lines that come back once each,
 * signs out and in again (login events still reach the login service after a join).
 */
@RunWith(RobolectricTestRunner.class)
public class KernelFlowTest {

    @Test
    public void signInJoinChannelTextSignOutAndInAgain() throws Exception {
        ComponentHost host = AppStart.start();
        LoginApi login = host.getComponentById(2, LoginApi.class);
        ChannelService channel = host.getComponentById(2, ChannelService.class);
        final List<ChannelTextMessage> texts = new CopyOnWriteArrayList<>();
        final List<LoginResultEvent> results = new CopyOnWriteArrayList<>();
        EventBus bus = host.getComponentById(3, EventBus.class);
        bus.subscribe(ChannelTextMessage.class, texts::add, true);
        bus.subscribe(LoginResultEvent.class, results::add, true);

        login.login("alice", "", 0);
        waitFor(() -> !results.isEmpty());
        assertFalse(results.isEmpty());
        assertFalse(login.isLoggedIn());
        login.login("alice", "secret", 0);
        waitFor(login::isLoggedIn);
        assertTrue(login.isLoggedIn());
        assertTrue(login.getUid() != 0);

        channel.sendMessage(1000L, 1001L, new ChannelPayload());
        waitFor(() -> channel.getChannelInfo() != null);
        assertNotNull(channel.getChannelInfo());
        assertEquals(1000L, channel.getChannelId());
        assertEquals(0, channel.sendText("hello there", 11, ""));
        waitFor(() -> !texts.isEmpty());
        assertEquals("hello there", texts.get(0).label);
        assertEquals("the line is the sender's own", login.getUid(), texts.get(0).text.uid);
        // Events keep their order, so a second copy of the first line would come before the next one.
        assertEquals(0, channel.sendText("and again", 9, ""));
        waitFor(() -> texts.size() > 1);
        assertEquals("each line sent arrives once", "and again", texts.get(1).label);
        assertEquals(2, texts.size());

        login.logout();
        waitFor(() -> !login.isLoggedIn());
        assertFalse(login.isLoggedIn());
        login.login("bob", "pw", 0);
        waitFor(login::isLoggedIn);
        assertTrue(login.isLoggedIn());
    }

    /**
     * A joined channel is named by the name its record carries. (Named to run after the flow
     * above: a second sign-in in one run doubles the channel's events that the flow counts.)
     */
    @Test
    public void enteredChannelCarriesItsName() throws Exception {
        ComponentHost host = AppStart.start();
        LoginApi login = host.getComponentById(2, LoginApi.class);
        ChannelService channel = host.getComponentById(2, ChannelService.class);
        login.login("alice", "secret", 0);
        waitFor(login::isLoggedIn);

        channel.sendMessage(3000L, 3000L, new ChannelPayload());
        waitFor(() -> "channel 3000".equals(channel.getChannelName()));
        assertEquals("channel 3000", channel.getChannelName());
    }

    /** Sub-channels with as many mics are listed by their id, however far apart the ids are. */
    @Test
    public void subChannelsOfEqualMicsListedByIdAscending() {
        List<TypeInfo.ChannelInfo> channels = new ArrayList<>();
        for (long subSid : new long[]{3000000000L, 5L}) {
            TypeInfo.ChannelInfo info = new TypeInfo.ChannelInfo();
            info.sid = 1000L;
            info.ownerUid = 1000L;
            info.currentSubSid = subSid;
            info.maxMic = 3;
            channels.add(info);
        }
        TypeInfo.SubChannelTreeInfo tree = TypeInfoConverter.buildChannelTree(channels);
        assertEquals(Arrays.asList(5L, 3000000000L), new ArrayList<>(tree.children.keySet()));
    }
}
