package com.im.data;

import android.util.Log;

import com.im.base.ImModule;
import com.im.base.ProtoHandler;
import com.im.db.ImSdkManager;

/**
 * The data module (module 100): chat, buddy and group data. Its events are logged until a packet
 * class decodes them.
 */
public class DataModule extends ImModule {
    public DataModule(ImSdkManager manager) {
        super(manager);
        handler = new ProtoHandler(this) {
            @Override
            public void handleEvent(int type, byte[] data) {
                Log.i("ImModule", "DataModule: event " + type + ", " + (data == null ? 0 : data.length) + " bytes");
            }
        };
    }
}
