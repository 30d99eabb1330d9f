package com.yy.appmodel;

import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.sdk.SelfInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older screens' PK model (PK service, manager and model, task manager), through the app's PK
 * components.
 */
public class PkModel {

    /**
     * The gift drawn for the signed-in user, through the PK gift service (as the PK room's gift bag
     * asks it): its answer's desc goes to PkCallback.ProfileShowGiftView, as a success when its
     * result is true; a failed request tells its message.
     */
    public void queryProfileGift() {
        PkGiftService gifts = ComMgrImpl.getInstance().getComponentById(100, PkGiftService.class);
        gifts.queryGiftName(SelfInfoModel.uid(), new SimpleCallback<String>() {
            @Override
            public void onSuccess(String data) {
                PkCallback.ProfileShowGiftView view = CallbackRegistry.INSTANCE.getCallback(PkCallback.ProfileShowGiftView.class);
                try {
                    JSONObject answer = new JSONObject(data);
                    if (answer.optBoolean("result")) {
                        view.onProSuccess(answer.optString("desc"));
                    } else {
                        view.onProFailure(answer.optString("desc"));
                    }
                } catch (JSONException e) {
                    view.onProFailure("");
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                CallbackRegistry.INSTANCE.getCallback(PkCallback.ProfileShowGiftView.class).onProFailure(errorInfo);
            }
        });
    }
}
