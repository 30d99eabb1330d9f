package com.velrilor.adopt.core;

import com.velrilor.adopt.httpApi.response.AdoptTopicResponse;
import com.velrilor.adopt.pojo.AdoptPositionInfo;
import com.velrilor.adopt.pojo.AdoptRoomInfoRes;
import com.yy.a.appmodel.pojo.medal.Medalist;
import com.yy.a.velrilor.basesdk.pk.bean.message.MessageExtra;
import com.yy.hiidostatis.defs.e.l;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adopt room's state as its screens read it: the room info (course, anchors, seats, nicks), the
 * topics by class id, the sub-channels' online counts, and the statistics parameters made from them.
 */
public enum AdoptManager {
    INSTANCE;

    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    private volatile AdoptRoomInfoRes roomInfo = new AdoptRoomInfoRes();
    private volatile Map<Integer, AdoptTopicResponse.TopicBean> topicMap = new HashMap<>();
    private final Map<Long, Long> onlineCounts = new HashMap<>();

    public AdoptRoomInfoRes getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(AdoptRoomInfoRes roomInfo) {
        this.roomInfo = roomInfo == null ? new AdoptRoomInfoRes() : roomInfo;
    }

    public Map<Integer, AdoptTopicResponse.TopicBean> getTopicMap() {
        return topicMap;
    }

    /** The whole map is replaced, not merged. */
    public void setTopicMap(Map<Integer, AdoptTopicResponse.TopicBean> topicMap) {
        this.topicMap = topicMap == null ? new HashMap<Integer, AdoptTopicResponse.TopicBean>() : topicMap;
    }

    public String getTopic() {
        return roomInfo.getM_topic();
    }

    public int getCurrentClassId() {
        return (int) roomInfo.getM_classId();
    }

    public String getAnchorNick(long anchorUid) {
        Map<Long, String> nicks = roomInfo.getM_mapNick();
        return nicks == null ? null : nicks.get(anchorUid);
    }

    /** The anchor's nick, or its uid where the room gave no nick. */
    public String getAnchorName(long anchorUid) {
        String nick = getAnchorNick(anchorUid);
        return nick == null ? String.valueOf(anchorUid) : nick;
    }

    public long getFirstAdoptedUid() {
        return roomInfo.getM_LAnchor();
    }

    public long getSecondAdoptedUid() {
        return roomInfo.getM_RAnchor();
    }

    /** The side whose seats hold the user: 0 left, 1 right, -1 none. */
    public int getMySeatSide() {
        long me = SelfInfoModel.uid();
        if (seated(roomInfo.getM_mapLPosition(), me)) {
            return LEFT;
        }
        if (seated(roomInfo.getM_mapRPosition(), me)) {
            return RIGHT;
        }
        return -1;
    }

    /** The anchor of the team where the user sits, 0 when the user has no seat. */
    public long getMySeatUid() {
        switch (getMySeatSide()) {
            case LEFT:
                return roomInfo.getM_LAnchor();
            case RIGHT:
                return roomInfo.getM_RAnchor();
            default:
                return 0;
        }
    }

    private static boolean seated(Map<Long, AdoptPositionInfo> seats, long uid) {
        if (seats == null) {
            return false;
        }
        for (AdoptPositionInfo seat : seats.values()) {
            if (seat != null && seat.getM_uid() == uid) {
                return true;
            }
        }
        return false;
    }

    public void updateOnlineCounts(List<TypeInfo.ChannelOnlineCount> counts) {
        if (counts == null) {
            return;
        }
        synchronized (onlineCounts) {
            for (TypeInfo.ChannelOnlineCount count : counts) {
                onlineCounts.put(count.sid, count.count);
            }
        }
    }

    private long onlineCount() {
        long sum = 0;
        synchronized (onlineCounts) {
            for (Long count : onlineCounts.values()) {
                sum += count;
            }
        }
        return sum;
    }

    /** The room's statistics parameters: course, both anchors, the user's side and the online count. */
    private Property roomProperty() {
        return fillRoomProperty(new Property());
    }

    private <P extends Property> P fillRoomProperty(P property) {
        property.putString("key1", String.valueOf(roomInfo.getM_classId()));
        property.putString("key2", String.valueOf(roomInfo.getM_LAnchor()));
        property.putString("key3", String.valueOf(roomInfo.getM_RAnchor()));
        property.putString("key4", String.valueOf(getMySeatSide()));
        property.putString("key5", String.valueOf(onlineCount()));
        return property;
    }

    /** The room's statistics parameters as an event's content, for the caller to add its own keys. */
    public l createReportContent() {
        return fillRoomProperty(new l());
    }

    public Property getReportExtra() {
        return roomProperty();
    }

    public Property getStatisticParam() {
        return roomProperty();
    }

    public Property getStatisticInfo() {
        return roomProperty();
    }

    public Property getMicStatInfo() {
        return roomProperty();
    }

    public Property getTextStatInfo() {
        return roomProperty();
    }

    public Property getAnchorStatisticParam(long anchorUid) {
        Property property = roomProperty();
        property.putString("key6", String.valueOf(anchorUid));
        return property;
    }

    private volatile List<Medalist> medalists = new ArrayList<>();

    /** The user's medals, as the medal answer last gave them (none before). */
    public List<Medalist> getMedalists() {
        return medalists;
    }

    public void setMedalists(List<Medalist> medalists) {
        this.medalists = medalists == null ? new ArrayList<Medalist>() : medalists;
    }

    private volatile AdoptTopicResponse.HeadPageRank headPageRank;

    /** The online-number range of the anchors the academy recommends; null until the topics came. */
    public AdoptTopicResponse.HeadPageRank getHeadPageRank() {
        return headPageRank;
    }

    public void setHeadPageRank(AdoptTopicResponse.HeadPageRank headPageRank) {
        this.headPageRank = headPageRank;
    }

    /**
     * The extras the user's room texts are built on (ExtraXmlBuilder wraps the text in them): each
     * adopt medal as a medal image, as the main rooms' text lists show medals before the nick. The
     * form is this model's own; no file gives the older chat template.
     */
    public List<MessageExtra> getChatTemplate() {
        List<MessageExtra> extras = new ArrayList<>();
        for (Medalist medalist : medalists) {
            for (Medalist.Medal medal : medalist.getMedals()) {
                MessageExtra.ExtraImg img = new MessageExtra.ExtraImg();
                img.setUrl(medal.getMedalUrl());
                img.setPriority(medal.getPriority());
                img.setPosition(0);
                extras.add(new MessageExtra("yypk_common_android", Arrays.asList(img)));
            }
        }
        return extras;
    }
}
