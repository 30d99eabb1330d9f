package com.yy.velrilor.activity.channel.pk;

import android.view.View;

/**
 * The PK room as its media screen reads it: the room that shows PkChannelMediaFragment hands itself
 * over through bindChannelInfo, and the screen asks it whether the room is ready and a PK is on,
 * for the actions over the video and their view, and passes it the expand button's click.
 */
public interface PkChannelController extends PkChannelMediaFragment.ActionProvider {

    boolean isReady();

    boolean isPkActive();

    View getActionView();

    void handleClick();
}
