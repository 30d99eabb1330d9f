package com.yy.a.velrilor.basesdk.call.history;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * Pages of the call history.
 */
public interface HistoryCallService extends Component {
    void fetchPage(int offset, int count);
    void fetchCalls(int page, long start, long end);
    void fetchCallsPage(int page);
}
