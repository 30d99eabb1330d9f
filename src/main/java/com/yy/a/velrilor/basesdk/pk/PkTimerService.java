package com.yy.a.velrilor.basesdk.pk;

import com.yy.a.velrilor.basesdk.component.Component;

/**
 * Timer of the current PK: start, stop, and join or quit with an interval.
 */
public interface PkTimerService extends Component {
    void reset();
    void start(long seconds);
    void stop(long seconds);
    void join(long seconds, long interval, int type);
    void quit(long seconds, long interval, int type);
}
