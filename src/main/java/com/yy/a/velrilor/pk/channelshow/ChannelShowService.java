/*
 * Holds two lookup tables of show configuration downloaded as JSON, and turns pushed server
 * packets into ChannelShowMessage events. onHostAttached resolves the collaborators, registers
 * this object for incoming data and starts both downloads. The Retrofit callbacks then refill
 * channelShows, keyed by background id, and activityChannelShows, keyed by activity id. getStyle
 * and getBanner read those tables and start a fresh download while a table is empty. onData routes
 * three message types to handlers that decode the bytes and hand a PkShowEvent to the dispatcher;
 * showBanner sends a request the other way.
 */
package com.yy.a.velrilor.pk.channelshow;

import android.annotation.SuppressLint;

import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowBanner;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowMessage;
import com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowStyle;
import com.yy.a.velrilor.basesdk.pk.channelshow.PkShowEvent;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.pk.anchor.ActChannelShowBro;
import com.yy.a.velrilor.pk.anchor.EnterLiveShowOfAppBroadcast;
import com.yy.a.velrilor.pk.anchor.PcsGetPkPrivilegeInfoRes;
import com.yy.a.velrilor.pk.anchor.StringIntRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("UseSparseArrays")
class ChannelShowService extends ComponentManager implements ComponentHandler,
        com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowService, ServiceDataListener {

    /**
     * Written only by parseChannelShows, keyed by ChannelShowStyle.getBgId, and read by getStyle.
     */
    HashMap<Integer, ChannelShowStyle> channelShows = new HashMap<>();
    /**
     * Written only by parseActChannelShows, keyed by ChannelShowBanner.getActId, and read by
     * getBanner.
     */
    HashMap<Integer, ChannelShowBanner> activityChannelShows = new HashMap<>();
    /**
     * Receives every ChannelShowMessage that the three push handlers build.
     */
    private EventListener dispatcher;
    private ServiceConnector pkService;
    private ChannelService channelInfo;

    /**
     * Stays null when the host has no AppConfig. It is read once, when configApi is first created.
     */
    private String appId;
    /**
     * Created lazily by whichever query runs first, then reused by both queries.
     */
    private ChannelShowApi configApi;

    ChannelShowService(Component parent) {
        super(parent);

        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(com.yy.a.velrilor.basesdk.pk.channelshow.ChannelShowService.class);
    }

    @Override
    public void onHostAttached(ComponentHost host, int taskId) {
        dispatcher = host.getComponentById(3, EventListener.class);
        pkService = host.getComponentById(2, ServiceConnector.class);
        channelInfo = host.getComponentById(2, ChannelService.class);
        AppConfig config = host.getComponentById(0, AppConfig.class);
        if (null != config) {
            appId = config.getAppId();
        }
        if (null != pkService) {
            // Registration happens only when a connector exists; without one, this method wires up
            // no source of pushes for onData.
            pkService.addDataListener(this);
        }

        // Both downloads start on attach and finish asynchronously, so getStyle and getBanner can
        // still see empty tables right after attach.
        queryChannelShow();
        queryActChannelShow();
    }

    /**
     * 接收数据的回调方法
     *
     * @param seq     序号
     * @param msgType 消息类型
     * @param data    消息数据
     * @return true 表示已经处理此消息, false 表示不处理此消息
     */
    @Override
    public boolean onData(int seq, int msgType, byte[] data) {
        // Type 174 goes to handleActShowPush and 271 to handleChannelShowPush; only these two and
        // 80 are claimed by returning true.
        if (msgType == 174){
            handleActShowPush(data);
            return true;
        } else if (msgType == 271) {
            handleChannelShowPush(data);
            return true;
        } else if (msgType == 80) {
            handlePrivilegePush(data);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ChannelShowStyle getStyle(int channelShowId) {
        // An empty table means nothing has loaded yet or the last load had no rows. This call
        // starts a new download and returns null, so asking again after the response arrives
        // returns the style. An id that is missing from a non-empty table returns null without any
        // download.
        if (CollectionUtils.isEmpty(channelShows)) {
            queryChannelShow();
            return null;
        }
        return channelShows.get(channelShowId);
    }

    @Override
    public ChannelShowBanner getBanner(int actId) {
        // Same rule as getStyle: an empty table triggers a new banner download and a null result.
        if (CollectionUtils.isEmpty(activityChannelShows)) {
            queryActChannelShow();
            return null;
        }
        return activityChannelShows.get(actId);
    }

    @Override
    public void showBanner(String nick, int actId) {
        // The request is built before the connector check, so it is created even when nothing is
        // sent.
        StringIntRequest request = new StringIntRequest(nick, actId);

        Logger.debug(this, "sendJoinChannelShow");
        if (null != pkService) {
            // Uses getAppIdD, unlike the other requests in this class.
            pkService.sendPacket(PkAppIds.getAppIdD(), channelInfo.getChannelId(),
                    channelInfo.getSid(), request.toBytes());
        }
    }

    private void queryActChannelShow() {
        if (null == configApi) {
            configApi = HttpManager.createService(appId).create(ChannelShowApi.class);
        }

        Call<ResponseBody> chanShow = configApi.loadActChannelShow();
        chanShow.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only successful responses are parsed; a failed one leaves the previous table as
                // it was.
                if (response.isSuccessful()) {
                    try {
                        parseActChannelShows(response.body().string());
                    } catch (Exception e) {
                        // Inside the anonymous Callback, this refers to the callback instance, not
                        // to the service.
                        Logger.error(this,e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error(ChannelShowService.this,"queryActChannelShow onFailure",t);
            }
        });
    }

    private void queryChannelShow() {
        if (null == configApi) {
            configApi = HttpManager.createService(appId).create(ChannelShowApi.class);
        }

        Call<ResponseBody> chanShow = configApi.loadChannelShow();
        chanShow.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // Only IOException is caught here, whereas the activity query catches
                        // every Exception.
                        parseChannelShows(response.body().string());
                    } catch (IOException e) {
                        Logger.error(this,e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error(ChannelShowService.this,"queryChannelShow onFailure",t);
            }
        });
    }

    /**
     * 解析活动频道秀配置表
     */
    private void parseActChannelShows(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing code defaults to -1, so it is treated as a failure.
            int result = jsonObject.optInt("code", -1);

            JSONArray arr = jsonObject.optJSONArray("data");

            // The table is cleared only after both checks pass. For example,
            // {"code":1,"data":[...]} returns here and the old banners stay in place.
            if (result != 0 || null == arr) {
                return;
            }
            activityChannelShows.clear();

            ChannelShowBanner info;
            // The length is read once. Rows that share an actId overwrite each other, so the last
            // one wins.
            for (int i = 0, length = arr.length(); i < length; i++) {
                JSONObject item = arr.optJSONObject(i);
                info = ChannelShowBanner.fromJson(item);
                activityChannelShows.put(info.getActId(), info);
            }
        } catch (JSONException e) {
            // Malformed text fails in the JSONObject constructor, before the table is cleared.
            Logger.error(this, e);
        }
    }

    /**
     * 解析频道秀配置表
     */
    private void parseChannelShows(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.optInt("code", -1);
            JSONArray arr = jsonObject.optJSONArray("data");

            if (result != 0 || null == arr) {
                return;
            }
            // Cleared only after the code and data checks pass, so a bad response keeps the
            // previous styles.
            channelShows.clear();

            ChannelShowStyle info;
            for (int i = 0, length = arr.length(); i < length; i++) {
                JSONObject item = arr.optJSONObject(i);
                info = ChannelShowStyle.fromJson(item);
                // Rows that share a bgId overwrite each other, so the last one wins.
                channelShows.put(info.getBgId(), info);
            }
        } catch (JSONException e) {
            Logger.error(this, e);
        }
    }

    /**
     * 频道秀处理
     */
    private void handleActShowPush(byte[] data) {
        EnterLiveShowOfAppBroadcast broadcast = new EnterLiveShowOfAppBroadcast(data);
        Logger.info("ChannelShowService", broadcast.toString());

        // Carries uid, msgId and nick, with zeros and an empty string for the fields this
        // broadcast lacks.
        PkShowEvent event = new PkShowEvent(broadcast.uid, 0, broadcast.msgId, 0, 0, broadcast.nick, "");
        ChannelShowMessage msg = new ChannelShowMessage();
        msg.data = event;
        // Index 0 is shared with privilege events; only the activity broadcast uses index 1.
        msg.index = 0;
        dispatcher.onEvent(msg);
    }

    /**
     * 活动频道秀处理
     */
    private void handleChannelShowPush(byte[] data) {
        ActChannelShowBro broadcast = new ActChannelShowBro(data);
        Logger.info("ChannelShowService", broadcast.toString());

        // Uses the longer PkShowEvent constructor, which adds the anchor nick and count.
        PkShowEvent event = new PkShowEvent(broadcast.uid, 0, broadcast.bannerId, 0, 0, broadcast.nick, broadcast.anchorNick, "", broadcast.count);
        ChannelShowMessage msg = new ChannelShowMessage();
        msg.data = event;
        msg.index = 1;
        dispatcher.onEvent(msg);
    }

    /**
     * Pk特权信息处理
     */
    private void handlePrivilegePush(byte[] data) {
        PcsGetPkPrivilegeInfoRes notify = new PcsGetPkPrivilegeInfoRes(data);
        Logger.info("ChannelShowService", notify.toString());

        // A non-zero resCode is logged and dropped, so the resCode placed in the event below is
        // always 0.
        if (notify.resCode != 0) {
            Logger.info("ChannelShowService", "onGetPrivilegeInfo error: code = %d", notify.resCode);
            return;
        }
        // Unlike the other handlers, this one fills the privilege type, power and army name from
        // the response.
        PkShowEvent event = new PkShowEvent(notify.uid, notify.privilegeType,
                notify.effectId, notify.resCode, notify.power, notify.nickName, notify.armyName);
        ChannelShowMessage msg = new ChannelShowMessage();
        msg.data = event;
        msg.index = 0;
        dispatcher.onEvent(msg);
    }

}
