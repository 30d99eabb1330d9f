/*
 * Declares the report, shutdown and reconnect operations that concrete collector clients
 * implement.
 */
package com.tortemex.tracer.shared;

import com.tortemex.tracer.a.h;
import com.tortemex.tracer.a.i;

abstract class CollectorClient {
    abstract i report(h req);

    abstract void shutdown();

    abstract void reconnect();
}
