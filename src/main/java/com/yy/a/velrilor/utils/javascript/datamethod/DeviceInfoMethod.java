/*
 * Answers the "deviceInfo" script call by gathering login and channel ids, OS and app version, a
 * network class, carrier code and name, and device identifiers into one JSON object. invoke reads
 * the activity from the script host and fills the object, calling the network and carrier helpers
 * below for three of the fields. It logs the object, then hands the same text to the callback
 * wrapped in single quotes and returns it bare. Any exception during collection replaces the whole
 * answer with a JSON null, so the page gets either every field or none.
 */
package com.yy.a.velrilor.utils.javascript.datamethod;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonNull;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.core.velrilor.frameworks.utils.DeviceIdUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.velrilor.utils.LoginHelper;
import com.yy.actmidwareui.javascript.api.BaseApiModule;
import com.yy.actmidwareui.javascript.api.Module.Callback;
import com.yy.actmidwareui.javascript.json.JsonParser;
import com.yy.actmidwareui.ui.purewebview.ScriptHost;
import com.yy.hiidostatis.api.HiidoSDK;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DeviceInfoMethod extends BaseApiModule {
    private static final String TAG = "DeviceInfo";
    @Override
    public String getName() {
        return "deviceInfo";
    }

    @Override
    public String invoke(String params, Callback jsCallback, WeakReference<ScriptHost> weakRef) {
        try {
            Activity activity = weakRef.get().getActContext();
            JSONObject jsonObject = new JSONObject();
            long uid = LoginHelper.getLoginUid();
            long imUid = LoginHelper.getAccountUid();
            // Channel sequence and auxiliary ids are sent as strings, while uid and imid stay
            // numeric values.
            String topSid = String.valueOf(LoginHelper.getChannelSeq());
            String subSid = String.valueOf(LoginHelper.getChannelAux());
            jsonObject.put("uid", uid);
            jsonObject.put("imid", imUid);
            jsonObject.put("system", "Android");
            jsonObject.put("systemVersion",  android.os.Build.VERSION.RELEASE);
            jsonObject.put("appVersion", AppInfoUtils.getVersionName(activity));
            jsonObject.put("networkStatus", networkStatus(activity));
            jsonObject.put("carrier", carrierCode(activity));
            jsonObject.put("carrierName", carrierName(activity));
            jsonObject.put("imei", DeviceIdUtils.getImei(activity));
            jsonObject.put("imsi", DeviceIdUtils.getImsi(activity));
            jsonObject.put("deviceMac", DeviceIdUtils.getMacAddress(activity));
            jsonObject.put("hdid", HiidoSDK.a().c(activity)); // Get the hdid
            jsonObject.put("channelSource", AppInfoUtils.getChannel(activity));
            jsonObject.put("channelTopSid", topSid);
            jsonObject.put("channelSubSid", subSid);

            Logger.info(TAG, "web get app info:" + jsonObject);
            if (jsCallback != null) {
                // The callback copy is wrapped in single quotes; the return value below carries
                // the same JSON without them.
                jsCallback.onResult("'" + jsonObject.toString() + "'");
            }
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.error(TAG, e);
            if (jsCallback != null) {
                jsCallback.onResult("'" + JsonParser.toJson(new JsonNull()) + "'");
            }
            return JsonParser.toJson(new JsonNull());
        }
    }

    /**
     * Collapses the generation reported by NetworkUtils2 into three page codes: -1 or 0 give 0, 1
     * gives 2, and 2 to 4 give 1. For example, a generation of 3 yields 1. Any other value falls
     * through and keeps the default 0.
     */
    private int networkStatus(Context context) {
        int status = 0;
        switch (NetworkUtils2.getNetworkGeneration(context)) {
            case -1:
            case 0:
                status = 0;
                break;
            case 1:
                status = 2;
                break;
            case 2:
            case 3:
            case 4:
                status = 1;
                break;
        }

        return status;
    }

    /**
     * Returns 1, 2 or 3 for the three carrier names NetworkUtils2 can match and 0xFFFF (65535) for
     * anything else. equals is called on the returned name, so a null name throws, and invoke
     * turns that into a null answer.
     */
    private int carrierCode(Context context) {
        String carrier = NetworkUtils2.getCarrierName(context);
        if (carrier.equals("CMCC")) {
            return 1;
        } else if (carrier.equals("UNICOM")) {
            return 2;
        } else if (carrier.equals("CTL")) {
            return 3;
        }

        // unknown carrier
        return 0xFFFF;
    }

    /**
     * Checks the same three names as carrierCode but yields a Chinese display name, keeping the
     * placeholder "未知" when none matches.
     */
    private String carrierName(Context context) {
        String name = "未知";
        String carrier = NetworkUtils2.getCarrierName(context);
        if (carrier.equals("CMCC")) {
            name = "中国移动";
        } else if (carrier.equals("UNICOM")) {
            name = "中国联通";
        } else if (carrier.equals("CTL")) {
            name = "中国电信";
        }

        return name;
    }
}
