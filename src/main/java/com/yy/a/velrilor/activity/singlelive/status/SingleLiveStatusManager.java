package com.yy.a.velrilor.activity.singlelive.status;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The single-live room's status overlays: reset hides them all (the live ended or the room closes). */
public class SingleLiveStatusManager {

    private final List<SingleLiveStatusView> views = new ArrayList<>();

    public SingleLiveStatusManager(long uid, Context context) {
    }

    public void addStatusView(SingleLiveStatusView view) {
        views.add(view);
    }

    public void reset() {
        for (SingleLiveStatusView view : views) {
            view.reset();
        }
    }
}
