package com.yy.a.velrilor.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class BaseViewModel extends AndroidViewModel implements Cleanable {

    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * Does nothing by default. BaseFragment calls release() from onDestroy(), so subclasses override this.
     */
    @Override
    public void release() {

    }
}
