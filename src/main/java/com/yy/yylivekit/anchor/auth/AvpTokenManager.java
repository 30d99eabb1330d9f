/*
 * Reacts to auth result messages by resending an auth token to the media video SDK. onAuthMessage
 * hands a Message to handleAuthResult. For what 506 carrying a LiveSdkAuthResNotify, it either
 * resends the token and counts a retry, resets the counter on result 0, or only logs.
 * updateTokenInner builds a JSON object with the current auth token under base.auth plus any extra
 * parameters, then sends its bytes. The retryCount field is shared by both paths and stops
 * resending once it passes five.
 */
package com.yy.yylivekit.anchor.auth;

import android.annotation.SuppressLint;
import android.os.Message;
import com.yy.yylivekit.utils.Pair;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.google.gson.JsonObject;
import com.norletix.video.MediaTypes;
import com.yy.MediaVideoManager;
import com.yy.udbauth.AuthSDK;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class AvpTokenManager {

    /**
     * Counts resends since the last success; reset to 0 by result 0 and read by updateTokenInner
     * as the cap.
     */
    private int retryCount = 0;
    /**
     * Extra key/value pairs written as top-level fields of the token JSON, beside the base object.
     */
    private Map<String, String> extraParams = new HashMap<>();


    private AvpTokenManager() {
        init();
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        YLKLog.info3("AvpTokenManager", "init");
    }

    public void onAuthMessage(Message msg) {
        handleAuthResult(msg);
    }

    private void handleAuthResult(Message msg) {
        switch (msg.what){
            case 506:
                // Payloads of any other type are logged and dropped, so the cast below cannot
                // throw.
                if(!(msg.obj instanceof MediaTypes.LiveSdkAuthResNotify)){
                    YLKLog.error2("AvpTokenManager", "handleLiveSystemSdkAuthRes with error obj: %s",msg);
                    return;
                }
                MediaTypes.LiveSdkAuthResNotify authResNotify = (MediaTypes.LiveSdkAuthResNotify) msg.obj;
                switch (authResNotify.sdkAuthResult){
                    // These three results resend the token and then bump the counter, so
                    // updateToken sees the count from before this failure.
                    case 10002:
                    case 10005:
                    case 10007:
                        YLKLog.error2("AvpTokenManager", "handleLiveSystemSdkAuthRes called with: msg: %s, will update token", authResNotify);
                        updateToken();
                        retryCount++;
                        break;
                    case 0: //鉴权成功
                        YLKLog.info2("AvpTokenManager", "handleLiveSystemSdkAuthRes auth success, msg: %s", authResNotify);
                        retryCount = 0;
                        break;

                    default:
                        YLKLog.info2("AvpTokenManager", "handleLiveSystemSdkAuthRes called with: msg: %s, do nothing", authResNotify);

                }
                break;
            default:
        }
    }

    public void updateToken() {
        updateTokenInner();
    }

    private void updateTokenInner() {
        // Sends happen while the count is 0 through 5, so six failures in a row without a success
        // are each answered with a resend; from the seventh on, calls only log.
        if(retryCount > 5){
            YLKLog.info2("AvpTokenManager", "updateAvpTokenInner retry count is %d, ignore update token", retryCount);
            return;
        }

        String auth = AuthSDK.getAuthToken();
        String tokenJson = null;
        if(auth != null){
            JsonObject root = new JsonObject();
            JsonObject baseSession = new JsonObject();
            root.add("base", baseSession);
            baseSession.addProperty("auth",auth);

            if(!CollectionUtils.isEmpty(extraParams)){
                for (Map.Entry<String,String> entry:extraParams.entrySet()){
                    // Values that tryParseNumber reports as numbers go in as JSON numbers, the
                    // rest as strings; a key named base would overwrite the base object, since
                    // Gson replaces an existing member.
                    Pair<Boolean,Number> result = NumberUtils.tryParseNumber(entry.getValue());
                    if(result.first){
                        root.addProperty(entry.getKey(),result.second);
                    }else{
                        root.addProperty(entry.getKey(),entry.getValue());
                    }
                }
            }


            tokenJson = root.toString();
            // getBytes without a charset encodes the JSON text in the platform default charset.
            MediaVideoManager.getInstance().getMediaVideoSdk().sendBytes(tokenJson.getBytes());
            YLKLog.info2("AvpTokenManager", "updateAvpTokenInner, retryCount: %d", retryCount);
        }else {
            YLKLog.info2("AvpTokenManager", "updateAvpTokenInner failed, token is null, , retryCount: %d", retryCount);
        }
    }


    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, once, under the JVM's class
     * initialization lock.
     */
    private static class InstanceHolder{
        private static final AvpTokenManager INSTANCE = new AvpTokenManager();
    }

    public static AvpTokenManager getInstance(){
        return InstanceHolder.INSTANCE;
    }
}
