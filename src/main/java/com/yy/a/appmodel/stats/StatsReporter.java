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
}
