package com.yy.a.velrilor.activity.channel.pk;

import com.yy.a.appmodel.gift.model.Gift;

/**
 * What the PK gift page has chosen: the gift and count, its target anchor, and where the selected
 * gift's view sits on screen (location, width, height).
 */
public class GiftPanelState {
    public Gift gift;
    public int count;
    public int[] location;
    public int width;
    public int height;
    public long targetUid;
}
