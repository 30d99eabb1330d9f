// Stand-in for EasyRefreshLayout's load-more modes (com.ajguan.library.LoadModel): COMMON_MODEL and
// ADVANCE_MODEL load more at the end of the list, NONE never does.
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL, ADVANCE_MODEL, NONE
}
