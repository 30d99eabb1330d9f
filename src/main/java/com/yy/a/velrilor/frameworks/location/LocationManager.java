package com.yy.a.velrilor.frameworks.location;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ClassName LocationManager
 */
public class LocationManager {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    @SuppressLint("UseSparseArrays")
    private Map<Long, ErrorAwareCallback<LocationInfo>> callbacks = new HashMap<>();
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private int refCount = 0;
    private List<LocationObserver> listeners = new ArrayList<>();
    private SimpleDateFormat dateFormat = null;

    /**
     * Private, so instances can only be created from inside this class.
     */
    private LocationManager() {
    }
}
