/*
 * Viewer-side join hooks for media configuration. getFromService submits a ViewerConfigFetcher
 * request. On success it caches the raw text in the private "viewerConfig" file, pushes decode
 * flags to the media SDK and updates LiveSession; on failure it calls getDefault. getDefault
 * parses the cached file when one exists and falls back to MediaConfigDefaults when the file is
 * absent or fails to parse. The cached path updates LiveSession without calling setIntMap.
 */
package com.yy.yylivekit.config;

import android.content.Context;

import com.yy.MediaVideoManager;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.YLKMediaConfigs;
import com.yy.yylivekit.services.MediaMetaRequest;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.policy.TimeoutPolicy;
import com.yy.yylivekit.services.viewer.ViewerConfigFetcher;
import com.yy.yylivekit.utils.FileUtils2;
import com.yy.yylivekit.utils.MediaConfigDefaults;
import com.bratevik.utils.CommonUtils;

import java.util.HashMap;

public class ViewerConfigStrategy implements YLKLive.JoinListener {

    @Override
    public void getDefault() {
        YLKLog.info("ViewerConfigStrategy", "getDefault called");
        String cacheMediaConfig = FileUtils2.readFile(LiveSession.getInstance().getContext(), "viewerConfig");
        boolean useDefaultConfig = CommonUtils.isEmpty(cacheMediaConfig);
        // If no cached text exists, MediaConfigDefaults below is applied.
        if (!CommonUtils.isEmpty(cacheMediaConfig)) {
            try {
                YLKMediaConfigs mediaConfigs = ViewerConfigParser.parse(cacheMediaConfig);
                YLKLog.info("ViewerConfigStrategy", "didGetMediaConfigs cacheMediaConfig = " + cacheMediaConfig);
                LiveSession.getInstance().updateMediaConfig(mediaConfigs);
            } catch (Exception e) {
                // A parse failure is swallowed here and routed to the built-in defaults.
                useDefaultConfig = true;
            }
        }


        if (useDefaultConfig) {
            YLKMediaConfigs defaultMediaConfig = MediaConfigDefaults.createDefault();
            final int h264DeocdeType = defaultMediaConfig.isHardwareDecodeSupported() ? 1 : 0;
            final int h265DeocdeType = defaultMediaConfig.isH265DecodeForced() ? 1 : 0;
            YLKLog.info("ViewerConfigStrategy", "didGetMediaConfigs defaultMediaConfig = [" + defaultMediaConfig + "]");
            // Each boolean becomes 1 or 0, and both keys are always set on the default path.
            MediaVideoManager.getInstance().getMediaVideoSdk().setIntMap(0, new HashMap<Integer, Integer>(){{
                put(302, h264DeocdeType);
                put(316, h265DeocdeType);
            }});
            LiveSession.getInstance().updateMediaConfig(defaultMediaConfig);
        }

    }

    @Override
    public void getFromService() {
        YLKLog.info("ViewerConfigStrategy", "getFromService called");
        ViewerConfigFetcher configFetcher = new ViewerConfigFetcher(new ViewerConfigFetcher.ViewerConfigCallback() {

            @Override
            public void onConfigFetched(String viewerConfig, final YLKMediaConfigs liveRoomParams) {
                // Empty text is not written, so an earlier cached copy survives, though the parsed
                // params are still applied.
                if (!CommonUtils.isEmpty(viewerConfig)) {
                    FileUtils2.writeFile(viewerConfig, LiveSession.getInstance().getContext(), "viewerConfig", Context.MODE_PRIVATE);
                }

                YLKLog.info("ViewerConfigStrategy", "didGetMediaConfigs liveRoomParams = [" + liveRoomParams + "]");
                final int h264DeocdeType = liveRoomParams.isHardwareDecodeSupported() ? 1 : 0;
                final int h265DeocdeType = liveRoomParams.isH265DecodeForced() ? 1 : 0;
                MediaVideoManager.getInstance().getMediaVideoSdk().setIntMap(0, new HashMap<Integer, Integer>(){{
                    // A key is skipped when LiveSession reports the matching flags, so any value
                    // already set for it is left as is.
                    if (!LiveSession.getInstance().hasHighFlags()) {
                        put(316, h265DeocdeType);
                    }
                    if (!LiveSession.getInstance().hasLowFlags()) {
                        put(302, h264DeocdeType);
                    }
                }});
                LiveSession.getInstance().updateMediaConfig(liveRoomParams);
            }
        });

        MediaMetaRequest metaRequest = new MediaMetaRequest(
                new ChannelInfo(0L), configFetcher, new MediaMetaRequest.MediaMetaCallback() {
            @Override
            public void onFailure() {
                // Network failure reuses the cache-or-defaults path.
                getDefault();
            }
        });

        Service.getInstance().submitWithPolicy(metaRequest, null, new TimeoutPolicy(Integer.MAX_VALUE));
    }
}
