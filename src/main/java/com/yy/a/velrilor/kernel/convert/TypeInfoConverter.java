/*
 * Turns channel session data into ChannelInfo and ChannelUserInfo beans and arranges a flat
 * channel list into a two-level tree. Property records are read by numeric key as byte arrays and
 * decoded with the platform default charset. Numeric fields go through lenient parsers that yield
 * 0 on bad text. toTypeInfo builds a full ChannelInfo, updateTypeInfo patches one in place from a
 * partial record, and buildChannelTree groups a list of such objects under top-level and header
 * nodes.
 */
package com.yy.a.velrilor.kernel.convert;

import android.annotation.SuppressLint;

import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelInfo;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelMicStyle;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.SubChannelTreeInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.bratevik.outlet.SessionEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TypeInfoConverter {

    /**
     * name, sid and version come from the caller and every other field from roomInfo; if a
     * NumberFormatException escapes, it is logged and the partly filled object is still returned.
     */
    public static ChannelInfo toTypeInfo(SessionEvents.PropRecord roomInfo, String serverUri, long sid, long version) {
        ChannelInfo info = new ChannelInfo();
        try {
            info.name = serverUri;
            info.sid = sid;
            info.version = version;
            info.currentSubSid = parseLong(roomInfo.get(257));
            info.channelName = new String(roomInfo.get(256));
            info.password = new String(roomInfo.get(292));
            info.notice = new String(roomInfo.get(260));
            // Unknown numbers fall back to MIC_STYLE, e.g. 7 gives MIC_STYLE, while non-numeric
            // text parses to 0 and so gives FREE_STYLE.
            switch (parseInt(roomInfo.get(275))) {
                case 0:
                    info.channelMicStyle = ChannelMicStyle.FREE_STYLE;
                    break;
                case 1:
                    info.channelMicStyle = ChannelMicStyle.CHAIR_STYLE;
                    break;
                case 2:
                    info.channelMicStyle = ChannelMicStyle.MIC_STYLE;
                    break;
                default:
                    info.channelMicStyle = ChannelMicStyle.MIC_STYLE;
                    break;
            }
            // Flags like this are true only when the value parses to exactly 1, so 2 or
            // unparseable text give false.
            info.hasPassworld = parseInt(roomInfo.get(274)) == 1;
            info.ownerUid = parseLong(roomInfo.get(262));
            info.templateId = parseLong(roomInfo.get(8196));
            info.maxMic = parseInt(roomInfo.get(290));
            info.createTime = parseLong(roomInfo.get(280));
            info.hidden = parseInt(roomInfo.get(288)) == 1;
            info.lastActive = parseLong(roomInfo.get(289));
            // Compared as text, so only the exact string "1" counts; "01" gives false here
            // although parseInt would read it as 1.
            info.isGuestRoom = "1".equals(new String(roomInfo.get(293)));
            info.guestWatingTime = parseLong(roomInfo.get(294));
            info.guestMaxTextLength = parseInt(roomInfo.get(295));
            info.ownerName = new String(roomInfo.get(319));
            info.ownerId = parseLong(roomInfo.get(272));
            info.isGuestLimitOn = parseInt(roomInfo.get(297)) == 1;
            info.canGuestJoinMicQ = parseInt(roomInfo.get(296)) == 1;
            // Inverted flag: speaking stays allowed unless the value is exactly 1, so 0 or
            // non-numeric text leave it true.
            info.canGuestSpeak = parseInt(roomInfo.get(306)) != 1;
            info.guestMicCount = parseInt(roomInfo.get(387));
            info.guestMaxMicCount = parseInt(roomInfo.get(388));
        } catch (NumberFormatException e) {
            Logger.error(TypeInfoConverter.class.getSimpleName(), e);
        }
        return info;
    }

    /**
     * Returns 0 for text Long.valueOf rejects, e.g. "42" gives 42 and "4x" gives 0, so a real 0
     * cannot be told apart from bad input.
     */
    public static long parseLong(byte[] data) {
        long value = 0;
        try {
            String str = new String(data);
            value = Long.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * Same fallback to 0 as parseLong; text outside the int range, such as "3000000000", also
     * yields 0.
     */
    private static int parseInt(byte[] data) {
        int value = 0;
        try {
            String str = new String(data);
            value = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * Results are keyed by uid in input order; a repeated uid replaces the earlier value but keeps
     * its original position.
     */
    public static Map<Long, ChannelUserInfo> userInfoListToMap(SessionEvents.ChannelUser[] userInfoList, long headerId, long footerId) {
        Map<Long, ChannelUserInfo> map = new LinkedHashMap<Long, ChannelUserInfo>();
        for (SessionEvents.ChannelUser userInfo : userInfoList) {
            ChannelUserInfo info = new ChannelUserInfo();
            info.uid = userInfo.uid;
            info.sid = userInfo.sid;
            // Masking reads the raw int as unsigned, so -1 becomes 4294967295 instead of a
            // negative time.
            info.joinTime = userInfo.getInt(2) & 0xFFFFFFFFL;
            info.nick = new String(userInfo.getBytes(100));
            switch (userInfo.getInt(3)) {
                case 0:
                    info.gender = ChannelUserInfo.Gender.Female;
                    break;
                case 1:
                    info.gender = ChannelUserInfo.Gender.Male;
                    break;
                default:
                    info.gender = ChannelUserInfo.Gender.Unknown;
                    break;
            }

            // Takes the role of the first entry whose sid equals headerId or footerId; if none
            // matches, role keeps its default.
            for (SessionEvents.RolerInfo role : userInfo.rolers) {
                if (role.sid == footerId || role.sid == headerId) {
                    info.role = role.role;
                    break;
                }
            }
            map.put(info.uid, info);
        }
        return map;
    }

    @SuppressLint("UseSparseArrays")
    public static SubChannelTreeInfo buildChannelTree(List<ChannelInfo> channelList) {
        SubChannelTreeInfo root = new SubChannelTreeInfo();
        // The root carries -1 ids and no ChannelInfo; its name, sid and version are copied from
        // the top-level channel in the loop below.
        root.sid2 = -1;
        root.parentId = -1;
        root.templateId = -1;
        root.topChannel = null;
        root.children = new LinkedHashMap<Long, SubChannelTreeInfo>();

        List<ChannelInfo> headerChannels = new ArrayList<ChannelInfo>();
        for (ChannelInfo channel : channelList) {
            // An ownerUid of 0 never makes a header, even for a channel whose sid is 0.
            if (channel.ownerUid != 0 && channel.ownerUid == channel.sid) {
                headerChannels.add(channel);
            }
            if (channel.currentSubSid == channel.sid) {
                channel.hasPassworld = false;
                SubChannelTreeInfo header = toChannelNode(channel);
                root.children.put(header.sid2, header);

                root.name = channel.name;
                root.sid = channel.sid;
                root.version = channel.version;
            }
        }

        // Orders headers by maxMic descending, then currentSubSid ascending; e.g. maxMic 5
        // precedes 3, and two with maxMic 4 and sub ids 20 and 10 come out 10 then 20.
        Collections.sort(headerChannels, new Comparator<Object>() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareChannels((ChannelInfo) object1, (ChannelInfo) object2);
            }

            public int compareChannels(ChannelInfo b1, ChannelInfo b2) {
                int retVal = b2.maxMic - b1.maxMic;
                if (retVal == 0) {
                    retVal = Long.compare(b1.currentSubSid, b2.currentSubSid);
                }
                return retVal;
            }
        });
        for (ChannelInfo channel : headerChannels) {
            SubChannelTreeInfo header = toChannelNode(channel);
            // Keys are sub-channel ids in a LinkedHashMap, so the top-level node stays first; a
            // header with the same key replaces that node's value without moving it.
            root.children.put(header.sid2, header);
        }
        root.childrenCount = root.children.size();

        // Without this removal a header, whose ownerUid equals its sid, would also be grouped as a
        // child under the top-level node keyed by that sid.
        channelList.removeAll(headerChannels);
        headerChannels.clear();

        Map<Long, List<ChannelInfo>> channelChildren = new HashMap<Long, List<ChannelInfo>>();
        for (ChannelInfo channel : channelList) {
            // Only channels whose ownerUid matches an existing root child key are kept; the rest
            // are left out of the tree.
            if (root.children.get(channel.ownerUid) == null) {
                continue;
            }
            List<ChannelInfo> children = channelChildren.get(channel.ownerUid);
            if (children == null) {
                children = new ArrayList<ChannelInfo>();
                channelChildren.put(channel.ownerUid, children);
            }
            children.add(channel);
        }

        for (Entry<Long, List<ChannelInfo>> entry : channelChildren.entrySet()) {
            Collections.sort(entry.getValue(), new Comparator<Object>() {
                @Override
                public int compare(Object object1, Object object2) {
                    return compareChannels((ChannelInfo) object1, (ChannelInfo) object2);
                }

                public int compareChannels(ChannelInfo b1, ChannelInfo b2) {
                    int retVal = b2.maxMic - b1.maxMic;
                    if (retVal == 0) {
                        retVal = Long.compare(b1.currentSubSid, b2.currentSubSid);
                    }
                    return retVal;
                }
            });
        }

        for (Entry<Long, List<ChannelInfo>> entry : channelChildren.entrySet()) {
            SubChannelTreeInfo header = root.children.get(entry.getKey());
            // Only a header whose children map is still null is filled, so each header gets its
            // children from a single group.
            if (header != null && header.children == null) {
                header.children = new LinkedHashMap<Long, SubChannelTreeInfo>();
                for (ChannelInfo channel : entry.getValue()) {
                    SubChannelTreeInfo child = toChannelNode(channel);
                    header.children.put(child.sid2, child);
                }
            }
        }
        for (Entry<Long, SubChannelTreeInfo> entry : root.children.entrySet()) {
            entry.getValue().childrenCount = entry.getValue().children == null ? 0 : entry.getValue().children.size();
        }
        return root;
    }

    /**
     * The node key sid2 is the channel's currentSubSid and parentId its ownerUid; the node refers
     * to the same ChannelInfo rather than a copy.
     */
    private static SubChannelTreeInfo toChannelNode(ChannelInfo channel) {
        SubChannelTreeInfo header = new SubChannelTreeInfo();
        header.name = channel.name;
        header.sid = channel.sid;
        header.version = channel.version;
        header.sid2 = channel.currentSubSid;
        header.parentId = channel.ownerUid;
        header.templateId = channel.templateId;
        header.topChannel = channel;
        return header;
    }

    /**
     * A property whose bytes are empty is skipped and the old value kept; a non-empty one is
     * decoded as in toTypeInfo. currentSubSid, isGuestRoom, ownerName and ownerId are never
     * changed here.
     */
    public static void updateTypeInfo(SessionEvents.PropRecord roomInfo, ChannelInfo info) {
        byte[] emptyBytes = "".getBytes();
        if (!Arrays.equals(emptyBytes, roomInfo.get(256))) {
            info.channelName = new String(roomInfo.get(256));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(292))) {
            info.password = new String(roomInfo.get(292));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(260))) {
            info.notice = new String(roomInfo.get(260));
        }

        if (!Arrays.equals(emptyBytes, roomInfo.get(275))) {
            switch (parseInt(roomInfo.get(275))) {
                case 0:
                    info.channelMicStyle = ChannelMicStyle.FREE_STYLE;
                    break;
                case 1:
                    info.channelMicStyle = ChannelMicStyle.CHAIR_STYLE;
                    break;
                case 2:
                    info.channelMicStyle = ChannelMicStyle.MIC_STYLE;
                    break;
                default:
                    info.channelMicStyle = ChannelMicStyle.MIC_STYLE;
                    break;
            }
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(274))) {
            info.hasPassworld = parseInt(roomInfo.get(274)) == 1;
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(262))) {
            info.ownerUid = parseLong(roomInfo.get(262));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(8196))) {
            info.templateId = parseLong(roomInfo.get(8196));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(290))) {
            info.maxMic = parseInt(roomInfo.get(290));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(280))) {
            info.createTime = parseLong(roomInfo.get(280));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(288))) {
            info.hidden = parseInt(roomInfo.get(288)) == 1;
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(289))) {
            info.lastActive = parseLong(roomInfo.get(289));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(294))) {
            info.guestWatingTime = parseLong(roomInfo.get(294));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(295))) {
            info.guestMaxTextLength = parseInt(roomInfo.get(295));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(297))) {
            info.isGuestLimitOn = parseInt(roomInfo.get(297)) == 1;
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(296))) {
            info.canGuestJoinMicQ = parseInt(roomInfo.get(296)) == 1;
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(306))) {
            info.canGuestSpeak = parseInt(roomInfo.get(306)) != 1;
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(387))) {
            info.guestMicCount = parseInt(roomInfo.get(387));
        }
        if (!Arrays.equals(emptyBytes, roomInfo.get(388))) {
            info.guestMaxMicCount = parseInt(roomInfo.get(388));
        }
    }
}
