package com.im.outlet;

import com.im.protobase.Request;

/**
 * Where the router hands the packets the IM module itself keeps state from.
 */
public interface ProtoTransport {
    boolean send(int eventCode, Request request);
}
