/*
 * Parses incoming packet type 162 into a uid and three anchor lists, then converts those lists
 * into AnchorId beans for callers. Each list arrives as an unsigned count followed by that many
 * five-field records. The inner PkRecommendedAnchor reads each record and shares the enclosing
 * packet's read position because it is a non-static inner class. parseBody must run before the
 * to...List methods, which return empty lists while the fields are still null.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PcsGetPkRecommendedAnchorsRes extends ParsedPacket {

    public long uid;

    public List<PkRecommendedAnchor> userConcernAnchors;
    public List<PkRecommendedAnchor> onlineAnchors;
    public List<PkRecommendedAnchor> pkAnchors;

    @Override
    public void parseBody() {
        try {
            uid = readUnsignedInt();

            // Lists are created only when missing and are then cleared, so parsing again replaces
            // the earlier contents instead of appending to them.
            if (userConcernAnchors == null)
                userConcernAnchors = new ArrayList<PkRecommendedAnchor>();
            if (onlineAnchors == null)
                onlineAnchors = new ArrayList<PkRecommendedAnchor>();
            if (pkAnchors == null)
                pkAnchors = new ArrayList<PkRecommendedAnchor>();

            userConcernAnchors.clear();
            onlineAnchors.clear();
            pkAnchors.clear();

            long size;
            size = readUnsignedInt();
            // size-- > 0 runs exactly size times: a count of 3 reads three records, and a count of
            // 0 reads none.
            while (size-- > 0) {
                PkRecommendedAnchor anchor = new PkRecommendedAnchor().read();
                // A record whose read threw is dropped and ends this list early; parsing then
                // moves on to the next count.
                if (anchor.incomplete) {
                    break;
                }
                userConcernAnchors.add(anchor);
            }
            size = readUnsignedInt();
            while (size-- > 0) {
                PkRecommendedAnchor anchor = new PkRecommendedAnchor().read();
                if (anchor.incomplete) {
                    break;
                }
                onlineAnchors.add(anchor);
            }
            size = readUnsignedInt();
            while (size-- > 0) {
                PkRecommendedAnchor anchor = new PkRecommendedAnchor().read();
                if (anchor.incomplete) {
                    break;
                }
                pkAnchors.add(anchor);
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    public class PkRecommendedAnchor {
        public long topSid;
        public long subSid;
        public long anchorUid;
        public long status;
        public long followCnt;
        /**
         * Set only when read() throws; the outer loops check it through the inner class's access
         * to this private field.
         */
        private boolean incomplete;

        /**
         * Reads the five fields from the outer packet's current position and returns itself, so
         * creating and reading a record fit in one expression; read failures are caught and
         * flagged in incomplete.
         */
        public PkRecommendedAnchor read() {
            try {
                topSid = readUnsignedInt();
                subSid = readUnsignedInt();
                anchorUid = readUnsignedInt();
                status = readUnsignedInt();
                followCnt = readUnsignedInt();
            } catch (Exception e) {
                incomplete = true;
                Logger.error(this, e);
            }

            return this;
        }

        @Override
        public String toString() {
            return "RecommendedAnchor{" +
                    ", topSid=" + topSid +
                    ", subSid=" + subSid +
                    ", anchorUid=" + anchorUid +
                    ", status=" + status +
                    ", followCnt=" + followCnt +
                    '}';
        }
    }

    /**
     * Copies each PK anchor into a new AnchorId tagged with anchorType 1; a null pkAnchors yields
     * an empty list.
     */
    public List<AnchorId> toPkAnchorList() {
        List<AnchorId> list = new ArrayList<AnchorId>();
        if (pkAnchors != null) {
            for (PkRecommendedAnchor item : pkAnchors) {
                AnchorId anchor = new AnchorId();
                anchor.topSid = item.topSid;
                anchor.subSid = item.subSid;
                anchor.uid = item.anchorUid;
                anchor.status = item.status;
                anchor.followCnt = item.followCnt;
                anchor.anchorType = 1;
                list.add(anchor);
            }
        }
        return list;
    }

    /**
     * Does the same copy as toPkAnchorList, but tags each entry with anchorType 0.
     */
    public List<AnchorId> toUserConcernList() {
        List<AnchorId> list = new ArrayList<AnchorId>();
        if (userConcernAnchors != null) {
            for (PkRecommendedAnchor item : userConcernAnchors) {
                AnchorId anchor = new AnchorId();
                anchor.topSid = item.topSid;
                anchor.subSid = item.subSid;
                anchor.uid = item.anchorUid;
                anchor.status = item.status;
                anchor.followCnt = item.followCnt;
                anchor.anchorType = 0;
                list.add(anchor);
            }
        }
        return list;
    }

    /**
     * Unlike the other two conversions, this one copies neither status nor anchorType, leaving
     * both at whatever AnchorId sets by default.
     */
    public List<AnchorId> toOnlineAnchorList() {
        List<AnchorId> list = new ArrayList<AnchorId>();
        if (onlineAnchors != null) {
            for (PkRecommendedAnchor item : onlineAnchors) {
                AnchorId anchor = new AnchorId();
                anchor.topSid = item.topSid;
                anchor.subSid = item.subSid;
                anchor.uid = item.anchorUid;
                anchor.followCnt = item.followCnt;
                list.add(anchor);
            }
        }
        return list;
    }

    @Override
    public int getType() {
        return 162;
    }

}
