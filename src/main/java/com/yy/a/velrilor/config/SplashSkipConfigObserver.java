/*
 * RxJava observer that turns a SplashSkipConfigList into a callback result, passing on the first
 * config entry or reporting an error.
 */
package com.yy.a.velrilor.config;

import com.yy.a.velrilor.basesdk.config.bean.SplashSkipConfigList;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class SplashSkipConfigObserver implements Observer<SplashSkipConfigList> {

    /**
     * Must be set before the observer is subscribed; every event calls it without a null check.
     */
    ErrorAwareCallback callback;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // Stream failures are reported as code -1 with the exception message.
        callback.onError(-1, e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(SplashSkipConfigList splashSkipConfigList) {
        handleSplashSkip(splashSkipConfigList);
    }

    public void handleSplashSkip(SplashSkipConfigList splashSkipConfigList) {
        if (!CollectionUtils.isEmpty(splashSkipConfigList.splashSkipConfigs)) {
            // Only the first entry is delivered.
            callback.onSuccess(splashSkipConfigList.splashSkipConfigs.get(0));
        } else {
            // An empty or missing list is reported as code 500.
            callback.onError(500, "erro");
        }

    }
}
