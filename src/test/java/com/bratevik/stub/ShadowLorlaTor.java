package com.bratevik.stub;

import com.bratevik.jni.LorlaTor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Hands LorlaTor's native methods to the signalling server stand-in (stubs/com/bratevik/stub/
 * SignalServer), which answers as the native SDK and its server would. LorlaTor's own code runs
 * unchanged; only its natives are served here.
 */
@Implements(LorlaTor.class)
public class ShadowLorlaTor {
    @RealObject
    private LorlaTor realLorlaTor;

    @Implementation
    protected int InitSDK(byte[] appKey) {
        final LorlaTor owner = realLorlaTor;
        return SignalServer.getInstance().init(owner::onEvent);
    }

    @Implementation
    protected static void DeInitSDK() {
        SignalServer.getInstance().deinit();
    }

    @Implementation
    protected static int sendRequest(int modType, int reqType, byte[] data) {
        return SignalServer.getInstance().sendRequest(modType, reqType, data);
    }

    @Implementation
    protected static byte[] queryInfo(int modType, int queryType, long opt) {
        return SignalServer.getInstance().queryInfo(modType, queryType, opt);
    }

    @Implementation
    protected static byte[] getAllRows(int tableId, int rowKey) {
        return SignalServer.getInstance().getAllRows(tableId, rowKey);
    }

    @Implementation
    protected static byte[] getRow(int tableId, int rowKey, int userData) {
        return SignalServer.getInstance().getRow(tableId, rowKey, userData);
    }

    @Implementation
    protected static int getLocalSockPort() {
        return SignalServer.getInstance().getLocalSockPort();
    }
}
