package com.im.outlet;

import android.content.Context;

import com.im.dispatch.ImHandler;

/**
 * The IM SDK's outlet: routes what the SDK decodes, and what the IM module raises, to the app's
 * handlers.
 */
public class ImOutlet extends MessageRouter {
    private static final ImOutlet sInstance = new ImOutlet();

    private ImOutlet() {
        super(ImModule.getInstance());
        ImModule.getInstance().setEventSink(this::dispatchMessage);
    }

    public static ImOutlet getInstance() {
        return sInstance;
    }

    /**
     * Starts the IM SDK for this app; true once it runs.
     */
    public static boolean init(Context context, String appId, String appKey, String version, int terminal,
                               int platform, String cachePath, boolean debug) {
        return ImModule.getInstance().init(context, sInstance);
    }

    public static void registerHandler(ImHandler handler) {
        sInstance.addHandler(handler);
    }

    public ImModule.Channel getChannel() {
        return ImModule.getInstance().getChannel();
    }
}
