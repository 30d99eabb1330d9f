package com.yy.a.appmodel.live.singlelive;

/** The anchor of a single live: name, logo and the live's status (3: ended). */
public class AnchorInfo {

    public String anchorNick;
    public String anchorLogo;
    public int liveStatus;
}
