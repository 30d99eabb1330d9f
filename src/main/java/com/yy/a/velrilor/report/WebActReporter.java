package com.yy.a.velrilor.report;

import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Records each answer of the web activity service in the log, before the view models publish it.
 */
public final class WebActReporter {

    private WebActReporter() {
    }

    public static void report(Object result) {
        Logger.info("WebActReporter", "web act result: %s", result);
    }
}
