// Stand-in for the mobile framework's signalling handler (com.yy.mobile.YYHandler): a MessageHandler
// that YYHandlerMgr hands the signalling events to.
package com.yy.mobile;

import android.os.Looper;

public class YYHandler extends MessageHandler {
    public YYHandler(Looper looper) {
        super(looper);
    }
}
