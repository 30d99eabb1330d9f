package com.yy.yylivekit.observable;

/**
 * Callback implementation with no members; it adds no behaviour.
 */
class ObservableList$3 implements ObservableList.Callback {

}
