package com.im.jni;

import com.im.base.ImEventListener;

/**
 * The IM SDK's native side: requests go down through sendRequest, events come back up through
 * onEvent to the listener of the instance created last.
 */
public class ImSdk {
    private static volatile ImSdk sInstance;

    private final ImEventListener mListener;

    public ImSdk(ImEventListener listener) {
        mListener = listener;
        sInstance = this;
        InitSDK();
    }

    /**
     * Loads the native libraries; false when one is missing.
     */
    public static boolean loadLibraries() {
        try {
            System.loadLibrary("yycore");
            System.loadLibrary("improtobwrapper");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    /**
     * Called from the native side with each event.
     */
    public void onEvent(int mType, int eType, byte[] data) {
        if (mListener != null) {
            mListener.onEvent(mType, eType, data);
        }
    }

    public native int InitSDK();

    public native static int sendRequest(int moduleId, int commandId, byte[] data);
}
