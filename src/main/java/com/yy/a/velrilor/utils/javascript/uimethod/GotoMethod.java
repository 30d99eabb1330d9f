/*
 * Handles "goto" by matching the uri field against two prefixes. A web prefix is URL-decoded and
 * its remainder opens in a web view. A live-channel prefix is split to give the top and sub
 * channel ids. Both navigations are posted to the main looper, so invoke replies before they run.
 * Unmatched uris do nothing, and only exceptions thrown here during parsing set code -1.
 */
package com.yy.a.velrilor.utils.javascript.uimethod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.actmidwareui.javascript.JsMessage;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONObject;

public class GotoMethod extends BaseApiModule {

    @Override
    public String getName() {
        return "goto";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {

        JsMessage result = new JsMessage();
        try {
            JSONObject jsonObject = new JSONObject(params);
            Logger.info("GotoApi", "goto uri:" + params);

            String uri = jsonObject.optString("uri", "");
            Handler handler = new Handler(Looper.getMainLooper());
            // The host is fetched now but used only inside the posted tasks, so a cleared
            // reference fails there, after the reply has already gone out.
            final ScriptHost host = weakRef.get();
            if (uri.contains("yymobile://Web/Features/5/Url/")) {
                // The whole uri is decoded before splitting, so percent-encoded characters in the
                // target address are restored before it is opened.
                String str = URLDecoder.decode(uri, "utf-8");
                // arr[1] is the text following the prefix; when nothing follows, split drops the
                // empty tail and no page is opened.
                String[] arr = str.split("yymobile://Web/Features/5/Url/");
                if (arr.length >= 2) {
                    final String url= arr[1];
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ActivityNavigator.openWebView((Context) host.getActContext(), url);
                        }
                    });
                }
            } else if (uri.contains("yymobile://Channel/Live/")) {
                String[] arr = uri.split("yymobile://Channel/Live/");
                if (arr.length >= 2) {
                    // For a remainder such as 123/456, the top id is 123 and the sub id is 456. A
                    // part that is not a number makes Long.valueOf throw, which the catch reports
                    // as code -1.
                    String[] channelStr = arr[1].split("/");
                    if(channelStr.length >= 2) {
                        final long topSid = Long.valueOf(channelStr[0]);
                        final long subSid = Long.valueOf(channelStr[1]);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ChannelNavigator.openChannel(host.getActContext(), topSid, subSid);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("GotoApi", e);
            result.code = -1;
        }

        String jsonResult = JsonParser.toJson(result);
        if (jsCallback != null) {
            jsCallback.onResult("'" + jsonResult + "'");
        }

        return jsonResult;
    }
}
