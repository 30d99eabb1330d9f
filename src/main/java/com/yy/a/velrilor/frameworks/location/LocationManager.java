/*
 * Process-wide singleton that answers location queries from the device's last known fixes.
 * getLocation answers straight away with the cached lastLocation when there is one. Otherwise
 * requestLocation checks every enabled provider and keeps the newest fix. It stores that fix as a
 * LocationInfo with only latitude and longitude set and posts success or failure to the main
 * thread. lastLocation is the only state shared between the two paths.
 */
package com.yy.a.velrilor.frameworks.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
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

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    @SuppressLint("UseSparseArrays")
    private Map<Long, ErrorAwareCallback<LocationInfo>> callbacks = new HashMap<>();
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private int refCount = 0;
    private List<LocationObserver> listeners = new ArrayList<>();
    private SimpleDateFormat dateFormat = null;

    private LocationManager() {
    }

    private static final LocationManager INSTANCE = new LocationManager();
    /**
     * Volatile so that a location stored by requestLocation on one thread is visible to
     * getLocation on another.
     */
    private volatile LocationInfo lastLocation;

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The last location found, or a fresh lookup when there is none yet.
     */
    public void getLocation(Context context, ErrorAwareCallback<LocationInfo> callback) {
        // Read once into a local so the null check and the callback use the same value.
        LocationInfo last = lastLocation;
        if (last != null) {
            // Delivered at once on the caller's thread, unlike requestLocation, which always posts
            // to the main thread.
            callback.onSuccess(last);
        } else {
            requestLocation(context, callback);
        }
    }

    /**
     * Looks the location up again from the device's newest fix of any enabled provider. The answer
     * comes on the main thread; without a fix or the permission it is an error.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation(Context context, final ErrorAwareCallback<LocationInfo> callback) {
        Location fix = null;
        // Message used when no enabled provider has a fix.
        String error = "no location";
        try {
            android.location.LocationManager system =
                    (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : system.getProviders(true)) {
                Location candidate = system.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime; for example, a fix at time 1000 from one
                // provider loses to a fix at 2000 from another.
                if (candidate != null && (fix == null || candidate.getTime() > fix.getTime())) {
                    fix = candidate;
                }
            }
        } catch (SecurityException e) {
            // If a provider earlier in the loop already gave a fix, that fix is still used and
            // this message is discarded.
            error = e.getMessage();
        }
        if (fix == null) {
            final String message = error;
            // Failure always uses error code -1; the message may be null when the exception had
            // none.
            mainHandler.post(() -> callback.onError(-1, message));
            return;
        }
        final LocationInfo info = new LocationInfo();
        info.latitude = fix.getLatitude();
        info.longitude = fix.getLongitude();
        // Cached before the post, so a getLocation made before this callback runs already gets the
        // cached value.
        lastLocation = info;
        mainHandler.post(() -> callback.onSuccess(info));
    }
}
