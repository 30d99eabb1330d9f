package com.im.stub;

import com.im.jni.ImSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Hands ImSdk's native methods to the IM server stand-in (stubs/com/im/stub/ImServer), which
 * answers as the native SDK and its server would; its native libraries count as loaded. ImSdk's own
 * code runs unchanged.
 */
@Implements(ImSdk.class)
public class ShadowImSdk {
    @RealObject
    private ImSdk realImSdk;

    @Implementation
    protected static boolean loadLibraries() {
        return true;
    }

    @Implementation
    protected int InitSDK() {
        final ImSdk owner = realImSdk;
        return ImServer.getInstance().init(owner::onEvent);
    }

    @Implementation
    protected static int sendRequest(int moduleId, int commandId, byte[] data) {
        return ImServer.getInstance().sendRequest(moduleId, commandId, data);
    }
}
