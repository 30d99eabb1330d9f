// Stand-in for the web-activity SDK's answer callback (com.webact.sdk.api.WebActCallback).
package com.webact.sdk.api;

import com.webact.sdk.api.bean.WebActEvent;
import com.webact.sdk.api.bean.WebActMessage;
import com.webact.sdk.api.bean.WebActNotice;

public interface WebActCallback {
    void onMessage(WebActMessage msg);

    void onNotice(WebActNotice notice);

    void onEvent(WebActEvent event);
}
