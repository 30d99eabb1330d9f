package com.yy.a.velrilor.basesdk.mobilelive.bean;

/**
 * A free gift packet shown over the live: its icon, id and how long and often it shows.
 */
public class GiftPacket {
    public String iconUrl;
    public int packetId;
    public int showCount;
    public int showTime;

    public static final class GiftPacketBuilder {
        private final GiftPacket packet = new GiftPacket();

        public GiftPacketBuilder iconUrl(String iconUrl) {
            packet.iconUrl = iconUrl;
            return this;
        }

        public GiftPacketBuilder packetId(int packetId) {
            packet.packetId = packetId;
            return this;
        }

        public GiftPacketBuilder showCount(int showCount) {
            packet.showCount = showCount;
            return this;
        }

        public GiftPacketBuilder showTime(int showTime) {
            packet.showTime = showTime;
            return this;
        }

        public GiftPacket build() {
            return packet;
        }
    }
}
