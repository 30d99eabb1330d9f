// Stand-in for the video SDK's upward passthrough contract (com.yy.mediaframework.IYYVideoLib2YCloud),
// which no registry serves.
package com.yy.mediaframework;

import java.util.HashMap;

public interface IYYVideoLib2YCloud {
    void onPassthroughDataUp(int type, int length, HashMap map);
}
