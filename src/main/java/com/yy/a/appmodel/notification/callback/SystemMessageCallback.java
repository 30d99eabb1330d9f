/*
 * Three no-argument notification hooks for system message updates, arrivals and reads.
 */
package com.yy.a.appmodel.notification.callback;

public interface SystemMessageCallback {
    public void sysMsgUpdate();

    public void sysMsgReceived();

    public void sysMsgRead();
}
