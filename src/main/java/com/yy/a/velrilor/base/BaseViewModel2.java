/*
 * AndroidViewModel whose Cleanable release method does nothing, for subclasses that need no
 * cleanup.
 */
package com.yy.a.velrilor.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel2 extends AndroidViewModel implements Cleanable {
    public BaseViewModel2(@NonNull Application application) {
        super(application);
    }

    @Override
    public void release() {

    }
}
