/*
 * Sends finished spans by grouping those in the request's c list by trace id and turning each
 * group into a TraceItem of SpanItems. It serialises each TraceItem to JSON with Gson and passes
 * it, together with the app id, to tracer.hiidoSDK.b under a fixed table name. Any failure during
 * report is caught and logged through the tracer, and the same new i with a null, an empty list
 * and zero values is returned. Shutdown and reconnect do nothing, and the only state is the tracer
 * and app id captured at construction.
 */
package com.tortemex.tracer.shared;

import com.google.gson.Gson;
import com.tortemex.tracer.a.d;
import com.tortemex.tracer.a.e;
import com.tortemex.tracer.a.g;
import com.tortemex.tracer.a.h;
import com.tortemex.tracer.a.i;
import com.tortemex.tracer.a.k;
import com.tortemex.tracer.shared.model.LogItem;
import com.tortemex.tracer.shared.model.SpanItem;
import com.tortemex.tracer.shared.model.TraceItem;
import com.yy.hiidostatis.api.StatisContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiidoCollectorClient extends CollectorClient {

    private static final String table = "aomitraceclient";

    private final AbstractTracer tracer;

    /**
     * Copied from options once and attached as "app" to every trace sent.
     */
    private final String appId;


    /**
     * Initialize Hiido client.
     */

    public HiidoCollectorClient(AbstractTracer tracer, Options options) {
        this.tracer = tracer;
        this.appId = options.appId;

    }

    /**
     * Sends once per distinct trace id, so three spans over two trace ids make two calls to
     * tracer.hiidoSDK.b. An exception partway through ends the loop: traces already sent stay sent
     * and the rest are skipped.
     */
    @Override
    i report(final h reportRequest) {
        try {
            // A null span list throws inside groupByTraceId and is handled by the catch below.
            List<TraceItem> traceItems = groupByTraceId(reportRequest.c);
            for (TraceItem traceItem : traceItems) {
                final StatisContent statisContent = new StatisContent();
                statisContent.a("app", appId);
                // Gson leaves out null fields by default, so spans with no tags, references or
                // logs produce JSON without those keys.
                String traceData = new Gson().toJson(traceItem);
                statisContent.a("tracedata", traceData);
                tracer.debug("tracedata: " + traceData);
                tracer.hiidoSDK.b(table, statisContent, true, true);
            }

        } catch (Throwable e) {
            // Catching Throwable keeps every failure, errors included, away from the caller, and
            // only the exception's toString text is logged.
            tracer.error("Hiido Report error:" + e);
        }
        return new i(null, Collections.emptyList(), 0L, 0L);
    }

    /**
     * Keeps traces in the order they are first seen and spans in input order, so trace ids A, B, A
     * give [A: spans 1 and 3, B: span 2]. Because find scans the list, cost grows with spans times
     * distinct traces.
     */
    private List<TraceItem> groupByTraceId(List<k> pojos) {
        List<TraceItem> items = new ArrayList<>();
        for (k span : pojos) {
            // find calls equals on this value, so it must not be null.
            String traceId = span.e.a;
            TraceItem item = find(items, traceId);
            if (item == null) {
                item = new TraceItem();
                item.traceid = traceId;
                item.addSpanItem(createSpanItem(span));
                items.add(item);
            } else {
                item.addSpanItem(createSpanItem(span));
            }
        }
        return items;
    }

    private SpanItem createSpanItem(k span) {
        SpanItem res = new SpanItem();
        res.traceid = span.e.a;
        res.spanid = span.e.b;
        res.operationname = span.c;
        res.duration = span.a;
        res.starttime = span.f;
        // tags, references and logs stay null rather than empty when the source list is null.
        res.tags = convertKeyValueList(span.g);
        res.references = convertRef(span.d);
        res.logs = convertLogs(span.b);
        return res;
    }

    private List<LogItem> convertLogs(List<e> logs) {
        List<LogItem> logItems = null;
        if (logs != null) {
            logItems = new ArrayList<>(logs.size());
            for (e log : logs) {
                logItems.add(convertLog(log));
            }
        }
        return logItems;
    }

    private LogItem convertLog(e log) {
        LogItem res = new LogItem();
        res.timestamp = log.a;
        res.value = convertKeyValueList(log.b);
        return res;
    }

    private List<Map<String, String>> convertRef(List<g> refs) {
        List<Map<String, String>> res = null;
        if (refs == null) return null;
        res = new ArrayList<>();
        for (g ref :
                refs) {
            // Capacity 3 gives a table of 4 with a resize threshold of 3, so the three possible
            // keys fit without resizing.
            Map<String, String> map = new HashMap<>(3);
            map.put("reftype", ref.a);
            // Without ref.b the map holds only "reftype".
            if (ref.b != null) {
                map.put("spanId", ref.b.b);
                map.put("traceId", ref.b.a);
            }
            res.add(map);
        }
        return res;
    }

    private Map<String, Object> convertKeyValueList(List<d> keyValueList) {
        Map<String, Object> res = null;
        if (keyValueList != null) {
            res = new HashMap<>(keyValueList.size());
            for (d item : keyValueList) {
                // A repeated key overwrites the earlier value, so ("k", 1) then ("k", 2) yields
                // {k=2}.
                res.put(item.a, item.b);
            }
        }
        return res;
    }

    /**
     * Returns the first match or null. Only item.traceid may be null, because equals is called on
     * traceId.
     */
    private TraceItem find(List<TraceItem> items, String traceId) {
        TraceItem res = null;
        for (TraceItem item : items) {
            if (traceId.equals(item.traceid)) {
                res = item;
                break;
            }
        }
        return res;
    }

    /**
     * There is nothing to release or reopen here, since each report call works on its own.
     */
    @Override
    void shutdown() {
    }

    @Override
    void reconnect() {
    }
}
