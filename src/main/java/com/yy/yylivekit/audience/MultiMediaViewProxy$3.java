package com.yy.yylivekit.audience;

import com.yy.yylivekit.observable.ObservableValue;

/**
 * Forwards each recreate-view flag to the view. Values arriving while no view is attached are
 * dropped.
 */
class MultiMediaViewProxy$3 extends ObservableValue.Observer2<Boolean> {
    MultiMediaViewProxy proxy;

    @Override
    public void onChangedInitial(boolean firstObserve, Boolean oldValue, Boolean newValue) {
        if(proxy.multiMediaView!=null) {
            proxy.multiMediaView.setRecreateView(newValue);
        }
    }
}
