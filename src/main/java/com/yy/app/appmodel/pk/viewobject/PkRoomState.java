package com.yy.app.appmodel.pk.viewobject;

/** A PK room's state: the PK, its mode, the time left, the two sides' scores and the anchors on the left, right and center seats. */
public class PkRoomState {

    /** An anchor on a PK seat. */
    public static class Anchor {
        public long uid;
        public String nick;
    }

    public long pkRoomId;
    public long pkId;
    public int pkMode;
    public long remainingSeconds;
    public long leftUid;
    public long rightUid;
    public long rightAnchorId;
    public long centerUid;
    /** The left and right anchors' PK values (the main version's PkInfo anchor1Value / anchor2Value). */
    public long leftScore;
    public long rightScore;
    public Anchor leftAnchor;
    public Anchor rightAnchor;
    public Anchor centerAnchor;
}
