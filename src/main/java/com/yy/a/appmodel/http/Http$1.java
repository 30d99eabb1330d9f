package com.yy.a.appmodel.http;

import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.service.MessageBinding;
import com.duowan.mobile.service.MessageHandler;
import com.duowan.mobile.utils.Logger;

class Http$1 extends MessageHandler {
    final Http http;

    Http$1(Http http) {
        super();
        this.http = http;
    }

    /**
     * Results are matched to callbacks by request tag. The entry is removed before the callback
     * runs, so each tag is answered at most once.
     */
    @MessageBinding.OnMessage(message = 2)
    public void onQueryResult(HttpClient.QueryResult result) {
        try {
            Http.Callback callback = (Http.Callback) http.callbacks.get(result.tag);
            http.callbacks.remove(result.tag);
            if (callback != null) {
                // A failed query still passes its code and extra on, but with null content.
                String obj = result.isSuccess() ? result.content : null;
                callback.onResult(result.code, result.extra, obj);
            }
        } catch (Exception e) {
            Logger.warn(this, "Http onQueryResult Exception", e);
        }
    }

    @MessageBinding.OnMessage(message = 3)
    public void onFormSubmitResult(HttpClient.FormSubmitResult result) {
        Http.Callback callback = (Http.Callback) http.callbacks.get(result.tag);
        http.callbacks.remove(result.tag);
        if (callback != null) {
            String obj = result != null ? result.content : null;
            callback.onResult(result.code, result.extra, obj);
        }
    }
}
