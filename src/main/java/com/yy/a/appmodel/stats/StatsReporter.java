package com.yy.a.appmodel.stats;

import com.yy.a.velrilor.hiido.HiidoReporter;

/**
 * The older screens' statistics reports, sent through the app's HiidoReporter.
 */
public final class StatsReporter {

    private StatsReporter() {
    }

    /** A live search: the text searched and how many lives it found. */
    public static void reportSearch(String query, int count) {
        HiidoReporter.reportEventWithValue("search_live", query + ":" + count);
    }

    /** How many lives the discover page's tab 1001 (entertainment) shows after a load. */
    public static void reportTab1001LiveCount(int count) {
        reportTabLiveCount(1001, count);
    }

    public static void reportTab1002LiveCount(int count) {
        reportTabLiveCount(1002, count);
    }

    public static void reportTab1006LiveCount(int count) {
        reportTabLiveCount(1006, count);
    }

    /** A pull-down refresh of the discover page's tab 1001, as the page's event names it, with the tab. */
    public static void reportTab1001Refresh() {
        HiidoReporter.reportEventWithValue("discover_tab_pullDownToRefresh", "1001");
    }

    public static void reportTab1002Refresh() {
        HiidoReporter.reportEventWithValue("discover_tab_pullDownToRefresh", "1002");
    }

    public static void reportTab1006Refresh() {
        HiidoReporter.reportEventWithValue("discover_tab_pullDownToRefresh", "1006");
    }

    private static void reportTabLiveCount(int tabId, int count) {
        HiidoReporter.reportEventWithValue("discover_tab_live_count", tabId + ":" + count);
    }

    /** A pull-down refresh of the main page's first (popular) tab. */
    public static void reportMainTabRefresh() {
        HiidoReporter.reportEventWithValue("live_tab_pullDownToRefresh", "0");
    }

    /** A pull-down refresh of the main page's second tab. */
    public static void reportPunishTabRefresh() {
        HiidoReporter.reportEventWithValue("live_tab_pullDownToRefresh", "1");
    }

    /** How many lives the main page's second tab shows after a load. */
    public static void reportPunishTabCount(int count) {
        HiidoReporter.reportEventWithValue("live_tab_live_count", "1:" + count);
    }

    /** An event object, reported under its class's name. */
    public static void report(Object event) {
        HiidoReporter.reportEvent(event.getClass().getSimpleName());
    }
}
