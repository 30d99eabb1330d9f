/*
 * Base view model for activity screens that ties the Application to the Cleanable release hook,
 * which does nothing here.
 */
package com.yy.a.velrilor.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

public class ActivityViewModel extends AndroidViewModel implements Cleanable {

    public ActivityViewModel(Application application) {
        super(application);
    }

    @Override
    public void release() {

    }
}
