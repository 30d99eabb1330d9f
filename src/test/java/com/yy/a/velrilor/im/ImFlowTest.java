package com.yy.a.velrilor.im;

import com.im.protobase.Marshallable;
import com.im.stub.ImServer;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.chat.ChatView;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgListEvent;
import com.yy.a.velrilor.basesdk.im.group.message.AddBuddyVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.GroupListResult;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.event.SessionsLoadedEvent;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.velrilor.AppStart;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.im.groupchat.GroupMsgStore;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.*;

/**
 * IM component 102 over the IM SDK and its stand-in (ImServer through ShadowImSdk): sign-in starting the IM login,
 * buddy list, a 1:1 line and its reply, a group line, a friend added; all read back from the Room stores.
 */
@RunWith(RobolectricTestRunner.class)
public class ImFlowTest {
    private final List<BaseParam> events = new CopyOnWriteArrayList<>();

    private <T> T await(Class<T> type, Predicate<T> test) throws Exception {
        waitFor(() -> events.stream().anyMatch(e -> type.isInstance(e) && test.test(type.cast(e))));
        for (BaseParam e : events) {
            if (type.isInstance(e) && test.test(type.cast(e))) {
                return type.cast(e);
            }
        }
        fail("no " + type.getSimpleName() + " in " + events);
        return null;
    }

    @Test
    public void loginBuddiesChatGroupFriend() throws Exception {
        final long me = 1001, peer = 2002, newFriend = 3003;
        final int group = 77;
        ImServer.getInstance().addBuddy(me, peer);
        ImServer.getInstance().addGroupMember(group, me);
        ComponentHost host = AppStart.start();
        host.getComponentById(3, EventBus.class).subscribe(BaseParam.class, events::add, true);

        // app sign-in (signalling stand-in; a numeric account is its own uid) starts the IM login
        LoginApi login = host.getComponentById(2, LoginApi.class);
        login.login(String.valueOf(me), "secret", 0);
        ImCallback im = host.getComponentById(102, ImCallback.class);
        waitFor(im::isSelf);
        assertEquals(me, login.getUid());
        assertTrue("IM login answered and the IM services started", im.isSelf());

        // buddy list
        await(GroupListResult.class, r -> r.groups.stream().anyMatch(g -> g.getMemberIds().contains(peer)));
        GroupDao buddies = host.getComponentById(102, GroupDao.class);
        assertTrue(buddies.isGroupExists(peer));

        // 1:1 line; the stand-in's peer answers with the same text
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // sends are throttled to one per 1.5 s since boot
        ChatView chat = host.getComponentById(102, ChatView.class);
        events.clear();
        chat.addMessageFlag(peer, "hello bob", true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the send runs 1 s later
        SessionsLoadedEvent sessions = await(SessionsLoadedEvent.class,
                s -> s.getItems().stream().anyMatch(i -> i.getUnreadCountValue() == 1));
        ChatSessionItem session = sessions.getItems().get(0);
        assertTrue(session.getSummary(), session.getSummary().endsWith("hello bob"));
        events.clear();
        chat.updateState(peer, 0, 20); // loads a page from the chat Room database
        MsgListEvent stored = await(MsgListEvent.class, e -> e.msgList.size() == 2);
        boolean sent = false, reply = false;
        for (Im1v1MsgInfo m : stored.msgList) {
            assertEquals("hello bob", m.msgText);
            sent |= m.isSend && m.sendUid == me;
            reply |= !m.isSend && m.sendUid == peer;
        }
        assertTrue("my line stored", sent);
        assertTrue("the reply stored", reply);

        // group line: sent, answered, stored once
        GroupMsgStore groups = host.getComponentById(102, GroupMsgStore.class);
        events.clear();
        groups.findMsgByKey(group, group, "hi group", "");
        await(com.yy.a.velrilor.basesdk.im.group.event.GroupMessageReceivedEvent.class, e -> true);
        ImGroupMsgInfo g = null;
        // The stored line turns from sending to sent once the send result is written; reload
        // until it has.
        for (int i = 0; i < 100 && (g == null || g.sendType != ImGroupMsgInfo.SENDED); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            events.clear();
            groups.updateMsgState(group, group, 0, 20);
            com.yy.a.velrilor.basesdk.im.groupchat.event.GroupMsgListEvent page =
                    await(com.yy.a.velrilor.basesdk.im.groupchat.event.GroupMsgListEvent.class, e -> true);
            assertEquals(1, page.msgs.size());
            g = page.msgs.get(0);
        }
        assertEquals("hi group", g.msgText);
        assertEquals(ImGroupMsgInfo.SENDED, g.sendType);

        // friend added: the request waits for the user, who accepts
        events.clear();
        host.getComponentById(102, GroupListener.class).onMemberInfo(newFriend, 1, "", "", "");
        await(AddBuddyVerifyRes.class, r -> r.uid == newFriend && r.resCode == 202);
        ImServer.getInstance().acceptFriend(newFriend, me);
        await(GroupListResult.class, r -> r.groups.stream().anyMatch(x -> x.getMemberIds().contains(newFriend)));
        assertTrue(buddies.isGroupExists(newFriend));
    }

    @Test
    public void byteKeyedMapReadsBack() {
        Map<Byte, String> sent = new TreeMap<>();
        sent.put((byte) 1, "one");
        sent.put((byte) 2, "two");
        Marshallable out = new Marshallable();
        out.pushMap(sent, String.class);
        Marshallable in = new Marshallable();
        in.load(out.toBytes());
        Map<Byte, String> read = in.popMap(Byte.class, String.class);
        assertEquals(sent, read);
        assertEquals("two", read.get((byte) 2));
    }
}
