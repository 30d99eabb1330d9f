/*
 * Decodes push packets from the service channel for one app id and turns each one into an event
 * for the app. onData drops packets whose app id differs, then picks a private decoder by type
 * code. Each decoder unmarshalls a response object, logs it, and posts an event to the
 * EventListener when one is set. The gift effect config path and the baby info path also report to
 * the MimiGiftEffectListener set through setListener.
 */
package com.yy.velrilor.mimi;

import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.mimi.event.MimiEffectEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiBytesEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiRawEvent;
import com.yy.a.velrilor.basesdk.mimi.event.DragonActBannerEvent;
import com.yy.a.velrilor.basesdk.mimi.event.ChannelHeartEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiGiftEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiActEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiDataEvent;
import com.yy.a.velrilor.basesdk.mimi.event.LiveEvent;
import com.yy.a.velrilor.basesdk.mimi.event.MimiPairEvent;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mimi.pcs.PkTopHonorRes;
import com.yy.a.velrilor.mimi.pcs.RawPayloadResA;
import com.yy.a.velrilor.mimi.pcs.RawPayloadResB;
import com.yy.a.velrilor.mimi.pcs.RawPayloadResC;
import com.yy.a.velrilor.mimi.pcs.BannerEffectBroadCastRes;
import com.yy.a.velrilor.mimi.pcs.FollowAnchorRes;
import com.yy.a.velrilor.mimi.pcs.AppSendGiftEffectsConfigRes;
import com.yy.a.velrilor.mimi.pcs.FansInfoRes;
import com.yy.a.velrilor.mimi.pcs.PkInfoRes;
import com.yy.a.velrilor.mimi.pcs.PkStatusRes;
import com.yy.a.velrilor.mimi.pcs.BabyInfoRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MimiProtocolHandler implements ServiceDataListener {
    /**
     * Fixed at construction. Packets carrying any other app id are left alone and get false back.
     */
    private int appId;
    /**
     * Null until setListener is called. Both places that use it check for null, so packets that
     * arrive earlier are still decoded, but their results are not reported here.
     */
    MimiGiftEffectListener listener;
    /**
     * May be null. Every decoder checks it before posting, so packets are still decoded and logged
     * when it is missing.
     */
    EventListener callback;

    public MimiProtocolHandler(int appId, EventListener callback) {
        this.appId = appId;
        this.callback = callback;
    }

    public void setListener(MimiGiftEffectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onData(int appId, int type, byte[] data) {
        if (appId != this.appId) {
            return false;
        }
        // Each known type code maps to exactly one decoder and returns true. Codes not listed fall
        // through to return false.
        switch (type) {
            case 1097219:
                onBabyNotify(data);
                return true;
            case 1025539:
                onLiveNotify(data);
                return true;
            case 1025027:
                onGiftNotify(data);
                return true;
            case 1058051:
                onMessageNotify(data);
                return true;
            case 1058563:
                onUserNotify(data);
                return true;
            case 1059587:
                onChannelNotify(data);
                return true;
            case 81155:
                onBabyListNotify(data);
                return true;
            case 1082627:
                onEffectNotify(data);
                return true;
            case 1096451:
                onJoinNotify(data);
                return true;
            case 1096963:
                onHeartNotify(data);
                return true;
            case 260099:
                onGetConfig(data);
                return true;
        }
        return false;
    }

    /**
     * Groups the effect rules by item id into a map of lists, each list sorted by item count, then
     * hands the map to the listener. For example, rules (a, count 10), (b, 5), (a, 1) become {a:
     * [1, 10], b: [5]}.
     */
    private void onGetConfig(byte[] data) {
        AppSendGiftEffectsConfigRes res = new AppSendGiftEffectsConfigRes();
        res.unmarshall(data);
        Logger.info("MimiServiceSvcMgr", res.toString());
        // With no JSON body nothing is parsed and the listener is not called.
        if (res.jsonData != null) {
            try {
                Map<String, List<MimiGiftEffectConfig>> configs = new HashMap<>();
                JSONObject dataObj = new JSONObject(res.jsonData);
                // If the key is missing the listener is never called. An empty array still
                // delivers an empty map.
                JSONArray array = dataObj.optJSONArray("APP_SENDGIFTEFFECTS_ONRULE");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is serialized back to a string and mapped again. Elements
                        // that map to null are skipped.
                        MimiGiftEffectConfig config = JsonUtils.fromJson(array.get(i).toString(),
                                MimiGiftEffectConfig.class);
                        if (config != null) {
                            // The first rule for an item id creates its list and later rules
                            // append to it, so duplicate rules are kept.
                            if (configs.get(config.getItemId()) == null) {
                                List<MimiGiftEffectConfig> mGiftEffectConfigs = new ArrayList<>();
                                mGiftEffectConfigs.add(config);
                                configs.put(config.getItemId(), mGiftEffectConfigs);
                            } else {
                                configs.get(config.getItemId()).add(config);
                            }
                        }
                    }

                    //对配置表按照itemCount进行排序
                    for (Map.Entry<String, List<MimiGiftEffectConfig>> entry : configs.entrySet()) {
                        List<MimiGiftEffectConfig> list = entry.getValue();
                        if (list != null) {
                            // Sorts by ascending item count. Collections.sort is stable, so rules
                            // with equal counts keep their arrival order.
                            Collections.sort(list, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareByCount((MimiGiftEffectConfig) o1,
                                            (MimiGiftEffectConfig) o2);
                                }

                                public int compareByCount(MimiGiftEffectConfig o1, MimiGiftEffectConfig o2) {
                                    return o1.getItemCount() - o2.getItemCount();
                                }
                            });
                        }
                    }

                    // Only called after every list is sorted, so consumers receive the map already
                    // ordered.
                    if (listener != null) {
                        listener.onGiftEffectConfigsLoaded(configs);
                    }
                }
            } catch (JSONException e) {
                Logger.error(this, "onGetConfig:" + e);
            }
        }
    }

    /**
     * Forwards the decoded payload without looking inside it. The next two decoders follow the
     * same pattern and differ only in their response and event classes.
     */
    private void onBabyNotify(byte[] data) {
        RawPayloadResB res = new RawPayloadResB(data);
        Logger.debug("MimiServiceSvcMgr", res.toString());
        if (callback != null) {
            callback.onEvent(new MimiBytesEvent(res.payload));
        }
    }

    private void onHeartNotify(byte[] data) {
        RawPayloadResC res = new RawPayloadResC(data);
        Logger.debug("MimiServiceSvcMgr", res.toString());
        if (callback != null) {
            callback.onEvent(new MimiRawEvent(res.payload));
        }
    }

    private void onJoinNotify(byte[] data) {
        RawPayloadResA res = new RawPayloadResA(data);
        Logger.debug("MimiServiceSvcMgr", res.toString());
        if (callback != null) {
            callback.onEvent(new MimiDataEvent(res.payload));
        }
    }

    /**
     * 处理动画推送消息
     */
    private void onEffectNotify(byte[] data) {
        BannerEffectBroadCastRes res = new BannerEffectBroadCastRes(data);
        Logger.info("MimiServiceSvcMgr", res.toString());
        // Only broadcasts of type 2 become a DragonActBannerEvent. Every other type is logged and
        // dropped.
        if (res.type == 2) {
            if (callback != null) {
                callback.onEvent(
                        new DragonActBannerEvent(res.senderNick, res.giftId, res.giftNum, res.imgUrl));
            }
        }
    }

    /**
     * Carries the anchor uid, operation type, latest status and fans count into a LiveEvent.
     */
    private void onLiveNotify(byte[] data) {
        FollowAnchorRes res = new FollowAnchorRes();
        res.unmarshall(data);
        Logger.info("MimiServiceSvcMgr", res.toString());
        if (callback != null) {
            callback.onEvent(
                    new LiveEvent(res.anchorUid, res.opType, res.latestStatus, res.fansCount));
        }
    }

    private void onGiftNotify(byte[] data) {
        FansInfoRes res = new FansInfoRes();
        res.unmarshall(data);
        Logger.info("MimiServiceSvcMgr", res.toString());
        if (callback != null) {
            // Builds a ChannelHeartEvent from the player uid, anchor uid, status and fans count.
            callback.onEvent(
                    new ChannelHeartEvent(res.playerUid, res.anchorUid, res.status, res.fansCount));
        }
    }

    private void onChannelNotify(byte[] data) {
        PkTopHonorRes res = new PkTopHonorRes();
        res.unmarshall(data);
        Logger.debug("MimiServiceSvcMgr", res.toString());
        // The event is built before the callback check, so decoding and construction happen even
        // when nothing will receive the event.
        MimiPairEvent event =
                new MimiPairEvent(res.challengerHonorInfo, res.acceptorHonorInfo);
        if (callback != null) {
            callback.onEvent(event);
        }
    }

    private void onUserNotify(byte[] data) {
        PkStatusRes res = new PkStatusRes();
        res.unmarshall(data);
        Logger.info("MimiServiceSvcMgr", res.toString());
        MimiActEvent event = new MimiActEvent(res.baseInfoBean);
        if (callback != null) {
            callback.onEvent(event);
        }
    }

    private void onMessageNotify(byte[] data) {
        PkInfoRes res = new PkInfoRes();
        res.unmarshall(data);
        Logger.info("MimiServiceSvcMgr", res.toString());
        MimiGiftEvent event = new MimiGiftEvent(res.pkInfoBean);
        if (callback != null) {
            callback.onEvent(event);
        }
    }

    /**
     * Updates the shared data center first, keyed by the baby info's uid, then posts the event,
     * then calls the listener. MimiService.findGiftEffect reads back from this same store.
     */
    private void onBabyListNotify(byte[] data) {
        BabyInfoRes res = new BabyInfoRes();
        res.unmarshall(data);
        Logger.info("MimiServiceSvcMgr", res.toString());
        MimiDataCenter.INSTANCE.updateBabyInfo(res.mimiBabyInfo.uid, res.mimiBabyInfo);
        if (callback != null) {
            callback.onEvent(new MimiEffectEvent(res.mimiBabyInfo));
        }
        if (listener != null) {
            listener.onBabyInfoChanged(res.mimiBabyInfo);
        }
    }
}
