/*
 * Defines one outgoing message with id 101, whose encode writes value1 then value2 before
 * returning the inherited encoding.
 */
package com.im.e.b.extended;

import com.im.net.proto.MessageListViewModel;

public class ExtendedPackets2 extends MessageListViewModel {

  public static class Packet101 extends Message {
    public int value1, value2;

    @Override
    public int getPacketId() {
      return 101;
    }

    @Override
    public byte[] encode() {
      writeInt(value1);
      writeInt(value2);
      return super.encode();
    }
  }
}
