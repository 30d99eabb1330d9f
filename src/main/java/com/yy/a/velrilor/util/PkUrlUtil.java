package com.yy.a.velrilor.util;

import android.content.Context;

import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.appmodel.AppManager;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.hiidostatis.api.HiidoSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The expand text a PK gift carries, built as the main PK room builds it: the PK (its id and the
 * left, right and host anchors), client type 2, the device id and the app's channel.
 */
public final class PkUrlUtil {

    private PkUrlUtil() {
    }

    /** The expand text of a PK gift to targetUid; empty while no PK is known. */
    public static String getUrl(Context context, long targetUid) {
        PkInfo pk = AppManager.INSTANCE.getPkModel().getPkInfo();
        if (pk == null) {
            return "";
        }
        try {
            JSONObject pkInfo = new JSONObject();
            pkInfo.put("pkid", pk.getPkId());
            pkInfo.put("anchors", new JSONArray().put(pk.getAnchor1Uid()).put(pk.getAnchor2Uid()).put(pk.getHostUid()));
            JSONObject expand = new JSONObject();
            expand.put("pkinfo", pkInfo);
            expand.put("clienttype", "2");
            expand.put("hdid", HiidoSDK.a().c(context));
            expand.put("appFrom", AppInfoUtils.getChannel(context));
            return expand.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
