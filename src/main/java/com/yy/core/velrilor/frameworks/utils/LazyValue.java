package com.yy.core.velrilor.frameworks.utils;

/**
 * A value made by {@link #create()} on the first {@link #get()} and returned by every later one.
 */
public abstract class LazyValue<T> {

    private volatile T value;

    protected abstract T create();

    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = create();
                    value = result;
                }
            }
        }
        return result;
    }
}
