package com.velrilor.adopt.callback;

import com.velrilor.adopt.pojo.AdoptRoomInfoRes;
import com.velrilor.adopt.pojo.AdoptTeamBank;

import java.util.List;
import java.util.Map;

/**
 * The adopt room's notifications, sent through NotificationCenter to the screens that listen.
 * A listener takes the calls it needs; the others do nothing.
 */
public interface AdoptRoomCallbacks {

    /** A round of the room's course: begins, its middle state, its winner, its end. */
    interface AdoptCombatListener {
        default void onCombatBegin(long topSid, long subSid, String topicType, String topic, long leftSec) {
        }

        default void onCombatMiddle(long status, String topicType, String topic, long leftSec, long subSid,
                                    Map<Long, Long> mapScore) {
        }

        default void onCombatResult(long subSid, long winner) {
        }

        default void onCombatFinal(long topSid) {
        }
    }

    /** The anchors that the user has adopted. */
    interface CombatMiddleListener {
        default void onAttendList(List<Long> attendList) {
        }
    }

    /** The anchors' love numbers after a round. */
    interface CombatFinalListener {
        default void onLoveChange(Map<Long, Long> mapLoveNum, List<Long> loverAnchors) {
        }
    }

    interface AdoptScoreListener extends AdoptCombatListener {
        default void onScore(long subSid, long experienceId, long leftScore, long rightScore, long returnValue,
                             String content) {
        }
    }

    interface AdoptRoomInfoListener {
        default void onRoomInfoRes(AdoptRoomInfoRes roomInfo) {
        }
    }

    interface AdoptTeamBankListener {
        default void onTeamBank(AdoptTeamBank teamBank) {
        }
    }

    /** The room's seats: the room info and team banks that place them, a take-seat reply, an anchor leaving. */
    interface AdoptSeatListener extends AdoptRoomInfoListener, AdoptTeamBankListener, AdoptAnchorListener {
        default void onTakeSeatRes(int result, long seatUid, int seatIndex) {
        }
    }

    interface AdoptRoomListener extends AdoptRoomInfoListener, CombatMiddleListener {
    }

    interface AdoptAnchorListener {
        default void onAnchorLeaveRoom(long anchorUid) {
        }
    }

    interface AdoptSystemMsgListener {
        void onSystemMsgBro(String msg);
    }

    /** The user was put out of the adopt room. */
    interface KickOffListener {
        void onKickOff(long topSid, long subSid);
    }

    /** The adopt events of the live list (activity id to its text). */
    interface LiveStateListener {
        void onActivityInfo(Map<Integer, String> map);
    }

    /** Where an anchor lives now: its channel, or offline (also when the query failed). */
    interface AnchorStateObserver {
        default void onAnchorStateLive(long sid, long anchorUid) {
        }

        default void onAnchorStateOffLine() {
        }
    }
}
