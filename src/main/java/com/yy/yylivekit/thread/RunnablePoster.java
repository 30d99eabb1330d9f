/*
 * Single-method contract for handing a Runnable to some implementer-chosen executor.
 */
package com.yy.yylivekit.thread;

public interface RunnablePoster {
    void post(Runnable runnable);
}
