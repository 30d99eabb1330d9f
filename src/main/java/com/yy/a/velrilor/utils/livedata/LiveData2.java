package com.yy.a.velrilor.utils.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * The androidx MutableLiveData, under a name of its own for the view models that also use the
 * support library's MutableLiveData.
 */
public class LiveData2<T> extends MutableLiveData<T> {
}
