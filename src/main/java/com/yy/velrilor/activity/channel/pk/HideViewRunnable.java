/*
 * Hides the media fragment's pkInfoView when run.
 */
package com.yy.velrilor.activity.channel.pk;

import android.view.View;

class HideViewRunnable implements Runnable {

    final PkChannelMediaFragment fragment;

    HideViewRunnable(final PkChannelMediaFragment pkChannelMediaFragment) {
        this.fragment = pkChannelMediaFragment;
    }

    @Override
    public void run() {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        fragment.pkInfoView.setVisibility(View.GONE);
    }

}
