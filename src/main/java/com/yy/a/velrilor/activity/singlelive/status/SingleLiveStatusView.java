package com.yy.a.velrilor.activity.singlelive.status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One status overlay of the single-live room (its index among the room's overlays): a view laid
 * over the room's layout, hidden until shown; reset hides it again.
 */
public class SingleLiveStatusView {

    final View view;

    public SingleLiveStatusView(long uid, Context context, ViewGroup parent, int index) {
        view = new View(context);
        view.setVisibility(View.GONE);
        parent.addView(view);
    }

    void reset() {
        view.setVisibility(View.GONE);
    }
}
