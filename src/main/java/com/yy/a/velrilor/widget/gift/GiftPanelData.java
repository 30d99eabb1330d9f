package com.yy.a.velrilor.widget.gift;

/**
 * The arguments of the last gift sent from a gift panel: receiver, gift, count, type and whether
 * it was sent from the panel's own list. Built with GiftPanelDataBuilder and read-only after that.
 */
public class GiftPanelData {
    private long to;
    private String toNick;
    private int facade;
    private int price;
    private int giftType;
    private boolean free;

    public long getTo() {
        return to;
    }

    public String getToNick() {
        return toNick;
    }

    public int getFacade() {
        return facade;
    }

    public int getPrice() {
        return price;
    }

    public int getGiftType() {
        return giftType;
    }

    public boolean isFree() {
        return free;
    }

    /**
     * build() copies the builder's current values, so one builder can make several panels.
     */
    public static final class GiftPanelDataBuilder {
        private long to;
        private String toNick;
        private int facade;
        private int price;
        private int giftType;
        private boolean free;

        private GiftPanelDataBuilder() {
        }

        public static GiftPanelDataBuilder newBuilder() {
            return new GiftPanelDataBuilder();
        }

        public GiftPanelDataBuilder setTo(long to) {
            this.to = to;
            return this;
        }

        public GiftPanelDataBuilder setToNick(String toNick) {
            this.toNick = toNick;
            return this;
        }

        public GiftPanelDataBuilder setFacade(int facade) {
            this.facade = facade;
            return this;
        }

        public GiftPanelDataBuilder setPrice(int price) {
            this.price = price;
            return this;
        }

        public GiftPanelDataBuilder setGiftType(int giftType) {
            this.giftType = giftType;
            return this;
        }

        public GiftPanelDataBuilder setFree(boolean free) {
            this.free = free;
            return this;
        }

        public GiftPanelData build() {
            GiftPanelData data = new GiftPanelData();
            data.to = to;
            data.toNick = toNick;
            data.facade = facade;
            data.price = price;
            data.giftType = giftType;
            data.free = free;
            return data;
        }
    }
}
