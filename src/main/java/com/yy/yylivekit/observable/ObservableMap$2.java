package com.yy.yylivekit.observable;

/**
 * Callback implementation with no members; adds no behaviour at all.
 */
class ObservableMap$2 implements ObservableMap.Callback {

}
