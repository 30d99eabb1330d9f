package com.yy.velrilor.pk;

import com.yy.app.velrilor.basesdk.pk.bean.ARPConfig;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Forwards a single ARPConfig to the callback; the callback must be assigned before subscribing.
 */
class PkService2$5 implements Observer {
    SimpleCallback callback;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {

        handleConfig((ARPConfig) o);
    }

    public void handleConfig(ARPConfig config) {
        callback.onSuccess(config);
    }

    @Override
    public void onError(Throwable e) {
        // The message passed on may be null for exceptions without one.
        callback.onFailure(e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
