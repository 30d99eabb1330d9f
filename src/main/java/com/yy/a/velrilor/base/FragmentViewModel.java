/*
 * Fragment-side counterpart of the activity base: an AndroidViewModel whose Cleanable release is
 * empty and left for subclasses to override.
 */
package com.yy.a.velrilor.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class FragmentViewModel extends AndroidViewModel implements Cleanable {

    public FragmentViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void release() {

    }
}
