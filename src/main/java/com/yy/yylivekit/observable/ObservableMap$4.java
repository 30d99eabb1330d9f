package com.yy.yylivekit.observable;

/**
 * Callback implementation with no members; adds no behaviour at all.
 */
class ObservableMap$4 implements ObservableMap.Callback {

}
