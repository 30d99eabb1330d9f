package com.yy.yylivekit.audience;

import com.yy.yylivekit.observable.ObservableValue;

/**
 * Applies the z-order-on-top flag to the attached view, if any.
 */
class MultiMediaViewProxy$5 extends ObservableValue.Observer2<Boolean> {
    MultiMediaViewProxy proxy;

    @Override
    public void onChangedInitial(boolean firstObserve, Boolean oldValue, Boolean newValue) {
        if(proxy.multiMediaView != null) {
            proxy.multiMediaView.setZOrderOnTop3(newValue);
        }
    }
}
