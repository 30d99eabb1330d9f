package com.bratevik.report;

import com.bratevik.base.ProtoWatchable;

/**
 * The report module as IProtoMgr hands it out: its events reach the watchers added.
 */
public interface ReportApi extends ProtoWatchable {
}
