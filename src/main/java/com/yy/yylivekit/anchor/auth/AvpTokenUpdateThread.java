/*
 * A background HandlerThread that, on request, wraps the current auth token as JSON under
 * base.auth and sends it to the media video SDK. requestUpdate can be called before the looper
 * exists. In that case it records the request, and onLooperPrepared replays it once the handler is
 * created. Both methods are synchronized on this thread object, so the handler check and the
 * pending flag stay consistent. The retry count only travels in arg1 for logging.
 */
package com.yy.yylivekit.anchor.auth;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.JsonObject;
import com.yy.MediaVideoManager;
import com.yy.udbauth.AuthSDK;
import com.yy.yylivekit.log.YLKLog;

public class AvpTokenUpdateThread extends HandlerThread implements Handler.Callback{
    /**
     * 处理avp鉴权token的handler
     */
    private Handler handler;

    /**
     * Set when a request arrives before the handler exists; a later early request overwrites
     * pendingRetryCount, so only the last one is replayed.
     */
    private boolean pending = false;
    private int pendingRetryCount = 0;
    /**
     * start runs here, so the looper is prepared asynchronously and handler may still be null when
     * the constructor returns.
     */
    AvpTokenUpdateThread(){
        super("AvpTokenUpdateThread");
        start();
    }

    @Override
    protected synchronized void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler(getLooper(),this);
        // handler is assigned first, so the replayed requestUpdate takes the send branch instead
        // of pending again; the reentrant monitor allows the nested synchronized call.
        if(pending){
            YLKLog.info3("AvpTokenUpdateThread", "onLooperPrepared: ");
            requestUpdate(pendingRetryCount);
            pending = false;
        }
    }

    synchronized void requestUpdate(int retryCount){
        if(handler == null){
            YLKLog.info2("AvpTokenUpdateThread", "updateAvpToken: avpHandler = null, retryCount:%d", retryCount);
            pendingRetryCount = retryCount;
            pending = true;
        }else {
            YLKLog.info2("AvpTokenUpdateThread", "updateAvpToken: avpHandler != null, retryCount:%d", retryCount);
            Message message = Message.obtain();
            message.what = 100;
            message.arg1 = retryCount;
            handler.sendMessage(message);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 100:
                String auth = AuthSDK.getAuthToken();
                String tokenJson = null;
                if(auth != null){
                    YLKLog.info3("AvpTokenUpdateThread", "updateAvpToken executed begin");
                    JsonObject root = new JsonObject();
                    JsonObject baseSession = new JsonObject();
                    root.add("base", baseSession);
                    baseSession.addProperty("auth",auth);
                    tokenJson = root.toString();
                    MediaVideoManager.getInstance().getMediaVideoSdk().sendBytes(tokenJson.getBytes());
                    YLKLog.info2("AvpTokenUpdateThread", "updateAvpToken executed end, retryCount: %d", msg.arg1);
                }else {
                    YLKLog.info2("AvpTokenUpdateThread", "updateAvpToken execute failed, token is null , retryCount: %d", msg.arg1);
                }
                break;
             default:
                 break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
