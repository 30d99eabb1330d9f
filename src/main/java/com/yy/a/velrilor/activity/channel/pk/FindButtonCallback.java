package com.yy.a.velrilor.activity.channel.pk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.app.velrilor.basesdk.pk.bean.FindAnchorPropCfg;
import com.yy.appmodel.util.Logger2;

/**
 * The find-anchor button service's answer for PkGiftTips: when it holds free gifts (code 0, a
 * count above 0) their tips dialog is shown, with the gift's picture inside the room, and the
 * channel is marked as shown.
 */
class FindButtonCallback implements AsyncHttp.StringCallback {

    private final PkGiftTips tips;
    private final Context context;
    private final long sid;

    FindButtonCallback(PkGiftTips tips, Context context, long sid) {
        this.tips = tips;
        this.context = context;
        this.sid = sid;
    }

    @Override
    public void onSuccess(String result, int statusCode) {
        FindAnchorPropCfg cfg;
        try {
            cfg = new Gson().fromJson(result, FindAnchorPropCfg.class);
        } catch (JsonParseException e) {
            Logger2.error("FindButtonCallback", "bad answer %s", result);
            return;
        }
        if (cfg != null && cfg.code == 0 && cfg.propsCount > 0) {
            tips.showGiftDialog(context, cfg.propsName, cfg.innerImg, cfg.propsCount);
            if (tips.tipsDialog != null) {
                tips.markShown(context, sid);
            }
        }
    }
}
