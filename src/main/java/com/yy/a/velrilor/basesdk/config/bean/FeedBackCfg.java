/*
 * Wraps a FeedBackData together with fixed sign and appId strings; only data comes from the
 * constructor.
 */
package com.yy.a.velrilor.basesdk.config.bean;

import androidx.annotation.Keep;

@Keep
public class FeedBackCfg {
    private String sign = "";
    private String appId = "YOUR_APP_ID";
    private FeedBackData data;

    public FeedBackCfg(FeedBackData data) {
        this.data = data;
    }
}
