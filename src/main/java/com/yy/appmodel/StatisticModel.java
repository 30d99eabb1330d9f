package com.yy.appmodel;

import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.hiidostatis.defs.obj.Property;

/**
 * The older screens' statistics under their several names, sent through the app's HiidoReporter.
 */
public class StatisticModel {

    public void report(String eventId) {
        HiidoReporter.reportEvent(eventId);
    }

    public void reportEvent(String eventId) {
        HiidoReporter.reportEvent(eventId);
    }

    public void logEvent(String eventId) {
        HiidoReporter.reportEvent(eventId);
    }

    /** An event of a page (act) with the code of what was done there. */
    public void report(String act, String code) {
        HiidoReporter.reportEventWithValue(act, code);
    }

    /** An event of a page (act) with the code of what was done there and its parameters. */
    public void reportContent(String act, String code, Property content) {
        HiidoReporter.reportEventWithProperty(act, code, content);
    }

    /** As reportContent: an event of a page (act) with its code and parameters. */
    public void report(String act, String code, Property content) {
        reportContent(act, code, content);
    }
}
