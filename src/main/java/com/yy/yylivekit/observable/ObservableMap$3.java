package com.yy.yylivekit.observable;

/**
 * Callback implementation with no members; adds no behaviour at all.
 */
class ObservableMap$3 implements ObservableMap.Callback {


}
