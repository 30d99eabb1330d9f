/*
 * Parses incoming packet type 98 into a uid and two anchor lists. Each list is sent as an unsigned
 * count followed by five-field records, which the inner RecommendedAnchorItem reads from the
 * enclosing packet's buffer. toString prints the uid, both sizes and every item, so parseBody must
 * have created the lists first.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PcsGetRecommendedAnchorListRes extends ParsedPacket {

    public long uid;
    public List<RecommendedAnchorItem> userConcernList;
    public List<RecommendedAnchorItem> onlineAnchorList;

    @Override
    public void parseBody() {
        try {
            uid = readUnsignedInt();

            // Each list is created once and then cleared, so reparsing the same object replaces
            // its contents rather than growing them.
            if (userConcernList == null)
                userConcernList = new ArrayList<RecommendedAnchorItem>();
            if (onlineAnchorList == null)
                onlineAnchorList = new ArrayList<RecommendedAnchorItem>();

            userConcernList.clear();
            onlineAnchorList.clear();

            long size;
            size = readUnsignedInt();
            // Reads up to size items; an item whose read failed is not added and stops this list,
            // after which the second count is read.
            while (size-- > 0) {
                RecommendedAnchorItem item = new RecommendedAnchorItem().read();
                if (item.incomplete) {
                    break;
                }
                userConcernList.add(item);
            }
            size = readUnsignedInt();
            while (size-- > 0) {
                RecommendedAnchorItem item = new RecommendedAnchorItem().read();
                if (item.incomplete) {
                    break;
                }
                onlineAnchorList.add(item);
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    public class RecommendedAnchorItem {
        public long topSid;
        public long subSid;
        public long anchorUid;
        public long status;
        public long followCnt;
        /**
         * Set by read() on a failed read and checked by parseBody, which can see it because it
         * belongs to the enclosing class.
         */
        private boolean incomplete;

        /**
         * Fills the item from the current read position and returns it, so one expression both
         * creates and reads an item.
         */
        public RecommendedAnchorItem read() {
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

    @Override
    public String toString() {
        // With one concern item and an empty online list, the string ends
        // {RecommendedAnchor{...}}{}}.
        String s = "PCS_GetRecommendedAnchorListRes{ " +
                "URI=98" +
                ",uid=" + uid +
                ",vecUserConcernList size=" + userConcernList.size() +
                ",vecOnlineAnchorList size=" + onlineAnchorList.size() + "{";

        for (int i = 0; i < userConcernList.size(); i++) {
            s += userConcernList.get(i);
        }

        s += "}{";
        for (int i = 0; i < onlineAnchorList.size(); i++) {
            s += onlineAnchorList.get(i);
        }
        s += "}}";

        return s;
    }

    @Override
    public int getType() {
        return 98;
    }
}
