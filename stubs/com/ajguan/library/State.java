// Stand-in for EasyRefreshLayout's refresh states (com.ajguan.library.State; the library is on no
// registry reached here).
package com.ajguan.library;

public enum State {
    RESET, PULL, REFRESHING, COMPLETE
}
