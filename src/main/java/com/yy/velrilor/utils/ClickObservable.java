/*
 * Turns clicks on one view into an RxJava stream. Subscribing installs a listener that emits the
 * view's tag, or true when the tag is null, and disposing removes that listener. A view holds only
 * one click listener, so a later subscription replaces an earlier one's listener.
 */
package com.yy.velrilor.utils;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class ClickObservable extends Observable<Object> {
    private View view;

    public ClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        ClickDisposable disposable = new ClickDisposable(view, (Observer) observer);
        // onSubscribe runs before the listener is set, so the observer can dispose before any
        // click arrives.
        observer.onSubscribe(disposable);
        view.setOnClickListener(disposable);
    }

    private static class ClickDisposable extends MainThreadDisposable implements View.OnClickListener {
        private View view;
        private Observer<Object> observer;

        ClickDisposable(View view, Observer<Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onClick(View v) {
            // Drops clicks that arrive after disposal.
            if (!isDisposed()) {
                Object obj = v.getTag();
                if (obj == null) {
                    obj = true;
                }
                observer.onNext(obj);
            }
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs onDispose on the main thread, where the listener must be
            // changed.
            view.setOnClickListener(null);
        }
    }
}
