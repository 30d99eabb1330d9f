/*
 * Decodes extended anchor info: uid and power read unsigned, then armyName, a signed extInt,
 * extStr and name.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class AnchorExtendInfo extends ParsedPacket {

  public long    uid;
  public long    power;
  public String  armyName;
  public int     extInt;
  public String  extStr;
  public String  name;

  @Override
  public void parseBody() {
    // Exceptions land in an empty catch block, so a short body leaves the remaining fields at 0 or
    // null with no log entry.
    try {
      uid       = readUnsignedInt();
      power     = readUnsignedInt();
      armyName  = readString();
      extInt    = readInt();
      extStr    = readString();
      name      = readString();
    } catch (Exception e) {
    }
  }

  @Override
  public int getType() {
    return 96;
  }

  @Override
  public String toString() {
    return "PCS_AnchorExtendInfo{" +
        "uid=" + uid +
        ", power=" + power +
        ", armyName='" + armyName + '\'' +
        ", extInt=" + extInt +
        ", extStr='" + extStr + '\'' +
        ", name='" + name + '\'' +
        '}';
  }
}
