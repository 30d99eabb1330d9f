package com.yy.a.velrilor.activity.singlelive;

import android.view.View;

/**
 * The close button of StopLiveFragment: tells the host screen to leave the ended live (action 0).
 */
class CloseClickListener implements View.OnClickListener {

    private final StopLiveFragment fragment;

    CloseClickListener(StopLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.notifyListener(0);
    }
}
