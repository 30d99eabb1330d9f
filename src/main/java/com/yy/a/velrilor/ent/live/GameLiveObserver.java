/*
 * Forwards a GameLiveData result to a raw ErrorAwareCallback and reports any stream error as code
 * 500 with an empty message. The callback field must be assigned before subscribing, since onNext
 * and onError dereference it.
 */
package com.yy.a.velrilor.ent.live;

import com.yy.a.velrilor.ent.live.bean.GameLiveData;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class GameLiveObserver implements Observer<GameLiveData> {

    ErrorAwareCallback callback;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(GameLiveData value) {
        callback.onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {

        callback.onError(500, "");
    }

    @Override
    public void onComplete() {

    }
}
