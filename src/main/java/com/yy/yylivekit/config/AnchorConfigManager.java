/*
 * Holds anchor encode settings per video quality, an encode blacklist, the modify interval, and
 * system parameters (new-system support and heartbeat interval). fetchConfig either loads defaults
 * or submits two MediaMetaRequests to Service, and each request falls back to its default loader
 * on failure. Encode results pass through onUpdateEncodeMeta, which builds the quality map.
 * qualityEncodeMetaMap() rebuilds that map from the stored encodeMetaMap on every read.
 * adjustHardwareEncode mutates the shared EncodeMeta objects, so its type changes carry into later
 * rebuilds.
 */
package com.yy.yylivekit.config;

import android.os.Build;

import com.yy.mediaframework.YYVideoCodec;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.EncodeBlacklist;
import com.yy.yylivekit.model.HeartbeatInterval;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.model.NewSystemSupports;
import com.yy.yylivekit.model.VideoQuality;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.MediaMetaRequest;
import com.yy.yylivekit.services.policy.TimeoutPolicy;
import com.yy.yylivekit.services.anchor.EncodeMetaFetcher;
import com.yy.yylivekit.services.anchor.SystemParamsFetcher;
import com.yy.yylivekit.utils.EncodeTypeChecker;
import com.yy.yylivekit.utils.MediaConfigDefaults;
import com.bratevik.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum AnchorConfigManager {
    INSTANCE;

    private static final String TAG = "AnchorConfigManager";
    /**
     * Stored only together with the quality map, after a non-empty encode result has been
     * accepted.
     */
    private Integer modifyInterval;
    private Map<Integer, LiveMeta.EncodeMeta> encodeMetaMap;
    private Map<VideoQuality, LiveMeta.EncodeMeta> qualityEncodeMetaMap;
    private EncodeBlacklist blacklist;
    private NewSystemSupports newSystem;
    private HeartbeatInterval heartbeatSec;

    /**
     * Single listener, replaced on each set; it is notified only when a network encode result
     * arrives, not on the default path or its fallback.
     */
    private ConfigUpdateListener mOnConfigUpdateListener;

    /**
     * Loads the default config when quick is true, otherwise fetches it from the service.
     */
    public void fetchConfig(boolean quick) {
        YLKLog.info(TAG, "fetchConfig: isDefault:%b", quick);
        // The encode and system loaders run independently, so one can come from the network while
        // the other falls back to defaults.
        if (quick) {
            fetchEncodeDefault();
            fetchSystemDefault();
        } else {
            fetchEncodeFromNet();
            fetchSystemFromNet();
        }
    }

    public int modifyInterval() {
        // Unboxes the stored Integer, so this throws NullPointerException until a non-empty encode
        // result has been stored.
        return modifyInterval;
    }

    public HeartbeatInterval heartbeatIntervalSec() {
        return heartbeatSec;
    }

    public void setOnConfigUpdateListener(ConfigUpdateListener listener) {
        this.mOnConfigUpdateListener = listener;
    }

    public List<VideoQuality> availableQualities() {
        // Keys come from a fresh rebuild, and a new list is returned on each call.
        return new ArrayList<>(qualityEncodeMetaMap().keySet());
    }

    /**
     * Falls back to software encode ids when the device or encoder is blacklisted.
     */
    public void adjustHardwareEncode() {
        Map<VideoQuality, LiveMeta.EncodeMeta> tempCache = new HashMap<>();
        for (Map.Entry<VideoQuality, LiveMeta.EncodeMeta> entry : qualityEncodeMetaMap().entrySet()) {
            LiveMeta.EncodeMeta encodeMeta = entry.getValue();
            VideoQuality key = entry.getKey();
            // For example, type 200 with the model or either encoder name blacklisted becomes 201,
            // and 220 becomes 221; any other type comes back unchanged.
            int newEncodeId = adjustedEncodeId(encodeMeta.type, blacklist);
            // Adjust the hardware encoder framework
            if (newEncodeId != encodeMeta.type) {
                YLKLog.info(
                        TAG,
                        "adjustHardwareEncode from: " + encodeMeta.type + " to:" + newEncodeId
                        );
                // When the replacement id is not a hardware encoder, the hardware-specific param
                // strings are blanked here and in every modify entry, so no stale hardware params
                // stay attached.
                if (!EncodeTypeChecker.isHardwareEncode(newEncodeId)) {
                    encodeMeta.param = "";
                }
                for (LiveMeta.ModifyMeta modifyMeta : encodeMeta.modifyMetaList) {
                    modifyMeta.encodeId = newEncodeId;
                    if (!EncodeTypeChecker.isHardwareEncode(newEncodeId)) {
                        modifyMeta.encodeParam = "";
                    }
                }
                encodeMeta.type = newEncodeId;
            }
            tempCache.put(key, encodeMeta);
        }
        // The next read rebuilds from encodeMetaMap again, so what persists is the mutated type on
        // the shared objects, not this map itself.
        qualityEncodeMetaMap = tempCache;
        YLKLog.info(TAG, "adjustHardwareEncode qualityEncodeMeta: " + qualityEncodeMetaMap);
    }

    public Map<VideoQuality, LiveMeta.EncodeMeta> qualityEncodeMetaMap() {
        // Rebuild the quality map from the stored encode meta
        onUpdateEncodeMeta(modifyInterval, encodeMetaMap, blacklist);
        if (qualityEncodeMetaMap == null) {
            // Returns a copy so callers cannot change the stored map, but the EncodeMeta values
            // are still shared instances.
            return new HashMap<VideoQuality, LiveMeta.EncodeMeta>();
        }
        return new HashMap<>(qualityEncodeMetaMap);
    }

    private void fetchEncodeDefault() {
        EncodeMetaFetcher fetcher = new EncodeMetaFetcher(new EncodeMetaFetcher.EncodeMetaCallback() {
            @Override
            public void onEncodeMetaResult(
                    Integer modifyInterval,
                    Map<Integer, LiveMeta.EncodeMeta> encodeMetaMap,
                    EncodeBlacklist blacklist
                    ) {
                // Default encode meta is applied without notifying the update listener.
                onUpdateEncodeMeta(modifyInterval, encodeMetaMap, blacklist);
            }
        });
        fetcher.fetch();
    }

    private void fetchSystemDefault() {
        onInitSysParams(new NewSystemSupports(NewSystemSupports.Mode.BlackList, Collections.emptyList()), new HeartbeatInterval(5L, 30L));
    }

    private void fetchEncodeFromNet() {
        EncodeMetaFetcher fetcher = new EncodeMetaFetcher(new EncodeMetaFetcher.EncodeMetaCallback() {
            @Override
            public void onEncodeMetaResult(
                    Integer modifyInterval,
                    Map<Integer, LiveMeta.EncodeMeta> encodeMetaMap,
                    EncodeBlacklist blacklist
                    ) {
                onUpdateEncodeMeta(modifyInterval, encodeMetaMap, blacklist);
                if (mOnConfigUpdateListener != null) {
                    mOnConfigUpdateListener.onConfigUpdated();
                }
            }
        });

        MediaMetaRequest metaRequest = new MediaMetaRequest(
                new ChannelInfo(0L),
                fetcher,
                new MediaMetaRequest.MediaMetaCallback() {
                    @Override
                    public void onFailure() {
                        // A failed network fetch falls back to defaults, which also skips the
                        // listener notification.
                        fetchEncodeDefault();
                    }
                }
        );

        Service.getInstance().submitWithPolicy(metaRequest, null, new TimeoutPolicy(Integer.MAX_VALUE));
    }

    private void fetchSystemFromNet() {
        SystemParamsFetcher fetcher = new SystemParamsFetcher(new SystemParamsFetcher.SystemParamsCallback() {
            @Override
            public void onSystemParams(NewSystemSupports newSystem, HeartbeatInterval heartbeatSec) {
                YLKLog.info(TAG, "didGetSystemParams: NewSystemSupports: " + newSystem);
                onInitSysParams(newSystem, heartbeatSec);
                YLKLog.info(TAG, heartbeatIntervalSec().toString());
            }
        });
        MediaMetaRequest request = new MediaMetaRequest(new ChannelInfo(0L), fetcher, new MediaMetaRequest.MediaMetaCallback() {
            @Override
            public void onFailure() {
                YLKLog.error(TAG, "didFailGettingMediaMeta - ForSystemParams");
                // On failure the system parameters are reset to the fixed defaults from
                // fetchSystemDefault.
                fetchSystemDefault();
            }
        });
        Service.getInstance().submitWithPolicy(request, null, new TimeoutPolicy(Integer.MAX_VALUE));
    }

    /**
     * Both fields are always replaced together.
     */
    private void onInitSysParams(NewSystemSupports newSystem, HeartbeatInterval heartbeatSec) {
        this.newSystem = newSystem;
        this.heartbeatSec = heartbeatSec;
    }

    private void onUpdateEncodeMeta(
            Integer modifyInterval,
            Map<Integer, LiveMeta.EncodeMeta> encodeMetaMap,
            EncodeBlacklist blacklist
            ) {
        YLKLog.info(TAG, "onUpdateEncodeMeta: " + encodeMetaMap);
        // An empty or missing map returns before any assignment, so the previous blacklist,
        // interval and quality map stay in effect.
        if (CommonUtils.isEmpty(encodeMetaMap)) {
            YLKLog.error(TAG, "onUpdateEncodeMeta encodeMetaMap empty ");
            return;
        }
        this.blacklist = blacklist;
        this.encodeMetaMap = encodeMetaMap;

        // Entries of types 220/221 take precedence over 200/201 for the same quality
        Map<VideoQuality, LiveMeta.EncodeMeta> commonTypes = new HashMap<>();
        Map<VideoQuality, LiveMeta.EncodeMeta> specialTypes = new HashMap<>();
        for (LiveMeta.EncodeMeta meta : encodeMetaMap.values()) {
            // Types other than 200, 201, 220 and 221 are dropped. Within one group, two metas that
            // map to the same quality collide, and whichever is iterated last wins.
            switch (meta.type) {
                case 200:
                case 201: {
                    commonTypes.put(MediaConfigDefaults.toVideoQuality(meta.currate, meta.type), meta);
                    break;
                }
                case 220:
                case 221: {
                    specialTypes.put(MediaConfigDefaults.toVideoQuality(meta.currate, meta.type), meta);
                    break;
                }
            }
        }
        // Precedence works by seeding the result with the special entries and adding a common
        // entry only when its quality key is absent. For example, 200 and 220 at the same quality
        // keep 220.
        Map<VideoQuality, LiveMeta.EncodeMeta> tempList = new HashMap<>(specialTypes);
        for (Map.Entry<VideoQuality, LiveMeta.EncodeMeta> entry : commonTypes.entrySet()) {
            if (!specialTypes.keySet().contains(entry.getKey())) {
                tempList.put(entry.getKey(), entry.getValue());
            }
        }

        this.modifyInterval = modifyInterval;
        this.qualityEncodeMetaMap = tempList;
        YLKLog.info(TAG, "qualityEncodeMetaMap:" + tempList);
    }

    private int adjustedEncodeId(int originEncodeId, EncodeBlacklist blacklist) {
        // The downgrade applies when the device model or either codec's encoder name is on the
        // blacklist.
        if (blacklist.contains(Build.MODEL)
                || blacklist.contains(YYVideoCodec.getH264EncodeName())
                || blacklist.contains(YYVideoCodec.getH265EncodeName()) ) {
            if (originEncodeId == 200) {
                return 201;
            } else if (originEncodeId == 220) {
                return 221;
            }
        }
        return originEncodeId;
    }

    public interface ConfigUpdateListener {
        void onConfigUpdated();
    }
}
