/*
 * Declares a single callback that receives a Request packet.
 */
package com.im.protobase;

public interface PacketListener {
    void onPacket(Request packet);
}
