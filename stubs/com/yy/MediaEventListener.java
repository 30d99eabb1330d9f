// Stand-in for the media engine's passthrough listener (com.yy.MediaEventListener), which no registry
// serves: events the engine passes down to the video SDK.
package com.yy;

import java.util.HashMap;

public interface MediaEventListener {
    void onMediaEvent(int type, int code, HashMap map);
}
