package com.yy.appmodel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrilor.adopt.httpApi.AdoptLiveService;
import com.velrilor.adopt.httpApi.HttpCallback;
import com.velrilor.adopt.pojo.AdoptActiveInfo;
import com.velrilor.framework.http.HttpServiceManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.http.HttpResponse;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.appmodel.util.Logger2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The older screens' adopt-room model (adopt model and room state, attention model), over the adopt
 * room's manager. Its HTTP requests go to the adopt service (AdoptLiveService) on the app server.
 */
public class AdoptModel {

    private AdoptLiveService liveService() {
        String host = ComMgrImpl.getInstance().getComponentById(0, AppConfig.class).getBaseUrl();
        return new HttpServiceManager().initHost(host).create(AdoptLiveService.class);
    }

    /**
     * The adopt activity's entry, from the first element of app config 109 (imageUrl, type,
     * target). A failed request is only logged and does not reach the callback.
     */
    public void queryAdoptActiveInfo(final HttpCallback<AdoptActiveInfo> callback) {
        liveService().queryAdoptActiveInfo(109, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<JsonArray>>() {
                    @Override
                    public void call(HttpResponse<JsonArray> response) {
                        JsonObject first = response.getData().get(0).getAsJsonObject();
                        AdoptActiveInfo info = new AdoptActiveInfo();
                        info.setImageUrl(first.get("imageUrl").getAsString());
                        info.setType(first.get("type").getAsInt());
                        info.setTarget(first.get("target").getAsJsonObject().toString());
                        callback.onSuccess(info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger2.error(AdoptModel.this, "adopt active info failed: %s", e);
                    }
                });
    }
}
