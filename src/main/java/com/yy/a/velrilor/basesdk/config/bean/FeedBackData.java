/*
 * A feedback report body whose values are captured once, when it is created. The constructor
 * supplies the uid as a string, the message and the product version. Field initializers fill in
 * the report type, device maker and model, OS release, network type and carrier read through the
 * application context, and the channel.
 */
package com.yy.a.velrilor.basesdk.config.bean;

import android.os.Build;

import androidx.annotation.Keep;

import com.duowan.mobile.YYApp;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;

import java.util.UUID;

@Keep
public class FeedBackData {

    private String reportType = "UFB";

    private String uid;
    private String vendor = Build.MANUFACTURER;
    private String phoneType = Build.MODEL;
    private String productVer;
    private String osVer = Build.VERSION.RELEASE;
    /**
     * A fresh random UUID for each instance, so every report carries its own guid.
     */
    private String guid = UUID.randomUUID().toString();
    private String networkState = NetworkUtils2.getNetworkTypeCode(YYApp.appContext);
    private String marketChannel = "official";
    private String serviceProvider = NetworkUtils2.getCarrierName(YYApp.appContext);
    private String feedback;

    public FeedBackData(long uid, String feedBackMsg, String version) {
        this.uid = String.valueOf(uid);
        this.feedback = feedBackMsg;
        this.productVer = version;
    }
}
