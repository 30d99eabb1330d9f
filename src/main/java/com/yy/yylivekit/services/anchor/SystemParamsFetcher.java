package com.yy.yylivekit.services.anchor;

import com.yy.yylivekit.model.HeartbeatInterval;
import com.yy.yylivekit.model.NewSystemSupports;
import com.yy.yylivekit.services.MediaMetaRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the publishing system parameters, read from JSON of the form
 * {"newSystem":{"mode":"white"|"black","models":[...]},"heartbeat":{"video":sec,"audio":sec}}.
 * A missing part takes the defaults: blacklist mode with no models, 5 and 30 seconds.
 */
public class SystemParamsFetcher implements MediaMetaRequest.Fetcher {

    public interface SystemParamsCallback {
        void onSystemParams(NewSystemSupports newSystem, HeartbeatInterval heartbeatSec);
    }

    private final SystemParamsCallback callback;

    public SystemParamsFetcher(SystemParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public String metaType() {
        return "system";
    }

    @Override
    public String params() {
        return "{}";
    }

    @Override
    public void onMeta(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        JSONObject system = root.optJSONObject("newSystem");
        NewSystemSupports.Mode mode = NewSystemSupports.Mode.BlackList;
        List<String> models = new ArrayList<>();
        if (system != null) {
            if ("white".equals(system.optString("mode"))) {
                mode = NewSystemSupports.Mode.WhiteList;
            }
            JSONArray list = system.optJSONArray("models");
            for (int i = 0; list != null && i < list.length(); i++) {
                models.add(list.optString(i));
            }
        }
        JSONObject heartbeat = root.optJSONObject("heartbeat");
        long video = heartbeat != null ? heartbeat.optLong("video", 5) : 5;
        long audio = heartbeat != null ? heartbeat.optLong("audio", 30) : 30;
        callback.onSystemParams(new NewSystemSupports(mode, models), new HeartbeatInterval(video, audio));
    }
}
