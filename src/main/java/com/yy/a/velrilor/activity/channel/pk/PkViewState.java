package com.yy.a.velrilor.activity.channel.pk;

/**
 * What the older PK room shows that outlives a turn of the device: the panel open over the room
 * (none, the PK gift page or the combat-team page) and whether the bars over the video show.
 */
public class PkViewState {
    static final int PANEL_NONE = 0;
    static final int PANEL_GIFT = 1;
    static final int PANEL_TEAM = 2;

    int panel = PANEL_NONE;
    boolean barsShown = true;

    /** Takes over the state the leaving controller had. */
    public void update(PkViewState other) {
        panel = other.panel;
        barsShown = other.barsShown;
    }
}
