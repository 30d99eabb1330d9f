package com.yy.a.velrilor.listeners;

import com.yy.actmidwareui.model.JsResult2;
import com.yy.actmidwareui.model.PageParams;
import com.yy.actmidwareui.model.StatsPayload;

/**
 * Turns the hand-over of activity-bar data to the activity pages on and off. A room starts it when
 * its template loads and stops it when the template goes; the web API test screens start it too.
 * While started, the room's view model hands over each parsed packet and the latest of each kind
 * is kept; stop() drops them, and data handed over while stopped is ignored.
 */
public final class SdkStarter {

    private static boolean started;
    private static JsResult2 pageMessage;
    private static StatsPayload loadStats;
    private static PageParams eventPage;

    private SdkStarter() {
    }

    public static synchronized void start() {
        started = true;
    }

    public static synchronized void stop() {
        started = false;
        pageMessage = null;
        loadStats = null;
        eventPage = null;
    }

    /**
     * The latest pass-through message for the pages.
     */
    public static synchronized void setPageListener(JsResult2 message) {
        if (started) {
            pageMessage = message;
        }
    }

    /**
     * The latest daily PK figures.
     */
    public static synchronized void setLoadListener(StatsPayload stats) {
        if (started) {
            loadStats = stats;
        }
    }

    /**
     * The latest activity-bar page description.
     */
    public static synchronized void setEventListener(PageParams page) {
        if (started) {
            eventPage = page;
        }
    }
}
