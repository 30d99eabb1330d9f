package com.im.outlet;

import android.content.Context;

import com.im.db.ImSdkManager;
import com.im.jni.ImSdk;
import com.im.protobase.PacketListener;
import com.im.protobase.Request;
import com.im.proto.server.ServerPackets;

/**
 * The IM SDK as the app sees it: the channel requests go out on, the signed-in state, and the
 * events it tells the app's handlers of.
 */
public class ImModule implements ProtoTransport {
    /**
     * Takes the events notifyEvent raises, to hand them to the app's handlers.
     */
    public interface EventSink {
        void onEvent(int messageId, Object... args);
    }

    /**
     * Sends requests to the IM server.
     */
    public class Channel {
        public void send(Request request) {
            ImSdkManager m = manager;
            if (m != null) {
                m.sendRequest(request);
            }
        }
    }

    private static final ImModule sInstance = new ImModule();

    private final Channel channel = new Channel();
    private volatile ImSdkManager manager;
    private volatile EventSink eventSink;
    private volatile boolean loggedIn;
    private volatile int myUid;
    private volatile int loginStatus;

    public static ImModule getInstance() {
        return sInstance;
    }

    /**
     * Starts the SDK once; later calls keep the first start. Packets the SDK decodes go to
     * packetListener.
     */
    public synchronized boolean init(Context context, PacketListener packetListener) {
        if (manager == null) {
            boolean loaded = ImSdk.loadLibraries();
            ImSdkManager m = new ImSdkManager(loaded);
            m.initModules();
            m.getServerModule();
            m.getProtoMgr().setPacketListener(packetListener);
            m.getDataModule().setPacketListener(packetListener);
            m.getServerModule().setPacketListener(packetListener);
            manager = m;
        }
        return true;
    }

    public Channel getChannel() {
        return channel;
    }

    public Channel getUserChannel() {
        return channel;
    }

    public Channel getLoginChannel() {
        return channel;
    }

    public void setEventSink(EventSink sink) {
        eventSink = sink;
    }

    /**
     * Tells the app's handlers of message messageId with args.
     */
    public void notifyEvent(int messageId, Object... args) {
        EventSink sink = eventSink;
        if (sink != null) {
            sink.onEvent(messageId, args);
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setMyUid(int uid) {
        myUid = uid;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /**
     * Forgets the signed-in user.
     */
    public void reset() {
        myUid = 0;
        loginStatus = 0;
    }

    /**
     * Keeps the login status the server reports (event 30001).
     */
    @Override
    public boolean send(int eventCode, Request request) {
        if (eventCode == 30001 && request instanceof ServerPackets.IntReply) {
            loginStatus = ((ServerPackets.IntReply) request).value;
        }
        return true;
    }
}
