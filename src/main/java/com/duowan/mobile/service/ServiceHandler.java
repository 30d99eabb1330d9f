package com.duowan.mobile.service;

import android.os.Looper;

/** A handler of the services' results (see MessageHandler). */
public class ServiceHandler extends MessageHandler {

    public ServiceHandler() {
    }

    public ServiceHandler(Looper looper) {
        super(looper);
    }
}
