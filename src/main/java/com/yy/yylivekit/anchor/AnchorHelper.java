/*
 * Keeps the media SDK handle taken from MediaVideoManager when constructed and exposes no methods.
 */
package com.yy.yylivekit.anchor;

import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;

public class AnchorHelper {
    private final MediaVideoSdk session;

    AnchorHelper() {
        session = MediaVideoManager.getInstance().getMediaVideoSdk();
    }
}
