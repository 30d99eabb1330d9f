package com.yy.yylivekit.services.request;

import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.services.MediaMetaRequest;

import org.json.JSONObject;

/**
 * Asks for the stream names to publish under with the given encoder settings. The answer is JSON
 * of the form {"level":n,"video":{"name":...},"audio":{"name":...,"group":...},"group":...}.
 */
public class LiveMetaRequest implements MediaMetaRequest.Fetcher {

    public interface Callback {
        void onLiveMeta(LiveMeta liveMeta);
    }

    private final LiveMeta.EncodeMeta encodeMeta;
    private final Callback callback;

    public LiveMetaRequest(LiveMeta.EncodeMeta encodeMeta, Callback callback) {
        this.encodeMeta = encodeMeta;
        this.callback = callback;
    }

    @Override
    public String metaType() {
        return "live";
    }

    @Override
    public String params() {
        JSONObject params = new JSONObject();
        try {
            params.put("key", encodeMeta.key);
            params.put("width", encodeMeta.width);
            params.put("height", encodeMeta.height);
            params.put("codeRate", encodeMeta.codeRate);
            params.put("frameRate", encodeMeta.frameRate);
            params.put("encode_id", encodeMeta.type);
        } catch (Exception e) {
            // put fails only for non-finite numbers; these are ints
        }
        return params.toString();
    }

    @Override
    public void onMeta(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        JSONObject video = root.getJSONObject("video");
        JSONObject audio = root.getJSONObject("audio");
        String group = root.optString("group", null);
        LiveMeta liveMeta = new LiveMeta(root.optInt("level"),
                new LiveMeta.VideoMeta(video.getString("name"), encodeMeta),
                new LiveMeta.AudioMeta(audio.getString("name"), audio.optString("group", group)),
                group);
        callback.onLiveMeta(liveMeta);
    }
}
