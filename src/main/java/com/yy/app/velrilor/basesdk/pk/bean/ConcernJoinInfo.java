package com.yy.app.velrilor.basesdk.pk.bean;

public class ConcernJoinInfo {
  public String anchorName;
  public int count;
  public long uid;
  public long anchorUid;
  public String userName;
  public long type;
  /**
   * Noble id of the user who followed or joined.
   */
  public long nobleId;
  /**
   * 0 when the target anchor is the left anchor, 1 otherwise; set by the PK text list.
   */
  public int teamSide;

  /**
   * Parameter order differs from field order, and uid and anchorUid are both long, so swapped
   * arguments compile without error. count is left at zero.
   */
  public ConcernJoinInfo(String anchorName, long anchorUid, long type, long uid, String userName,
      long nobleId) {
    this.anchorName = anchorName;
    this.anchorUid = anchorUid;
    this.type = type;
    this.uid = uid;
    this.userName = userName;
    this.nobleId = nobleId;
  }

  @Override
  public String toString() {
    return "ConcernOrJoinMessage{" +
        "anchorName='" + anchorName + '\'' +
        ", uid=" + uid +
        ", anchorUid=" + anchorUid +
        ", userName='" + userName + '\'' +
        ", type=" + type +
        '}';
  }
}
