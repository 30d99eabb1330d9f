/*
 * Decodes a PK status broadcast: the PK id, channel ids, both anchors and their support totals,
 * remaining time, host uid, PK type and an extra string.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class PkInfoBroadcast extends ParsedPacket {

  public long pkId;//pkid
  public long topSid, subSid;//频道的sid
  public long anchorUid1, anchorUid2;
  public long anchorUid1Support, anchorUid2Support;
  public long remainTime;
  public long hostUid;  //主持人uid
  public long pkType; //pk类型
  public String expend;  //扩展信息


  @Override
  public void parseBody() {
    try {
      // pkId, both support values and pkType use readInt, so they are signed and can be negative
      // once widened to long. The ids and remainTime are read unsigned.
      this.pkId = readInt();
      this.topSid = readUnsignedInt();
      this.subSid = readUnsignedInt();
      this.anchorUid1 = readUnsignedInt();
      this.anchorUid2 = readUnsignedInt();
      this.anchorUid1Support = readInt();
      this.anchorUid2Support = readInt();
      this.remainTime = readUnsignedInt();
      this.hostUid = readUnsignedInt();
      this.pkType = readInt();
      this.expend = readString();
    } catch (Exception e) {
      // The log line carries only e.toString(), and fields after the failing read keep their
      // defaults.
      Logger.error("PkService.PCS_PkInfoBroadcast", "unmarshall PCS_PkInfoBroadcast packet error:" + e.toString());
    }
  }

  @Override
  public String toString() {
    // The URI shown here is fixed text and is not read from the packet.
    return "PCS_PkInfoBroadcast{" +
        "URI=66" +
        ", pkId=" + pkId +
        ", topSid=" + topSid +
        ", subSid=" + subSid +
        ", anchorUid1=" + anchorUid1 +
        ", anchorUid2=" + anchorUid2 +
        ", anchorUid1Support=" + anchorUid1Support +
        ", anchorUid2Support=" + anchorUid2Support +
        ", remainTime=" + remainTime +
        ", hostUid=" + hostUid +
        ", pktype=" + pkType +
        ", expend=" + expend +
        '}';
  }
}
