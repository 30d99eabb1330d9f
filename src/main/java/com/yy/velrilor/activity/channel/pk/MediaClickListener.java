/*
 * Forwards media clicks to the fragment's current channel state, if one is set.
 */
package com.yy.velrilor.activity.channel.pk;

import android.view.View;

class MediaClickListener implements View.OnClickListener {

    final PkChannelMediaFragment fragment;

    MediaClickListener(PkChannelMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null state means the click is ignored.
        if (fragment.channelState != null) {
            fragment.channelState.handleClick();
        }
    }

}
