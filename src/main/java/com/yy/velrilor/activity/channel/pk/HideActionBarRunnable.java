/*
 * Hides the host activity's support action bar together with the fragment's actionView.
 */
package com.yy.velrilor.activity.channel.pk;

class HideActionBarRunnable implements Runnable {

    final PkChannelMediaFragment fragment;

    HideActionBarRunnable(final PkChannelMediaFragment pkChannelMediaFragment) {
        this.fragment = pkChannelMediaFragment;
    }

    @Override
    public void run() {
        // Needs an attached fragment, because the action bar is reached through its activity.
        fragment.getSherlockActivity().getSupportActionBar().hide();
        fragment.actionView.hide();
    }
}
