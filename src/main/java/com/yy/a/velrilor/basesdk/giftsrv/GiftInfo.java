/*
 * Describes one gift: its identity, price and display fields, a remaining count, and two lists of
 * nested items for levels and time slots. Gifts compare by price through comparePrice. They are
 * equal by giftId alone, and hashCode returns that id, so sets and maps agree with equals. Level
 * items come from newLevelItem because GiftLevelItem is an inner class bound to this gift, and
 * sortLevels orders them after they are added. The remaining count changes through
 * consumeRemaining, which clamps at zero, and addRemaining, which does not.
 */
package com.yy.a.velrilor.basesdk.giftsrv;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftInfo implements Comparable {
    private long remainingCount = 0l;

    /**
     * Casts to GiftInfo, so passing any other type throws ClassCastException; comparePrice decides
     * the order.
     */
    @Override
    public int compareTo(Object o) {
        return comparePrice((GiftInfo) o);
    }

    /**
     * Only giftId is compared, so two gifts with the same id but different names or prices are
     * equal. A subclass instance never equals a GiftInfo, because the classes must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (this == o)
            return true;
        if (getClass() != o.getClass())
            return false;

        GiftInfo rhs = (GiftInfo) o;
        return this.getGiftId() == rhs.getGiftId();
    }

    @Override
    public int hashCode() {
        return getGiftId();
    }

    /**
     * False for a null icon URL; true when the URL contains a hyphen anywhere.
     */
    public boolean hasDashInIcon() {
        return this.iconUrl != null && this.iconUrl.contains("-");
    }

    private int giftId = 0;

    private int giftType = 0;

    private String name = "";

    private int price = 0;

    private int priority = 0;

    private String iconUrl = "";

    private String effectUrl = "";

    private String animationUrl = "";

    private String description = "";

    private boolean broadcast = false;

    private boolean special = false;

    private boolean hidden = false;

    private String tag = "";

    private boolean limited = false;

    private boolean newGift = false;

    private String remark = "";

    private String detailUrl = "";

    /**
     * Starts at 11 unless set.
     */
    private int sortOrder = 11;

    private int seq;

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    /**
     * Subtracting the prices gives ascending order: 100 against 300 returns -200. When this gift's
     * giftId is 140066 the result is -1 whatever either price is; the argument's id is not
     * checked.
     */
    public int comparePrice(GiftInfo lhs) {
        if (giftId == 140066) {
            return -1;
        }
        return price - lhs.getPrice();
    }

    /**
     * Inner (non-static) class, so each instance needs an enclosing GiftInfo, which newLevelItem
     * supplies. cost has a setter but no getter.
     */
    public class GiftLevelItem implements Comparable {
        private int level = 0;

        private int count = 0;

        private int cost = 0;

        @Override
        public int compareTo(Object u) {
            GiftLevelItem rhs = (GiftLevelItem) u;
            return compareLevel(rhs);
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCost(int cost) { this.cost = cost; }

        /**
         * Ascending by level: level 2 against level 5 gives -3.
         */
        public int compareLevel(GiftLevelItem lhs) {
            return this.level - lhs.getLevel();
        }
    }

    /**
     * Inner class ordered by timestamp; the start and end times are kept as unparsed strings.
     */
    public class GiftTimeItem implements Comparable{
        private long timestamp;

        private String startTime;

        private String endTime;

        @Override
        public int compareTo(@NonNull Object u) {
            GiftTimeItem rhs = (GiftTimeItem) u;
            return compareByTimestamp(rhs);
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int compareByTimestamp(@NonNull GiftInfo.GiftTimeItem lhs) {
            // Ascending by timestamp. 1000 against 1500 gives a negative result.
            return Long.compare(this.timestamp, lhs.timestamp);
        }
    }

    private List<GiftLevelItem> levels = new ArrayList<>();

    private List<GiftTimeItem> timeItems = new ArrayList<>();

    public void addLevel(GiftLevelItem level) {
        levels.add(level);
    }

    /**
     * Returns null instead of an empty list. Otherwise it returns the live list itself, so changes
     * made by callers affect this gift.
     */
    public List<GiftLevelItem> getLevels() {
        return this.levels.isEmpty() ? null : levels;
    }

    public void addTimeItem(GiftTimeItem item) {
        timeItems.add(item);
    }

    /**
     * Follows the same null-when-empty rule as getLevels; getAllTimeItems returns the list even
     * when it is empty.
     */
    public List<GiftTimeItem> getTimeItems() {
        return this.timeItems.isEmpty() ? null : timeItems;
    }

    /**
     * Sorts in place by level through GiftLevelItem.compareTo. Items added later stay out of order
     * until this runs again.
     */
    public void sortLevels() {
        Collections.sort(levels);
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<GiftTimeItem> getAllTimeItems() {
        return this.timeItems;
    }

    public long getRemainingCount() {
        return remainingCount;
    }

    public void setRemainingCount(long remainingCount) {
        this.remainingCount = remainingCount;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public GiftLevelItem newLevelItem() {
        return new GiftLevelItem();
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isLimited() { return limited; }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public boolean isNewGift() {
        return newGift;
    }

    public void setNewGift(boolean newGift) {
        this.newGift = newGift;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Subtracts only while the count is positive, then clamps to zero: 5 minus 8 gives -3, which
     * is stored as 0, and a count already at 0 stays 0. A negative count left by setRemainingCount
     * or addRemaining is reset to 0 here.
     */
    public void consumeRemaining(int amount) {
        if (remainingCount > 0)
            remainingCount -= amount;
        if(remainingCount <= 0){
            remainingCount = 0;
        }
    }

    /**
     * Does not clamp: a negative amount can drive the count below zero until the next
     * consumeRemaining.
     */
    public void addRemaining(int amount) {
        remainingCount += amount;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
