package com.yy.yylivekit.services.anchor;

import com.yy.yylivekit.model.EncodeBlacklist;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.services.MediaMetaRequest;
import com.yy.yylivekit.utils.EncodeMetaParser;

import java.util.Map;

/**
 * Fetches the anchor's encoder settings and the hardware-encoder blacklist, both read from one
 * JSON. fetch() gives the built-in defaults without asking the service.
 */
public class EncodeMetaFetcher implements MediaMetaRequest.Fetcher {

    public interface EncodeMetaCallback {
        void onEncodeMetaResult(Integer modifyInterval, Map<Integer, LiveMeta.EncodeMeta> encodeMetaMap,
                                EncodeBlacklist blacklist);
    }

    private final EncodeMetaCallback callback;

    public EncodeMetaFetcher(EncodeMetaCallback callback) {
        this.callback = callback;
    }

    /**
     * The built-in defaults.
     */
    public void fetch() {
        deliver(null);
    }

    @Override
    public String metaType() {
        return "anchor";
    }

    @Override
    public String params() {
        return "{}";
    }

    @Override
    public void onMeta(String json) {
        deliver(json);
    }

    @SuppressWarnings("unchecked")
    private void deliver(String json) {
        EncodeBlacklist blacklist = EncodeMetaParser.parseHardwareBlacklist(json);
        Map<String, Object> result = EncodeMetaParser.parseEncodeMeta(json, blacklist);
        callback.onEncodeMetaResult((Integer) result.get("modifyInterval"),
                (Map<Integer, LiveMeta.EncodeMeta>) result.get("encodeMetaMap"), blacklist);
    }
}
