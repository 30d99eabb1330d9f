/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.yy.a.velrilor.giftsrv.packets;

public class GiftPacketMarker {
}
