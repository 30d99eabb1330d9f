/*
 * Decodes a broadcast carrying channel ids, a nickname, an anchor uid, the anchor's nickname and a
 * count, in that wire order. A read failure is logged, and the later fields keep their defaults.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class ActBro extends ParsedPacket {
  public long topSid, subSid;
  public String nick;
  public long anchorUid;
  public String anchorNick;
  public long count;

  @Override
  public void parseBody() {
    try {
      topSid = readUnsignedInt();
      subSid = readUnsignedInt();
      nick = readString();
      anchorUid = readUnsignedInt();
      anchorNick = readString();
      count = readUnsignedInt();
    } catch (Exception e) {
      Logger.error(this, e);
    }
  }
}
