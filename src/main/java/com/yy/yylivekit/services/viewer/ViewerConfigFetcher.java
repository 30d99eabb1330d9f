package com.yy.yylivekit.services.viewer;

import com.yy.yylivekit.config.ViewerConfigParser;
import com.yy.yylivekit.model.YLKMediaConfigs;
import com.yy.yylivekit.services.MediaMetaRequest;

/**
 * Fetches the viewer's media config and hands back both the JSON and its parsed form.
 */
public class ViewerConfigFetcher implements MediaMetaRequest.Fetcher {

    public interface ViewerConfigCallback {
        void onConfigFetched(String viewerConfig, YLKMediaConfigs config);
    }

    private final ViewerConfigCallback callback;

    public ViewerConfigFetcher(ViewerConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public String metaType() {
        return "viewer";
    }

    @Override
    public String params() {
        return "{}";
    }

    @Override
    public void onMeta(String json) throws Exception {
        YLKMediaConfigs config = ViewerConfigParser.parse(json);
        callback.onConfigFetched(json, config);
    }
}
