package com.duowan.mobile.im.custombubble;

import android.os.Looper;

import com.duowan.mobile.im.PreviewStartRunnable;
import com.im.dispatch.ImHandler;
import com.im.e.b.extended.ExtendedPackets;
import com.im.outlet.ImOutlet;
import com.im.protobase.Request;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The users' chat bubbles, kept by uid: asked of the IM server over the IM outlet (user command 40:
 * an identifier, the count, the uids); its answers (data event 602) and pushed changes (603) reach
 * CustomBubbleInfoRetrieverHandler as messages 508 and 509, which fill the cache.
 */
public class CustomBubbleInfoRetriever {

    /** The request of users' bubbles. */
    static class BubbleRequest extends Request {
        BubbleRequest(int identifier, List<Integer> uids) {
            pushInt(identifier);
            pushInt(uids.size());
            for (int uid : uids) {
                pushInt(uid);
            }
        }

        @Override
        public int getModuleId() {
            return 3;
        }

        @Override
        public int getCommandId() {
            return 40;
        }
    }

    /** Hands the IM outlet's bubble packets to the retriever's handler as the older service's messages. */
    static class BubblePackets extends ImHandler {
        private final CustomBubbleInfoRetrieverHandler handler;

        BubblePackets(Looper looper, CustomBubbleInfoRetrieverHandler handler) {
            super(looper);
            this.handler = handler;
        }

        @OnMessage(id = 44602)
        public void onAck(ExtendedPackets.Packet602 packet) {
            PreviewStartRunnable.CustomBubbleAck ack = new PreviewStartRunnable.CustomBubbleAck();
            ack.result = packet.result == 200 ? PreviewStartRunnable.ResultCode.SUCCESS : PreviewStartRunnable.ResultCode.FAILED;
            ack.identifier = packet.identifier;
            for (int i = 0; i < packet.uids.size(); i++) {
                PreviewStartRunnable.CustomBubbleAck.Entry entry = new PreviewStartRunnable.CustomBubbleAck.Entry();
                entry.uid = packet.uids.get(i);
                entry.bubble = packet.bubbles.get(i);
                ack.entries.add(entry);
            }
            handler.sendMessage(handler.obtainMessage(508, ack));
        }

        @OnMessage(id = 44603)
        public void onUpdate(ExtendedPackets.Packet603 packet) {
            PreviewStartRunnable.CustomBubbleUpdate update = new PreviewStartRunnable.CustomBubbleUpdate();
            update.uid = packet.uid;
            update.bubble = packet.bubble;
            handler.sendMessage(handler.obtainMessage(509, update));
        }
    }

    private static CustomBubbleInfoRetriever instance;

    final Map<Integer, CustomBubbleInfo> bubbleCache = new ConcurrentHashMap<>();
    private final AtomicInteger identifiers = new AtomicInteger();

    public static synchronized CustomBubbleInfoRetriever getInstance() {
        if (instance == null) {
            instance = new CustomBubbleInfoRetriever(Looper.getMainLooper());
        }
        return instance;
    }

    CustomBubbleInfoRetriever(Looper looper) {
        ImOutlet.registerHandler(new BubblePackets(looper, new CustomBubbleInfoRetrieverHandler(this, looper)));
    }

    static CustomBubbleInfo toCustomInfo(String bubble) {
        CustomBubbleInfo info = new CustomBubbleInfo();
        info.timeMillis = System.currentTimeMillis();
        info.bubble = bubble;
        return info;
    }

    /** Asks the server for the users' bubbles; they come into the cache. */
    public void query(List<Integer> uids) {
        ImOutlet.getInstance().getChannel().send(new BubbleRequest(identifiers.incrementAndGet(), uids));
    }

    /** The user's bubble as last told; null until it came (it is asked then). */
    public String getBubble(int uid) {
        CustomBubbleInfo info = bubbleCache.get(uid);
        if (info == null) {
            query(Collections.singletonList(uid));
            return null;
        }
        return info.bubble;
    }
}
