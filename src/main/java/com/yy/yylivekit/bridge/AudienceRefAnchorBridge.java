/*
 * Enum singleton that holds one registered AnchorApi and forwards the three lianmai mode calls to
 * it. Each forwarding method reads the field into a local before the null check, so a concurrent
 * setAnchorInterface cannot clear it between the check and the call. With nothing registered, the
 * call is logged as an error and dropped.
 */
package com.yy.yylivekit.bridge;

import com.yy.videoplayer.videoview.VideoPosition;
import com.yy.yylivekit.log.YLKLog;

public enum AudienceRefAnchorBridge {
    INSTANCE;

    private static final String TAG = "AudienceRefAnchorBridge";

    /**
     * Replaced on every setAnchorInterface call; passing null turns all forwarding methods into
     * logged no-ops.
     */
    private AnchorApi anchorApi;

    public void setAnchorInterface(AnchorApi anchorApi) {
        YLKLog.info(TAG, "setAnchorInterface: anchorApi:%s", anchorApi);
        this.anchorApi = anchorApi;
    }

    public void setMultiVideoLianmaiMode(VideoPosition[] mVideoPositions) {
        AnchorApi anchorApi = this.anchorApi;
        if (anchorApi == null) {
            YLKLog.error(TAG, "setMultiVideoLianmaiMode: non anchorApi");
            return;
        }
        anchorApi.setMultiVideoLianmaiMode(mVideoPositions);
    }

    public void setMultiVideoLianmaiMode(boolean canScreenShot) {
        AnchorApi anchorApi = this.anchorApi;
        if (anchorApi == null) {
            YLKLog.error(TAG, "setMultiVideoLianmaiMode: non anchorApi");
            return;
        }
        anchorApi.setMultiVideoLianmaiMode(canScreenShot);
    }

    public void setMultiVideoLianmaiNormalMode() {
        AnchorApi anchorApi = this.anchorApi;
        if (anchorApi == null) {
            YLKLog.error(TAG, "setMultiVideoLianmaiNormalMode: non anchorApi");
            return;
        }
        anchorApi.setMultiVideoLianmaiNormalMode();
    }
}
