/*
 * Holds five empty nested listener interfaces; none declares a method, so implementing one
 * requires nothing.
 */
package com.yy.a.velrilor.basesdk.im;

public class ImCallbacks {

    public interface ConnectListener {
    }

    public interface DisconnectListener {
    }

    public interface ErrorListener {
    }

    public interface MessageListener {
    }

    public interface StateListener {
    }

}
