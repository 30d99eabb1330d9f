/*
 * LiveData that delivers each setValue at most once across its observers. setValue raises a
 * pending flag, and each observer is wrapped so that it fires only if it can clear that flag
 * atomically. With several observers, whichever wrapper runs first takes the value and the others
 * see nothing. A map from each original observer to its wrapper lets removeObserver find the
 * observer that was actually registered.
 */
package com.yy.a.velrilor.utils.lifecycle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <li>只有在调用SetValue之后，才会调用有效的观察者</li>
 * <li>如果有多个订阅者，那只有第一订阅者可以订阅到</li>
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Keys are caller observers and values are their wrappers; observing the same observer again
     * overwrites its earlier entry.
     */
    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

  private void dispatchValue(Observer observer,Object value){
      // compareAndSet lets one wrapper win per setValue; any later delivery of the same value
      // finds the flag cleared and is dropped.
      if (pending.compareAndSet(true, false)) {
          observer.onChanged(value);
      }
  }

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {

        // Only logs; registration still goes ahead.
        if (hasActiveObservers()) {
            Logger.error("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Observe the internal MutableLiveData
        Observer<T> wrapper = value -> SingleLiveEvent.this.dispatchValue(observer,value);
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @MainThread
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<? super T> wrapper = wrappers.remove(observer);
        // The argument was not a known original, so it may be a wrapper itself: it is removed from
        // the map values and passed to super unchanged.
        if (wrapper == null) {
            wrappers.values().remove(observer);
            wrapper = observer;
        }
        super.removeObserver(wrapper);
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // Raised before super.setValue, so any dispatchValue that follows finds it set.
        pending.set(true);
        super.setValue(t);
    }

}
