package com.yy.a.velrilor.mobilelive.manager;

import androidx.fragment.app.Fragment;

import com.yy.a.velrilor.basesdk.mobilelive.MobileLiveService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The anchor's live layers: enabled while the mobile-live component (105) is there; the layers
 * showing the camera register here (kept weakly, so a closed screen drops out).
 */
public final class LiveManager {
    private static final LiveManager INSTANCE = new LiveManager();

    private final Set<Fragment> layers = Collections.newSetFromMap(new WeakHashMap<Fragment, Boolean>());

    private LiveManager() {
    }

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return ComMgrImpl.getInstance().getComponentById(105, MobileLiveService.class) != null;
    }

    public synchronized void register(Fragment layer) {
        layers.add(layer);
    }
}
