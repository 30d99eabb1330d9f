package com.yy.velrilor.pk;

import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.pk.event.PkTextMessage;
import com.yy.app.velrilor.basesdk.event.BaseParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The PK service decodes the server's broadcasts by uri into the PK state. */
@RunWith(RobolectricTestRunner.class)
public class PkEventHandlerTest {

    /** A packet as the service channel hands it on: length, uri, code 200, then the body's ints. */
    private static byte[] packet(int uri, int... body) {
        ByteBuffer buffer = ByteBuffer.allocate(10 + 4 * body.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(10 + 4 * body.length).putInt(uri).putShort((short) 200);
        for (int value : body) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    @Test
    public void scoreBroadcastUpdatesTheScoresAndUnknownUrisAreNotHandled() {
        PkState state = new PkState();
        PkEventHandler handler = new PkEventHandler(state, null);
        PkAppIds.setTestMode(false);
        int appId = PkAppIds.appIds[0];

        assertTrue(handler.onData(appId, 95, packet(95, 100, 200, 11, 22, 1, 30, 40)));
        assertEquals(30, state.scoreInfo.getLeftScore());
        assertEquals(40, state.scoreInfo.getRightScore());

        assertFalse(handler.onData(appId, 9999, packet(9999)));
        assertFalse(handler.onData(appId + 1, 95, packet(95, 1, 2, 3, 4, 5, 6, 7)));
    }

    @Test
    public void textMessageWithCrLfBreaksKeepsOneBreakPerLine() {
        final List<BaseParam> events = new ArrayList<>();
        PkEventHandler handler = new PkEventHandler(new PkState(), new PkService() {
            @Override
            public void onPkEvent(BaseParam event) {
                events.add(event);
            }

            @Override
            public void onPkAnchorsUpdated(List<com.yy.a.velrilor.basesdk.pk.config.PkConfig> config) {
            }

            @Override
            public boolean isInPk(long uid) {
                return false;
            }

            @Override
            public com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo getChannelUserInfo(long uid) {
                return null;
            }

            @Override
            public com.yy.a.velrilor.basesdk.commbean.UserInfo getUserInfo(long uid) {
                return null;
            }
        });
        PkAppIds.setTestMode(false);
        byte[] text = "first\r\nsecond".getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(10 + 4 + 2 + text.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(buffer.capacity()).putInt(77).putShort((short) 200);
        buffer.putInt(1).putShort((short) text.length).put(text);

        assertTrue(handler.onData(PkAppIds.appIds[0], 77, buffer.array()));
        assertEquals(1, events.size());
        assertEquals("first\r\nsecond", ((PkTextMessage) events.get(0)).content);
    }
}
