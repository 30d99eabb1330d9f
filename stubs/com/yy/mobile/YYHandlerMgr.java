// Stand-in for the mobile framework's handler registry (com.yy.mobile.YYHandlerMgr): the handlers it
// holds receive every signalling event MessageDispatcher watches.
package com.yy.mobile;

public class YYHandlerMgr {
    private static final YYHandlerMgr INSTANCE = new YYHandlerMgr();

    public static YYHandlerMgr getInstance() {
        return INSTANCE;
    }

    public void addHandler(YYHandler handler) {
        MessageDispatcher.getInstance().addHandler(handler);
    }

    public void removeHandler(YYHandler handler) {
        MessageDispatcher.getInstance().removeHandler(handler);
    }
}
