/*
 * Declares the abstract callbacks that a user- and buddy-side listener implements, each tagged
 * with a MessageId between 42001 and 42064. No two callbacks share an id, and declaration order
 * does not follow id order. Many results pair a map keyed by uid with a second Map<Long, String>
 * of extras keyed the same way. The only constructor is protected and passes a null looper to
 * ImHandler, so a subclass cannot choose one through it.
 */
package com.im.outlet.user;

import com.im.dispatch.ImHandler;
import com.im.protocol.buddy.BuddyProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class ImUserHandler extends ImHandler {
    /**
     * Search results arrive under 42005 with a state byte, and under 42016 in a wider form with
     * two texts and a second int.
     */
    @MessageId(value = 42005)
    public abstract void onSearchBuddyRes(int code, long uid, int value, byte state);

    @MessageId(value = 42001)
    public abstract void onGetUserDetailInfo(int code, BuddyProtocol.UserDetailInfo info);

    @MessageId(value = 42007)
    public abstract void onRecvAddMeReq(long uid, String text1, String text2, String text3);

    /**
     * Both maps are keyed by Integer, unlike the two Long uid lists before them.
     */
    @MessageId(value = 42006)
    public abstract void onGetBuddyListRes(ArrayList<Long> list1, ArrayList<Long> list2, Map<Integer, BuddyProtocol.GroupBuddyList> folders, Map<Integer, String> names);

    /**
     * 42019 returns bare uids and 42020 returns AddMeInfo records, while 42007 delivers a single
     * one with its uid and three texts.
     */
    @MessageId(value = 42019)
    public abstract void onGetBuddiesAddMeResultlListRes(ArrayList<Long> uids);

    /**
     * Reports one uid's status byte; 42035 and 42064 carry many at once as uid-to-Byte maps.
     */
    @MessageId(value = 42010)
    public abstract void onBuddyOnlineStatusChanged(long uid, byte status);

    @MessageId(value = 42011)
    public abstract void onGetBuddyTacticsVerifyRes(long uid, int value1, int value2, String text1, String text2, String text3);

    /**
     * The score-named callbacks 42013 to 42015 and the question- or answer-named ones 42017, 42028
     * and 42029 all report the uid they concern, most with a success flag.
     */
    @MessageId(value = 42013)
    public abstract void onCheckScoreBeforeAddBuddyRes(long uid, boolean success, int value);

    @MessageId(value = 42017)
    public abstract void onAnswerByQuestionRes(long uid, boolean success);

    @MessageId(value = 42012)
    public abstract void onReqAddBuddyByOpRes(long uid, boolean success);

    @MessageId(value = 42009)
    public abstract void onAddBuddyPeerRes(long uid, byte result, String text);

    @MessageId(value = 42014)
    public abstract void onReqAddBuddyByScoreVerifyRes(int code, long uid, String text1, String text2);

    @MessageId(value = 42015)
    public abstract void onReqAddBuddyByScoreRes(long uid, boolean success, int value);

    @MessageId(value = 42016)
    public abstract void onSearchBuddyResVer2(int code, long uid, int value1, String text1, String text2, int value2);

    @MessageId(value = 42020)
    public abstract void onGetAddMeReqListRes(ArrayList<BuddyProtocol.AddMeInfo> requests);

    @MessageId(value = 42024)
    public abstract void onDeleteBuddyRes(int code, long uid, int value);

    @MessageId(value = 42025)
    public abstract void onBuddyInfoChanged(BuddyProtocol.BuddyInfoChange change);

    @MessageId(value = 42023)
    public abstract void onRemoveFolderRes(int code, int folderId);

    /**
     * Returns the name with the id; removal, 42023, returns only code and id.
     */
    @MessageId(value = 42022)
    public abstract void onAddFolderRes(int code, int folderId, String name);

    @MessageId(value = 42018)
    public abstract void onAddBuddyRes(BuddyProtocol.UserInfo info, int value1, int value2, int value3, String text);

    @MessageId(value = 42021)
    public abstract void onGetPeerHandleMyAddFriendReqRes(ArrayList<BuddyProtocol.AddFriendReqResult> results);

    @MessageId(value = 42029)
    public abstract void onReqAddBuddyByQuestionRes(long uid, boolean success, int value, String text1, String text2);

    @MessageId(value = 42028)
    public abstract void onCheckAnswreBeforeAddBuddyRes(long uid, boolean success, int value, String text1, String text2);

    @MessageId(value = 42030)
    public abstract void onReqAddBuddyByJiFenRes(long uid, boolean success, int value);

    @MessageId(value = 42027)
    public abstract void onReqAddBuddyVerifyRes(int code, long uid, int value1, String text1, String text2, String text3, int value2);

    @MessageId(value = 42008)
    public abstract void onGetBuddyCeLue(long uid, int value1, int value2, String text);

    /**
     * 42040 and 42042 share one shape, a uid-to-remark map, while 42041 reports a single remark
     * update with a code.
     */
    @MessageId(value = 42040)
    public abstract void onBuddyRemarkList(Map<Long, String> remarks);

    @MessageId(value = 42041)
    public abstract void onRemarkUpdate(int code, long uid, int value, String remark);

    @MessageId(value = 42033)
    public abstract void onBuddySimpleInfoList(Map<Long, BuddyProtocol.SimpleInfo> infos, Map<Long, String> extras);

    @MessageId(value = 42034)
    public abstract void onBuddyPhotoInfoList(Map<Long, BuddyProtocol.PhotoInfo> photos, Map<Long, String> extras);

    @MessageId(value = 42032)
    public abstract void onBuddyImidList(Map<Long, Long> imIds, Map<Long, String> extras);

    /**
     * 42064 extends this shape with two further uid-to-Integer maps.
     */
    @MessageId(value = 42035)
    public abstract void onBuddyOnlineStatusList(Map<Long, Byte> statuses, Map<Long, String> extras);

    @MessageId(value = 42039)
    public abstract void onBuddyChannelInfoUpdate(long uid, long channelId, String text1, String text2, String text3);

    @MessageId(value = 42038)
    public abstract void onBuddyChannelList(int code, ArrayList<BuddyProtocol.BuddyChannelInfo> channels);

    @MessageId(value = 42037)
    public abstract void onUpdateMyImPresenceForChannelRes(long channelId, String text1, String text2, String text3);

    /**
     * Notifications 42036 and 42049 carry a uid and an int with no result code, unlike the
     * BlackList results 42047, 42048, 42050 and 42058, which lead with a code.
     */
    @MessageId(value = 42036)
    public abstract void onMoveBuddyToBackListNotify(long uid, int value);

    @MessageId(value = 42042)
    public abstract void onGetBuddyRemarkListByUids(Map<Long, String> remarks);

    /**
     * The get response (42044) and the set response (42043) have identical parameter lists.
     */
    @MessageId(value = 42044)
    public abstract void onGetMyAddBuddyTacticResponse(int code, int tactic, String text1, String text2, int value, boolean flag);

    @MessageId(value = 42043)
    public abstract void onSetAddBuddyTacticResponse(int code, int tactic, String text1, String text2, int value, boolean flag);

    @MessageId(value = 42045)
    public abstract void onGetMyImIdRes(long imId);

    @MessageId(value = 42064)
    public abstract void onBuddyOnlineStatusListWithAppId(Map<Long, Byte> statuses, Map<Long, String> extras, Map<Long, Integer> values1, Map<Long, Integer> values2);

    @MessageId(value = 42049)
    public abstract void onDelFromBackListNotify(long uid, int value);

    /**
     * Checks one uid and returns a flag; 42058 answers the batch form with a collection of uids
     * instead.
     */
    @MessageId(value = 42050)
    public abstract void onIsInBlackListRes(int code, int value, long uid, boolean inBlackList);

    @MessageId(value = 42048)
    public abstract void onImDelBlackListBatchRes(int code, int value);

    @MessageId(value = 42047)
    public abstract void onImGetBlackListBatchRes(int code, int value, ArrayList<Long> uids);

    @MessageId(value = 42046)
    public abstract void onImGetSmsVerifyCodeRes(int code, int value);

    @MessageId(value = 42051)
    public abstract void onImDeleteMyLocationRes(int code);

    /**
     * The nearby result and the location result both hand back a Collection of UserLocation after
     * a code.
     */
    @MessageId(value = 42052)
    public abstract void onImGetNearbyUserRes(int code, int value1, int value2, Collection<BuddyProtocol.UserLocation> users);

    @MessageId(value = 42053)
    public abstract void onImGetUserLocationRes(int code, Collection<BuddyProtocol.UserLocation> locations);

    /**
     * The response form, with a leading code; 42055 delivers the same maps and text as a notify
     * without a code.
     */
    @MessageId(value = 42054)
    public abstract void onImGetUserLinkStateRes(int code, Map<Long, BuddyProtocol.UserLinkState> states, String text);

    @MessageId(value = 42055)
    public abstract void onImUserLinkStateNotify(Map<Long, BuddyProtocol.UserLinkState> states, String text);

    /**
     * Only the get form returns the Integer-to-Byte settings map; the set result 42057 has just
     * code, uid and an int.
     */
    @MessageId(value = 42056)
    public abstract void onImGetMyMsgNotifySettingsRes(int code, long uid, int value, Map<Integer, Byte> settings);

    @MessageId(value = 42057)
    public abstract void onImSetMyMsgNotifySettingsRes(int code, long uid, int value);

    @MessageId(value = 42058)
    public abstract void onIsInBlackListBatchRes(int code, int value, Collection<Long> uids);

    /**
     * 42059 reports only a code, while 42060 adds the setting as a single byte.
     */
    @MessageId(value = 42059)
    public abstract void onImUpdateLbsSettingRes(int code);

    @MessageId(value = 42060)
    public abstract void onImGetLbsSettingRes(int code, byte setting);

    /**
     * 42062 and 42063 have identical signatures and are told apart only by id.
     */
    @MessageId(value = 42062)
    public abstract void onImUserVipInfoChange(long uid, BuddyProtocol.VipInfo info);

    @MessageId(value = 42063)
    public abstract void onImGrpUserVipInfoChange(long uid, BuddyProtocol.VipInfo info);

    @MessageId(value = 42061)
    public abstract void onImIsNewCreateUserRes(int code, int value, Map<Integer, String> extras);

    protected ImUserHandler() {
        super(null);
    }
}
