/*
 * Turns raw PK packets into typed events and keeps the shared PK state in step with them. Packets
 * enter through onData, which drops disallowed app ids and routes each uri to one private handler.
 * The handler decodes the body into a protocol object and logs it, may update the PkState store
 * (current PkInfo config, multi-anchor table, score info), and then passes an event to the
 * PkService listener. PkInfo snapshots are rebuilt through the listener's isInPk and user-info
 * lookups and compared with the stored config to set their change flag. updateAnchorNicks lets
 * nicknames that arrive later fill blanks in the stored config.
 */
package com.yy.velrilor.pk;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.pk.PkAppIds;
import com.yy.a.velrilor.basesdk.pk.PkIdEvent;
import com.yy.a.velrilor.basesdk.pk.activity.PkActivityData;
import com.yy.app.velrilor.basesdk.pk.bean.CommonActInfo;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkAnchorInfo;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkCombatResultInfo;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkSessionInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkGameInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkPlayerRecord;
import com.yy.app.velrilor.basesdk.pk.bean.PkResult;
import com.yy.a.velrilor.basesdk.pk.bean.score.PkScoreInfo;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkInfoHolder;
import com.yy.a.velrilor.basesdk.pk.event.BigVideoUidEvent;
import com.yy.a.velrilor.basesdk.pk.event.CheckUserWhiteEvent;
import com.yy.a.velrilor.basesdk.pk.event.JoinCombatTeamEvent;
import com.yy.a.velrilor.basesdk.pk.event.MultiPkAnchorListEvent;
import com.yy.a.velrilor.basesdk.pk.event.MultiPkPositionEvent;
import com.yy.a.velrilor.basesdk.pk.event.MultiPkSessionEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkActBarDataEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkActBarInfoEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkAnchorInfoEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkBannerUpdateEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkBroEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkChannelChangeEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkCloseEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkCommonActEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkGiftEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.event.PkLiveStatusEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkModeEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkNobleEnterChannelEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkNobleJoinTeamEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkProgressEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent2;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkStatus;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent2;
import com.yy.a.velrilor.basesdk.pk.event.PkTextMessage;
import com.yy.a.velrilor.basesdk.pk.event.PkTimeEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkTouchuanEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkUserHelper;
import com.yy.a.velrilor.basesdk.pk.event.PkUserStatusEvent;
import com.yy.a.velrilor.basesdk.pk.event.UserExtendInfoEvent;
import com.yy.a.velrilor.basesdk.pk.data.anchor.PkAnchorId;
import com.yy.a.velrilor.basesdk.pk.event.game.PkGameInfoEvent;
import com.yy.a.velrilor.basesdk.pk.event.game.PkGameReinforceEvent;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkTimeWindow;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkUserStat;
import com.yy.a.velrilor.basesdk.pk.event.result.PkInfoResEvent;
import com.yy.a.velrilor.basesdk.push.event.PushMessageEvent;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import android.util.Base64;
import com.yy.a.velrilor.pk.anchor.ActBannerRes;
import com.yy.a.velrilor.pk.anchor.ActBro;
import com.yy.a.velrilor.pk.anchor.ActPanelResponse;
import com.yy.a.velrilor.pk.anchor.ActStateRes;
import com.yy.a.velrilor.pk.anchor.ActTemplateBanner;
import com.yy.a.velrilor.pk.anchor.AppCommonFuncUri;
import com.yy.a.velrilor.pk.anchor.AppUploadRecordUnicast;
import com.yy.a.velrilor.pk.anchor.ChannelActBarDataRes;
import com.yy.a.velrilor.pk.anchor.ChannelActBarInfoRes;
import com.yy.a.velrilor.pk.anchor.ChannelActBarTouchuanMsgBro;
import com.yy.a.velrilor.pk.anchor.CheckUserConcernRes;
import com.yy.a.velrilor.pk.anchor.CheckUserWhiteRes;
import com.yy.a.velrilor.pk.anchor.GetActiveConfigInfoRes;
import com.yy.a.velrilor.pk.protocol.NobleNotifyBro;
import com.yy.a.velrilor.pk.anchor.NotifyAnchorBan;
import com.yy.a.velrilor.pk.anchor.PcsGetMultiAnchorPositionRes;
import com.yy.a.velrilor.pk.anchor.PcsGetPkInfoRes;
import com.yy.a.velrilor.pk.anchor.PcsGetPkModeRes;
import com.yy.a.velrilor.pk.anchor.PcsGetUserExtendInfoRes;
import com.yy.a.velrilor.pk.anchor.PcsHostPositionBro;
import com.yy.a.velrilor.pk.anchor.PcsJoinCombatTeamBro;
import com.yy.a.velrilor.pk.anchor.PcsMultiAnchorPositionBro;
import com.yy.a.velrilor.pk.protocol.PcsMultiSessionJsonBro;
import com.yy.a.velrilor.pk.protocol.PcsPkGameBro;
import com.yy.a.velrilor.pk.anchor.NobleJoinAnchorTeamRes;
import com.yy.a.velrilor.pk.anchor.PcsJoinAnchorTeamRes;
import com.yy.a.velrilor.pk.protocol.PcsPkInfoPushBro;
import com.yy.a.velrilor.pk.protocol.PcsPkScoreBro;
import com.yy.a.velrilor.pk.protocol.PcsPkTimeBro;
import com.yy.a.velrilor.pk.anchor.PcsResCodeRes;
import com.yy.a.velrilor.pk.anchor.PcsSessionJsonRes;
import com.yy.a.velrilor.pk.anchor.PcsTextMessageRes;
import com.yy.a.velrilor.pk.anchor.PkInfoBroadcast;
import com.yy.a.velrilor.pk.anchor.PkTeamsRes;
import com.yy.a.velrilor.pk.anchor.PushMessageDecoder;
import com.yy.a.velrilor.pk.anchor.RevenueTriggerBro;
import com.yy.a.velrilor.pk.anchor.SendActGiftRes;
import com.yy.a.velrilor.pk.anchor.SetBangGameBro;
import com.yy.a.velrilor.pk.anchor.SetHaoNameRes;
import com.yy.a.velrilor.pk.anchor.SetMultiAnchorPositionRes;
import com.yy.a.velrilor.pk.anchor.SetMultiBigVideoUidRes;
import com.yy.a.velrilor.pk.anchor.SetPkGameBro;
import com.yy.a.velrilor.pk.anchor.SidUidRes;
import com.yy.a.velrilor.pk.anchor.StopPkRes;
import com.yy.a.velrilor.pk.anchor.TeamBankBro;
import com.yy.a.velrilor.pk.protocol.TeamBankReinforceBro;
import com.yy.a.velrilor.pk.anchor.TemplateModeBro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no PK data of its own: everything that must outlive one packet is written to pkStore, and
 * all output goes through the listener's onPkEvent or onPkAnchorsUpdated.
 */
public class PkEventHandler implements ServiceDataListener {

    /**
     * Shared store that several handlers read and overwrite; its config may be null until a
     * full-info, info-push or info-broadcast packet has been handled, and getConfig callers here
     * check for that.
     */
    private PkState pkStore;
    /**
     * Event sink and lookup service; may be null, so every call on it is guarded, and with no
     * listener every anchor counts as not in the PK and user lookups yield placeholders.
     */
    private PkService listener;

    public PkEventHandler(PkState pkStore, PkService listener) {
        this.pkStore = pkStore;
        this.listener = listener;
    }

    @Override
    public boolean onData(int appId, int uri, byte[] data) {
        // Returning false here and in the default branch reports the packet as unhandled, so
        // packets from other app ids are never decoded by this class.
        if (!PkAppIds.isAllowedAppId(appId)) {
            return false;
        }

        Logger.debug("PkService.PkEventHandler", "PkEventHandler onHandle uri:" + uri);
        // Each listed uri maps to exactly one handler, and a handled packet returns true whether
        // or not the handler ended up sending an event.
        switch (uri) {
            case 2:
                handlePkGameInfo(data);
                break;
            case 14:
                handlePkBroadcast(data);
                break;
            case 26:
                logPkMessage(data);
                break;
            case 30:
                handlePkFullInfo(data);
                break;
            case 32:
                handlePkScoreChange(data);
                break;
            case 45:
                handlePkGiftEvent(data);
                break;
            case 47:
                handleRoomResult(data);
                break;
            case 50:
                handlePkInfoUpdate(data);
                break;
            case 60:
                handleJoinAnchorTeam(data);
                break;
            case 62:
                handleBankReinforce(data);
                break;
            case 66:
                handlePkInfoBroadcast(data);
                break;
            case 77:
                handlePkPropEvent(data);
                break;
            case 89:
                handlePkMatchEvent(data);
                break;
            case 93:
                handlePkInfoPush(data);
                break;
            case 95:
                handlePkScoreInfo(data);
                break;
            case 115:
                handlePkInviteEvent(data);
                break;
            case 120:
                handlePkInitEvent(data);
                break;
            case 145:
                handleJoinCombatTeamBro(data);
                break;
            case 153:
                handleUserExtendInfo(data);
                break;
            case 157:
                handlePkModeRes(data);
                break;
            case 162:
                handlePkTimeEvent(data);
                break;
            case 195:
                handleNobleNotify(data);
                break;
            case 197:
                handleNobleJoinAnchorTeam(data);
                break;
            case 206:
                handlePkBankUpdate(data);
                break;
            case 207:
                handlePkStartEvent(data);
                break;
            case 272:
                handleNobleEvent(data);
                break;
            case 273:
                handlePkWinnerEvent(data);
                break;
            case 274:
                handlePkStartSoon(data);
                break;
            case 277:
                handlePkRoomClose(data);
                break;
            case 278:
                handlePkActivityEvent(data);
                break;
            case 397:
                handlePkRoomEvent(data);
                break;
            case 409:
                handleAnchorInfoEvent(data);
                break;
            case 418:
                handlePkSyncInfo(data);
                break;
            case 426:
                handleLiveStatusEvent(data);
                break;
            case 433:
                handlePkActBarInfo(data);
                break;
            case 435:
                handlePkActBarData(data);
                break;
            case 436:
                handlePkTouchuan(data);
                break;
            case 440:
                handlePkRoundEvent(data);
                break;
            case 441:
                handlePushMessage(data);
                break;
            case 442:
                handlePkFailure(data);
                break;
            case 451:
                handlePkRankEvent(data);
                break;
            case 453:
                handleMultiPkAnchorList(data);
                break;
            case 457:
                handlePkResultEvent(data);
                break;
            case 458:
                handlePkEndInfo(data);
                break;
            case 461:
                handlePkProgress(data);
                break;
            case 464:
                handleMultiPkCombatResult(data);
                break;
            case 550:
                handleMultiPkAnchorListUpdate(data);
                break;
            default:
                return false;
        }
        return true;
    }

    private void handlePushMessage(byte[] data) {
        // This decoder is built empty and filled by unmarshall, so the push message is only read
        // after decoding.
        PushMessageDecoder pushMessageDecoder = new PushMessageDecoder();
        pushMessageDecoder.unmarshall(data);

        if (listener != null) {
            listener.onPkEvent(new PushMessageEvent(pushMessageDecoder.getPushMessage()));
        }
    }

    private void handleRoomResult(byte[] body) {
        CheckUserConcernRes res = new CheckUserConcernRes(body);
        Logger.debug("PkService.PkEventHandler", res.toString());

        if (listener != null) {
            // The anchor uid, result code and fan count are forwarded as a user-status event
            // without any filtering on the result code.
            listener.onPkEvent(new PkUserStatusEvent(res.anchorUid, res.resCode, res.fansCount));
        }
    }

    private void handlePkFailure(byte[] body) {
        NotifyAnchorBan res = new NotifyAnchorBan(body);
        Logger.info("PkService.PkEventHandler", res.toString());
        // Starts empty and stays empty when the packet has no JSON, the JSON fails to parse, or it
        // has no "reason" key, since optString returns "" for a missing key.
        String errMsg = "";
        if (res.json != null) {
            try {
                JSONObject jsonObject = new JSONObject(res.json);
                errMsg = jsonObject.optString("reason");
            } catch (JSONException e) {
                Logger.error(this, e);
            }
        }

        // The close event is sent even when no reason could be read, so receivers must accept an
        // empty message.
        if (listener != null) {
            listener.onPkEvent(new PkCloseEvent(errMsg));
        }
    }

    private void handlePkRankEvent(byte[] body) {
        SetMultiAnchorPositionRes res = new SetMultiAnchorPositionRes(body);
        Logger.info("PkService.PkEventHandler", res.toString());

        if (listener != null) {
            // Passes uid, position, result code, raw JSON and position type through unchanged; the
            // JSON is not parsed here.
            listener.onPkEvent(new MultiPkPositionEvent(res.uid, res.position, res.resCode, res.json, res.positionType));
        }
    }

    private void handleMultiPkCombatResult(byte[] data) {
        SetPkGameBro pcsMultiPkCombatResultData = new SetPkGameBro(data);
        Logger.info("PkService.PkEventHandler", pcsMultiPkCombatResultData.toString());
        // Only op 4 is turned into an event; packets with any other op are logged and dropped.
        if (pcsMultiPkCombatResultData.op == 4) {
            // A JSON string that cannot be turned into the result info gives null here, and then
            // nothing is sent.
            MultiPkCombatResultInfo info = JsonUtils.fromJson(pcsMultiPkCombatResultData.json, MultiPkCombatResultInfo.class);
            if (info != null) {
                if (!CollectionUtils.isEmpty(info.anchorList)) {
                    for (MultiPkCombatResultInfo.Anchor anchor : info.anchorList) {
                        // Nicks arrive Base64 encoded; the empty check keeps blank nicks as they
                        // are instead of decoding them.
                        if (!CollectionUtils.isEmpty(anchor.nick)) {
                            anchor.nick = new String(Base64.decode(anchor.nick, 2));
                        }
                        if (!CollectionUtils.isEmpty(anchor.fansList)) {
                            for (MultiPkCombatResultInfo.Fans fans : anchor.fansList) {
                                if (!CollectionUtils.isEmpty(fans.nick)) {
                                    fans.nick = new String(Base64.decode(fans.nick, 2));
                                }
                            }
                        }
                    }
                }
                if (listener != null) {
                    // The decoded info is mutated in place above, so the event carries readable
                    // anchor and fan nicks.
                    listener.onPkEvent(new PkUserHelper(info));
                }
            }
        }
    }


    private void handlePkResultEvent(byte[] body) {
        SetMultiBigVideoUidRes res = new SetMultiBigVideoUidRes(body);
        Logger.info("PkService.PkEventHandler", res.toString());

        if (listener != null) {
            // Only a successful result code (0) produces an event; failures are logged but not
            // forwarded.
            if (res.resCode == 0) {
                listener.onPkEvent(new BigVideoUidEvent(res.uid));
            }
        }
    }

    private void handlePkProgress(byte[] body) {
        SetBangGameBro res = new SetBangGameBro(body);
        Logger.info("PkService.PkEventHandler", res.toString());

        if (listener != null) {
            // The op field is narrowed to int for the event; mode and JSON pass through untouched.
            listener.onPkEvent(new PkModeEvent(res.mode, (int)res.op, res.json));
        }
    }

    private void handlePkScoreChange(byte[] data) {
        CheckUserWhiteRes res = new CheckUserWhiteRes(data);
        Logger.info("PkService.PkEventHandler", res.toString());

        if (listener != null) {
            // Forwards the id, result code and the type32 field of the white-list check response
            // as they were decoded.
            listener.onPkEvent(new CheckUserWhiteEvent(res.yyId, res.resCode, res.type32));
        }
    }

    private void logPkMessage(byte[] data) {
        // Decoded only so it can be logged; no event is sent and no state changes for this uri.
        SetHaoNameRes res = new SetHaoNameRes(data);
        Logger.debug("PkService.PkEventHandler", res.toString());
    }


    private void handlePkInfoUpdate(byte[] body) {
        PcsHostPositionBro res = new PcsHostPositionBro(body);
        Logger.info("PkService.PkEventHandler", res.toString());
        // Edits the stored config object in place, so anyone holding the same PkInfo sees the new
        // host immediately.
        PkInfo pkInfo = pkStore.getConfig();
        if (pkInfo != null) {
            pkInfo.setChange(true);
            pkInfo.setHostUid(res.hostUid);
            // The host's user info is looked up afresh, so the first anchor slot shows the new
            // host's nick when one is known.
            pkInfo.setAnchor1Info(getChannelUserInfo(res.hostUid));
        }

        // The event is sent even when no config is stored, in which case it carries null.
        if (listener != null) {
            listener.onPkEvent(new PkInfoData(pkInfo));
        }
    }

    private void handlePkModeRes(byte[] data) {
        PcsGetPkModeRes res = new PcsGetPkModeRes(data);
        Logger.debug("PkService.PkEventHandler", res.toString());
        PkStateEvent2 event = new PkStateEvent2();
        // Both state and mode are filled from the same pkMode field of the response.
        event.result = res.resCode;
        event.state = res.pkMode;
        event.mode = res.pkMode;
        if (listener != null) {
            listener.onPkEvent(event);
        }
    }

    private void handleUserExtendInfo(byte[] data) {
        // Decoded with unmarshall, so the uid, name, level and extension string are only valid
        // after that call.
        PcsGetUserExtendInfoRes res = new PcsGetUserExtendInfoRes();
        res.unmarshall(data);
        Logger.debug("PkService.PkEventHandler", res.toString());
        UserExtendInfoEvent event = new UserExtendInfoEvent(res.uid, res.userName, res.extLevel, res.extStr);
        if (listener != null) {
            listener.onPkEvent(event);
        }
    }

    private void handleMultiPkAnchorList(byte[] data) {
        PcsGetMultiAnchorPositionRes res = new PcsGetMultiAnchorPositionRes(data);
        Logger.debug("PkService.PkEventHandler", res.toString());
        MultiPkAnchorListEvent event;
        // The table is rebuilt from scratch on each packet; anchors not in the PK are left out
        // while building it.
        Map<Long, MultiPkAnchorInfo> anchorInfoMap = buildAnchorInfoMap(res.mapPositionAnchor, res.mapUidPrivilege);
        // Must run before setAnchorInfos: once the store holds the new map, comparing it with
        // itself would always report no change.
        boolean listChange = isAnchorListChanged(anchorInfoMap, pkStore.getAnchorInfos());
        pkStore.setAnchorInfos(anchorInfoMap);
        event = new MultiPkAnchorListEvent(anchorInfoMap, listChange);
        if (listener != null) {
            listener.onPkEvent(event);
        }
    }

    private void handleMultiPkAnchorListUpdate(byte[] data) {
        // Same flow as the query response above, but decoded from the position broadcast, so
        // pushed updates and query replies both replace the stored table.
        PcsMultiAnchorPositionBro res = new PcsMultiAnchorPositionBro(data);
        Logger.debug("PkService.PkEventHandler", res.toString());
        MultiPkAnchorListEvent event;
        Map<Long, MultiPkAnchorInfo> anchorInfoMap = buildAnchorInfoMap(res.mapPositionAnchor, res.mapUidPrivilege);
        boolean listChange = isAnchorListChanged(anchorInfoMap, pkStore.getAnchorInfos());
        pkStore.setAnchorInfos(anchorInfoMap);
        event = new MultiPkAnchorListEvent(anchorInfoMap, listChange);
        if (listener != null) {
            listener.onPkEvent(event);
        }
    }

    /**
     * Both maps are keyed by position. The result is true when the sizes differ or any of
     * positions 1 to 6 holds a different or missing entry. For example, {1:A, 2:B} against {1:A,
     * 3:B} has equal sizes, but position 2 has B against null, so it returns true. Entries keyed
     * outside 1 to 6 are not compared, so two maps of equal size that differ only there count as
     * unchanged.
     */
    private boolean isAnchorListChanged(
            Map<Long, MultiPkAnchorInfo> oldAnchorInfos,
            Map<Long, MultiPkAnchorInfo> newAnchorInfos) {

        int oldSize = oldAnchorInfos.size();
        int newSize = newAnchorInfos.size();
        if (oldSize != newSize) {
            return true;
        }

        // positions 1 to 6 are compared one by one
        if (oldSize > 0) {
            for (long position = 1; position < 7; position++) {
                MultiPkAnchorInfo oldAnchorInfo = oldAnchorInfos.get(position);
                MultiPkAnchorInfo newAnchorInfo = newAnchorInfos.get(position);
                // A null old entry matches only a null new entry; a non-null old entry relies on
                // MultiPkAnchorInfo.equals, which also receives null when the position is gone.
                if (oldAnchorInfo != null) {
                    if (!oldAnchorInfo.equals(newAnchorInfo)) {
                        return true;
                    }
                } else {
                    if (newAnchorInfo != null) {
                        return true;
                    }
                }

            }
        }

        return false;
    }


    /**
     * Builds the position-keyed anchor table from two maps in the packet: position to uid, and uid
     * to privilege JSON. Each surviving anchor gets its privilege JSON parsed, or an empty
     * instance when parsing gives null, and its nicknames decoded from Base64.
     */
    private Map<Long, MultiPkAnchorInfo> buildAnchorInfoMap(Map<Long, Long> realPositionAnchors,
                                                            Map<Long, String> realUidPrivileges) {
        Map<Long, MultiPkAnchorInfo> multiPkAnchorInfos = new HashMap<>();
        for (Map.Entry<Long, Long> entry : realPositionAnchors.entrySet()) {
            long position = entry.getKey();
            long uid = entry.getValue();

            // Anchors the listener does not report as in the PK are skipped, so the table may have
            // fewer entries than the packet, or none when the listener is null.
            if (!isAnchorInPk(uid)) {
                continue;
            }

            MultiPkAnchorInfo multiPkAnchorInfo = JsonUtils.fromJson(realUidPrivileges.get(uid),
                    MultiPkAnchorInfo.class);
            if (multiPkAnchorInfo == null) {
                multiPkAnchorInfo = MultiPkAnchorInfo.emptyInstance();
            }

            // Uid and position always come from the table entry and overwrite whatever the JSON
            // held. The anchor nick and every fan and pk nick are passed through Base64.decode
            // with no empty check, unlike the combat result handler.
            multiPkAnchorInfo.setNick(new String(Base64.decode(multiPkAnchorInfo.getNick(), 2)));
            multiPkAnchorInfo.setUid(uid);
            multiPkAnchorInfo.setPosition(position);

            List<MultiPkAnchorInfo.Fans_listEntity> fansList = multiPkAnchorInfo.getFansList();
            if (fansList != null) {
                for (MultiPkAnchorInfo.Fans_listEntity fans : fansList) {
                    fans.setNick(new String(Base64.decode(fans.getNick(), 2)));
                }
            }

            List<MultiPkAnchorInfo.Pk_ListEntity> pkList = multiPkAnchorInfo.getPkList();
            if (pkList != null) {
                for (MultiPkAnchorInfo.Pk_ListEntity pk : pkList) {
                    pk.setNick(new String(Base64.decode(pk.getNick(), 2)));
                }
            }

            // Keyed by the packet's position, so a later entry with the same position replaces an
            // earlier one in the result.
            multiPkAnchorInfos.put(position, multiPkAnchorInfo);
        }

        return multiPkAnchorInfos;
    }

    private void handlePkEndInfo(byte[] data) {
        PcsMultiSessionJsonBro res = new PcsMultiSessionJsonBro(data);
        Logger.debug("PkService.PkEventHandler", res.toString());
        // Unparseable session JSON gives null and the packet is dropped without an event.
        MultiPkSessionInfo info = JsonUtils.fromJson(res.json, MultiPkSessionInfo.class);
        if (info != null) {
            if (listener != null) {
                listener.onPkEvent(new MultiPkSessionEvent(info));
            }
        }
    }

    private void handlePkRoundEvent(byte[] body) {
        AppCommonFuncUri res = new AppCommonFuncUri(body);
        Logger.info("PkService.PkEventHandler", res.toString());
        // Only the main type 1 and sub type 1 pair is handled; the act type travels with the
        // parsed info to the event.
        if (res.mainType == 1 && res.subType == 1) {
            CommonActInfo info = JsonUtils.fromJson(res.jsonData, CommonActInfo.class);
            if (info != null) {
                if (listener != null) {
                    listener.onPkEvent(new PkCommonActEvent(res.actType, info));
                }
            }
        }
    }

    private void handlePkStartEvent(byte[] data) {
        RevenueTriggerBro res = new RevenueTriggerBro(data);
        Logger.info("PkService.PkEventHandler", res.toString());

        // The record bundles the sender's nick, gift expansion, prop id, count and channel id; it
        // is only forwarded when its own isValid check passes.
        PkPlayerRecord record = new PkPlayerRecord(res.userNickName, res.giftExpand, res.propsId,
                res.propsCount, res.sid);
        if (record.isValid()) {
            if (listener != null) {
                listener.onPkEvent(new PkStatus(record));
            }
        }
    }

    private void handlePkTouchuan(byte[] body) {
        ChannelActBarTouchuanMsgBro res = new ChannelActBarTouchuanMsgBro(body);
        Logger.debug("PkService.PkEventHandler", res.toString());
        if (listener != null) {
            // The data buffer is forwarded as received; decoding its contents is left to whoever
            // receives the event.
            listener.onPkEvent(new PkTouchuanEvent(res.dataBuffer));
        }
    }

    private void handlePkActBarData(byte[] body) {
        ChannelActBarDataRes res = new ChannelActBarDataRes(body);
        Logger.debug("PkService.PkEventHandler", res.toString());
        if (listener != null) {
            listener.onPkEvent(new PkActBarDataEvent(res.dataBuffer));
        }
    }

    private void handlePkActBarInfo(byte[] body) {
        ChannelActBarInfoRes res = new ChannelActBarInfoRes(body);
        // Unlike its neighbours this handler does not log the decoded response before forwarding
        // the buffer.
        if (listener != null) {
            listener.onPkEvent(new PkActBarInfoEvent(res.dataBuffer));
        }
    }

    private void handlePkRoomEvent(byte[] body) {
        AppUploadRecordUnicast res = new AppUploadRecordUnicast(body);
        Logger.info("PkService.PkEventHandler", res.toString());
        if (listener != null) {
            // Forwards the uid and raw JSON of the upload record without parsing it.
            listener.onPkEvent(new PkLiveStatusEvent(res.uid, res.json));
        }
    }

    /**
     * Hands the config list to the service's anchor table.
     */
    private void handleLiveStatusEvent(byte[] data) {
        GetActiveConfigInfoRes getActiveConfigInfoRes = new GetActiveConfigInfoRes(data);
        Logger.debug("PkService.PkEventHandler", getActiveConfigInfoRes.toString());

        if (listener != null) {
            // This is the only handler that reports through onPkAnchorsUpdated instead of
            // onPkEvent.
            listener.onPkAnchorsUpdated(getActiveConfigInfoRes.configList);
        }
    }

    private void handlePkWinnerEvent(byte[] body) {
        ActTemplateBanner res = new ActTemplateBanner(body);
        Logger.info("PkService.PkEventHandler", res.toString());
        // Banner id 12 alone produces an event; other banner ids are logged and dropped.
        if (res.bannerId == 12) {
            if (listener != null) {
                listener.onPkEvent(new PkProgressEvent(res.userNick, res.expend));
            }
        }
    }

    private void handlePkSyncInfo(byte[] body) {
        SidUidRes res = new SidUidRes();
        res.unmarshall(body);
        if (listener != null) {
            // Note the argument order: sub channel id, top channel id, then uid.
            listener.onPkEvent(new PkResultEvent2(res.subSid, res.topSid, res.uid));
        }
    }

    private void handleAnchorInfoEvent(byte[] data) {
        PcsSessionJsonRes res = new PcsSessionJsonRes();
        res.unmarshall(data);
        // Defaults of 0 and "" remain when the JSON fails to parse or lacks a key, because optLong
        // and optInt fall back to the given 0.
        long anchorUid = 0;
        int total_time = 0;
        String anchorNick = "";
        try {
            JSONObject jsonObject = new JSONObject(res.json);
            anchorUid = jsonObject.optLong("anchor_uid", 0);
            total_time = jsonObject.optInt("packet_time", 0);
            anchorNick = jsonObject.optString("anchor_nick", "");
        } catch (JSONException e) {
            Logger.error("PkService.PkEventHandler", e);
        }
        // An event is sent only when both anchor uid and packet time are non-zero, so a failed or
        // partial parse sends nothing; the timestamp is the local receipt time in milliseconds.
        if (listener != null && anchorUid != 0 && total_time != 0) {
            listener.onPkEvent(new PkAnchorInfoEvent(anchorUid, anchorNick, total_time, System.currentTimeMillis()));
        }

    }

    private void handleNobleEvent(byte[] data) {
        ActBannerRes res = new ActBannerRes();
        res.unmarshall(data);
        if (listener != null) {
            // Channel ids, user, anchor nick, count and expansion are all forwarded unchanged,
            // with no filtering.
            listener.onPkEvent(new PkBroEvent(res.topSid, res.subSid, res.uid, res.nick, res.anchorNick, res.count, res.expand));
        }
    }

    private void handlePkFullInfo(byte[] body) {
        PcsGetPkInfoRes res = new PcsGetPkInfoRes();
        res.unmarshall(body);
        Logger.info("PkService.PkEventHandler", res.toString());
        // The rebuilt snapshot replaces the stored config before the event goes out, so listeners
        // reading pkStore during the event see the new data.
        PkInfo pkInfo = buildPkInfo(res);
        pkStore.setConfig(pkInfo);
        if (listener != null) {
            listener.onPkEvent(new PkInfoData(pkInfo));
        }
    }

    private void handlePkInfoPush(byte[] body) {
        PcsPkInfoPushBro res = new PcsPkInfoPushBro();
        res.unmarshall(body);
        Logger.info("PkService.PkEventHandler", res.toString());
        // Same order as the full-info response: build, store, then notify, but this push also
        // carries a third anchor.
        PkInfo pkInfo = buildPkInfo(res);
        pkStore.setConfig(pkInfo);
        if (listener != null) {
            listener.onPkEvent(new PkInfoData(pkInfo));
        }
    }

    private void handlePkStartSoon(byte[] body) {
        ActStateRes res = new ActStateRes();
        res.unmarshall(body);
        if (listener != null) {
            // Only the activity id from the state response is forwarded.
            listener.onPkEvent(new PkAnchorId(res.actId));
        }
    }

    private void handlePkRoomClose(byte[] body) {
        PcsResCodeRes res = new PcsResCodeRes();
        res.unmarshall(body);
        if (listener != null) {
            // Only the result code of the response is forwarded as the event's payload.
            listener.onPkEvent(new PkIdEvent(res.resCode));
        }
    }

    private void handlePkPropEvent(byte[] data) {
        PcsTextMessageRes res = new PcsTextMessageRes();
        res.unmarshall(data);
        if (listener != null) {
            // Message type and text pass through as decoded.
            listener.onPkEvent(new PkTextMessage(res.messageType, res.text));
        }
    }

    private void handlePkMatchEvent(byte[] body) {
        ActBro res = new ActBro();
        res.unmarshall(body);
        if (listener != null) {
            // Carries channel ids, user nick, anchor uid and nick and count, with no checks on any
            // of them.
            listener.onPkEvent(new PkBannerUpdateEvent(res.topSid, res.subSid, res.nick,
                    res.anchorUid, res.anchorNick, res.count));
        }
    }

    private void handlePkBroadcast(byte[] body) {
        StopPkRes res = new StopPkRes();
        res.unmarshall(body);
        Logger.info("PkService.PkEventHandler", res.toString());

        // The stored config is patched in place rather than rebuilt, so fields not set below keep
        // their previous values.
        PkInfo pkInfo = pkStore.getConfig();
        if (pkInfo != null) {
            pkInfo.setPkId(1);
            pkInfo.setChange(true);
            // The third anchor slot is cleared for this result, whatever the stored config held.
            pkInfo.setAnchor3Uid(0);

            // Support values are placed by matching the winner uid to a slot. With anchor1 100,
            // anchor2 200 and winner 200, anchor1 gets the loser's support and anchor2 the
            // winner's. If the winner matches neither slot, both values are left unchanged.
            if (pkInfo.getAnchor1Uid() == res.winnerAnchorUid) {
                pkInfo.setAnchor1Value(res.winnerSupport);
                pkInfo.setAnchor2Value(res.loserSupport);
            } else if (pkInfo.getAnchor2Uid() == res.winnerAnchorUid) {
                pkInfo.setAnchor1Value(res.loserSupport);
                pkInfo.setAnchor2Value(res.winnerSupport);
            }

            // A PkInfoData is sent only when a config exists, but the result event below is sent
            // whenever a listener exists, so one packet can yield two events.
            if (listener != null) {
                listener.onPkEvent(new PkInfoData(pkInfo));
            }
        }

        if (listener != null) {
            // value1..value7: loser uid, loser support, winner uid, winner support, pk time, result
            // time, result code.
            PkResult result = PkResult.Builder.builder()
                    .value1(res.loserAnchorUid)
                    .value2(res.loserSupport)
                    .value3(res.winnerAnchorUid)
                    .value4(res.winnerSupport)
                    .value5(res.pkTime)
                    .value6(res.resTime)
                    .value7(res.resCode)
                    .build();
            listener.onPkEvent(new PkResultEvent(result));
        }
    }

    private void handlePkGiftEvent(byte[] body) {
        SendActGiftRes res = new SendActGiftRes(body);
        if (listener != null) {
            listener.onPkEvent(new PkGiftEvent(res.resCode, res.actId, res.sendUid, res.recvUid, res.giftType));
        }
    }

    private void handlePkBankUpdate(byte[] body) {
        TeamBankBro res = new TeamBankBro();
        res.unmarshall(body);
        // The teams' members with their contributions, and the members' privileges (noble JSON).
        PkScoreInfo teamInfo = PkScoreInfo.PkScoreInfoBuilder.create()
                .setLeftUid(res.anchor1Uid)
                .setRightUid(res.anchor2Uid)
                .setLeftScore(res.count1)
                .setRightScore(res.count2)
                .setLeftContribution(res.anchor1Rank)
                .setRightContribution(res.anchor2Rank)
                .setLeftNames(res.userPrivilege)
                .build();
        if (listener != null) {
            listener.onPkEvent(new PkInfoHolder(teamInfo));
        }
    }

    private void handleBankReinforce(byte[] body) {
        // The decoded object is discarded: the reinforce event sent below carries no data from the
        // packet.
        new TeamBankReinforceBro().unmarshall(body);
        if (listener != null) {
            listener.onPkEvent(new PkGameReinforceEvent());
        }
    }

    /**
     * A noble's join or change of team: the result (0 joined, 1 a gift first), the join type and
     * the remaining free times as the user's stat in this PK.
     */
    private void handleNobleJoinAnchorTeam(byte[] body) {
        NobleJoinAnchorTeamRes res = new NobleJoinAnchorTeamRes();
        res.unmarshall(body);
        Logger.debug("PkService.PkEventHandler", res.toString());
        if (listener != null) {
            // The last constructor argument is fixed at 0; pkId and anchorUid are assigned after
            // construction from the same response.
            PkUserStat stat = new PkUserStat(res.anchorUid, res.joinType, res.teamCount, res.resCode, res.remainTimes, 0);
            stat.pkId = res.pkId;
            stat.anchorUid = res.anchorUid;
            listener.onPkEvent(stat);
        }
    }

    /**
     * A join of an anchor's team: the anchor, the PK, the team's count and the result (0 joined).
     */
    private void handleJoinAnchorTeam(byte[] body) {
        PcsJoinAnchorTeamRes res = new PcsJoinAnchorTeamRes();
        res.unmarshall(body);
        Logger.debug("PkService.PkEventHandler", res.toString());
        if (listener != null) {
            // Anchor uid, PK id, team count and result code are forwarded in that order.
            listener.onPkEvent(new PkTimeWindow(res.anchorUid, res.pkId, res.teamCount, res.resCode));
        }
    }

    private void handlePkGameInfo(byte[] body) {
        PcsPkGameBro res = new PcsPkGameBro();
        res.unmarshall(body);
        Logger.debug("PkService.PkEventHandler", res.toString());
        if (listener != null) {
            // Every game field comes straight from the broadcast; nothing is checked or looked up.
            PkGameInfo gameInfo = PkGameInfo.Builder.create()
                    .setLeftUid(res.leftUid)
                    .setGameId(res.gameId)
                    .setRightUid(res.rightUid)
                    .setGameName(res.gameName)
                    .setTopSid(res.topSid)
                    .setSubSid(res.subSid)
                    .setStartTime(res.startTime)
                    .setEndTime(res.endTime)
                    .setStatus(res.status)
                    .build();
            listener.onPkEvent(new PkGameInfoEvent(gameInfo));
        }
    }

    private void handleJoinCombatTeamBro(byte[] body) {
        PcsJoinCombatTeamBro res = new PcsJoinCombatTeamBro();
        res.unmarshall(body);
        Logger.info("PkService.PkEventHandler", res.toString());
        if (listener != null) {
            // The joiner, the anchor, the PK type and the noble id are forwarded together, with
            // names unchanged.
            listener.onPkEvent(new JoinCombatTeamEvent(res.uid, res.userName, res.anchorUid, res.anchorName,
                    res.pkType, res.vipNobleId));
        }
    }

    private void handleNobleNotify(byte[] body) {
        NobleNotifyBro res = new NobleNotifyBro();
        res.unmarshall(body);
        Logger.info("PkService.PkEventHandler", res.toString());
        // Two type pairs are handled: (2, 2) becomes an enter-channel event with a long noble id,
        // and (0, 1) a join-team event with an int noble id. Any other pair is logged and ignored.
        if (res.mainType == 2 && res.subType == 2) {
            try {
                JSONObject jsonObject = new JSONObject(res.json);
                // optLong returns 0 when the key is absent, so a missing id still produces an
                // event with id 0.
                long vipNobleId = jsonObject.optLong("vip_noble_id");
                String name = jsonObject.optString("name");
                if (listener != null) {
                    listener.onPkEvent(new PkNobleEnterChannelEvent(vipNobleId, name));
                }
                // Logged after dispatch, so this line appears only when the JSON parsed, whether
                // or not a listener exists.
                Logger.debug("PkService.PkEventHandler", "PkNobleEnterChannelEvent vipNobleId = %d, name = %s",
                        vipNobleId, name);
            } catch (JSONException e) {
                Logger.error(this, e);
            }
        } else if (res.mainType == 0 && res.subType == 1) {
            try {
                JSONObject jsonObject = new JSONObject(res.json);
                // Read with optInt here but with optLong in the enter-channel branch, so the same
                // key is narrowed to int for join events.
                int vipNobleId = jsonObject.optInt("vip_noble_id");
                String name = jsonObject.optString("name");
                String anchorName = jsonObject.optString("anchor_name");
                if (listener != null) {
                    listener.onPkEvent(new PkNobleJoinTeamEvent(vipNobleId, name, anchorName));
                }
            } catch (JSONException e) {
                Logger.error(this, e);
            }
        }
    }

    /**
     * Stores the scores in pkStore and sends them as the pk info result.
     */
    private void handlePkScoreInfo(byte[] body) {
        PcsPkScoreBro res = new PcsPkScoreBro();
        res.unmarshall(body);
        Logger.debug("PkService.PkEventHandler", res.toString());
        PkScoreInfo scoreInfo = PkScoreInfo.PkScoreInfoBuilder.create()
                .setTopSid(res.topSid)
                .setSubSid(res.subSid)
                .setLeftUid(res.leftUid)
                .setRightUid(res.rightUid)
                .setResult(res.result)
                .setLeftScore(res.leftScore)
                .setRightScore(res.rightScore)
                .build();
        // Stored before notifying so readers of pkStore during the event see the same scores.
        pkStore.setScoreInfo(scoreInfo);
        if (listener != null) {
            listener.onPkEvent(new PkInfoResEvent(scoreInfo));
        }
    }

    private void handlePkInfoBroadcast(byte[] body) {
        PkInfoBroadcast res = new PkInfoBroadcast();
        res.unmarshall(body);
        // Unlike the other two config paths, this one logs only after the event has been sent.
        PkInfo pkInfo = buildPkInfo(res);
        pkStore.setConfig(pkInfo);
        if (listener != null) {
            listener.onPkEvent(new PkInfoData(pkInfo));
        }
        Logger.info("PkService.PkEventHandler", "onPkInfoBroadcast packet: %s", res.toString());
    }

    /**
     * Builds a fresh snapshot with fixed pkId 1 and support 1000 for both sides. The change flag
     * is computed against the stored config. For example, if anchor2 is not in the PK, anchor2Uid
     * becomes 0 while originAnchor2Uid keeps the packet's uid.
     */
    private PkInfo buildPkInfo(PcsGetPkInfoRes res) {
        // anchors that are not in the pk are replaced by 0
        long anchor1Uid = isAnchorInPk(res.anchor1Uid) ? res.anchor1Uid : 0L;
        long anchor2Uid = isAnchorInPk(res.anchor2Uid) ? res.anchor2Uid : 0L;
        // the response names two anchors only
        long anchor3Uid = 0L;
        // Must run before the caller stores the new snapshot, because the comparison reads the
        // config currently in pkStore.
        boolean changed = isPkInfoChanged(anchor1Uid, anchor2Uid, anchor3Uid);
        return PkInfo.builder()
                .pkId(1L)
                .anchor1Uid(anchor1Uid)
                .anchor2Uid(anchor2Uid)
                .anchor3Uid(anchor3Uid)
                .anchor1Value(1000L)
                .anchor2Value(1000L)
                .anchor1Info(getChannelUserInfo(anchor1Uid))
                .anchor2Info(getChannelUserInfo(anchor2Uid))
                .anchor3Info(getChannelUserInfo(anchor3Uid))
                .originAnchor1Uid(res.anchor1Uid)
                .originAnchor2Uid(res.anchor2Uid)
                .change(changed)
                .build();
    }

    /**
     * Like the full-info overload but checks all three anchors; only the first two raw uids are
     * kept as origins.
     */
    private PkInfo buildPkInfo(PcsPkInfoPushBro res) {
        long anchor1Uid = isAnchorInPk(res.anchor1Uid) ? res.anchor1Uid : 0L;
        long anchor2Uid = isAnchorInPk(res.anchor2Uid) ? res.anchor2Uid : 0L;
        // A third anchor that is not in the PK becomes 0, the same as the first two.
        long anchor3Uid = isAnchorInPk(res.anchor3Uid) ? res.anchor3Uid : 0L;
        boolean changed = isPkInfoChanged(anchor1Uid, anchor2Uid, anchor3Uid);
        return PkInfo.builder()
                .pkId(1L)
                .anchor1Uid(anchor1Uid)
                .anchor2Uid(anchor2Uid)
                .anchor3Uid(anchor3Uid)
                .anchor1Value(1000L)
                .anchor2Value(1000L)
                .anchor1Info(getChannelUserInfo(anchor1Uid))
                .anchor2Info(getChannelUserInfo(anchor2Uid))
                .anchor3Info(getChannelUserInfo(anchor3Uid))
                .originAnchor1Uid(res.anchor1Uid)
                .originAnchor2Uid(res.anchor2Uid)
                .change(changed)
                .build();
    }

    /**
     * Unlike the other two overloads, pkId, remaining time and both support values come from the
     * packet instead of fixed values. The broadcast names two anchors only.
     */
    private PkInfo buildPkInfo(PkInfoBroadcast res) {
        long anchor1Uid = isAnchorInPk(res.anchorUid1) ? res.anchorUid1 : 0L;
        long anchor2Uid = isAnchorInPk(res.anchorUid2) ? res.anchorUid2 : 0L;
        long anchor3Uid = 0L;
        // with a pk type set, the second anchor is kept even when not in the pk
        if (res.pkType != 0L) {
            // The raw second uid then goes into anchor2Uid, so it can be non-zero even when
            // isAnchorInPk returned false.
            anchor2Uid = res.anchorUid2;
        }
        boolean changed = isPkInfoChanged(anchor1Uid, anchor2Uid, anchor3Uid);
        long anchor1Support = res.anchorUid1Support;
        long anchor2Support = res.anchorUid2Support;
        return PkInfo.builder()
                .pkId(res.pkId)
                .pkTime(res.remainTime)
                .pkType((int) res.pkType)
                .anchor1Uid(anchor1Uid)
                .anchor2Uid(anchor2Uid)
                .anchor3Uid(anchor3Uid)
                .anchor1Value(anchor1Support)
                .anchor2Value(anchor2Support)
                .anchor1Info(getChannelUserInfo(anchor1Uid))
                .anchor2Info(getChannelUserInfo(anchor2Uid))
                .anchor3Info(getChannelUserInfo(anchor3Uid))
                .originAnchor1Uid(res.anchorUid1)
                .originAnchor2Uid(res.anchorUid2)
                .change(changed)
                .build();
    }

    /**
     * Never returns null: when the listener has no channel info, a placeholder with the given uid
     * and an empty nick is built. For a positive uid with a blank nick, the listener's user info
     * is asked as a second source; uid 0 skips that lookup.
     */
    private TypeInfo.ChannelUserInfo getChannelUserInfo(long uid) {
        TypeInfo.ChannelUserInfo userInfo;
        if (listener != null) {
            userInfo = listener.getChannelUserInfo(uid);
        } else {
            userInfo = null;
        }
        if (userInfo == null) {
            userInfo = new TypeInfo.ChannelUserInfo();
            userInfo.uid = uid;
            userInfo.nick = "";
        }
        if (uid > 0L && CollectionUtils.isEmpty(userInfo.nick)) {
            if (listener != null) {
                // The lookup uses the uid stored in userInfo, which may come from the listener
                // rather than the argument.
                UserInfo user = listener.getUserInfo(userInfo.uid);
                if (user != null) {
                    userInfo.nick = user.nickName;
                }
            }
        }
        return userInfo;
    }

    private boolean isPkInfoChanged(long anchor1Uid, long anchor2Uid, long anchor3Uid) {
        PkInfo pkInfo = pkStore.getConfig();
        // Reports a change when there is no stored config, any of the three uids differs, or any
        // slot's nick differs. Each nick is fetched again through getChannelUserInfo, so the
        // listener is asked once more per anchor on top of the lookups made while building.
        return pkInfo == null || pkInfo.getAnchor1Uid() != anchor1Uid || pkInfo.getAnchor2Uid() != anchor2Uid
                || pkInfo.getAnchor3Uid() != anchor3Uid
                || isNickChange(pkInfo.getAnchor1Info().nick, getChannelUserInfo(anchor1Uid).nick, anchor1Uid)
                || isNickChange(pkInfo.getAnchor2Info().nick, getChannelUserInfo(anchor2Uid).nick, anchor2Uid)
                || isNickChange(pkInfo.getAnchor3Info().nick, getChannelUserInfo(anchor3Uid).nick, anchor3Uid);
    }

    private boolean isNickChange(String oldNick, String newNick, long anchorUid) {
        Logger.debug("PkService.PkEventHandler", "isNickChange oldNick = %s, newNick = %s, anchorUid = %d", oldNick,
                newNick, anchorUid);
        // Slots with uid 0 or a null old nick never count as changed. Old "A" against new "B" is a
        // change, and so is old "A" against null, since equals(null) is false.
        return anchorUid != 0L && oldNick != null && !oldNick.equals(newNick);
    }

    private boolean isAnchorInPk(long uid) {
        // With no listener every uid is treated as not in the PK, so builders zero every checked
        // anchor.
        return listener != null && listener.isInPk(uid);
    }

    private void handlePkTimeEvent(byte[] body) {
        PcsPkTimeBro res = new PcsPkTimeBro();
        res.unmarshall(body);
        if (listener != null) {
            // Values come from getters on the decoded broadcast; the data payload is forwarded
            // unchanged.
            listener.onPkEvent(new PkTimeEvent(res.getTopSid(), res.getSubSid(), res.getData()));
        }
    }

    private void handlePkInitEvent(byte[] data) {
        PkTeamsRes res = new PkTeamsRes();
        res.unmarshall(data);
        if (listener != null) {
            // Channel ids and the team and uid collections from the response are passed as one
            // state event.
            listener.onPkEvent(new PkStateEvent(res.topSid, res.subSid, res.teams, res.uids));
        }
    }

    private void handlePkInviteEvent(byte[] data) {
        TemplateModeBro res = new TemplateModeBro(data);
        Logger.info("PkService.PkEventHandler", res.toString());
        if (listener != null) {
            // Built as an empty event and filled field by field from the decoded mode broadcast.
            PkChannelChangeEvent pkChannelChangeEvent = new PkChannelChangeEvent();
            pkChannelChangeEvent.topSid = res.topSid;
            pkChannelChangeEvent.subSid = res.subSid;
            pkChannelChangeEvent.mode = res.mode;
            listener.onPkEvent(pkChannelChangeEvent);
        }
    }

    private void handlePkActivityEvent(byte[] body) {
        ActPanelResponse res = new ActPanelResponse(body);
        if (listener != null) {
            PkActivityData data = new PkActivityData();
            data.leftData = res.leftPanel;
            data.rightData = res.rightPanel;
            // The event's count is taken from the response's type31 field; the left and right
            // panels are forwarded as they are.
            data.count = res.type31;
            listener.onPkEvent(data);
        }
    }

    /**
     * Fills blank nicks in the stored config from a uid-keyed map of channel user info, in place.
     * A nick already present is never overwritten. Example: slot 1 has nick "" and the map has its
     * uid with "A", so the nick becomes "A" and one PkInfoData is sent. If no slot was filled,
     * nothing is sent.
     */
    public void updateAnchorNicks(Map<Long, TypeInfo.ChannelUserInfo> anchors) {
        PkInfo pkInfo = pkStore.getConfig();
        if (pkInfo != null) {
            boolean changed = false;
            // Slots whose uid was zeroed look up key 0, so they are filled only if the map holds
            // an entry for 0.
            TypeInfo.ChannelUserInfo userInfo1 = anchors.get(pkInfo.getAnchor1Uid());
            if (userInfo1 != null) {
                if (pkInfo.getAnchor1Info() != null) {
                    if (CollectionUtils.isEmpty(pkInfo.getAnchor1Info().nick)) {
                        pkInfo.getAnchor1Info().nick = userInfo1.nick;
                        changed = true;
                    }
                }
            }

            TypeInfo.ChannelUserInfo userInfo2 = anchors.get(pkInfo.getAnchor2Uid());
            if (userInfo2 != null) {
                if (pkInfo.getAnchor2Info() != null) {
                    if (CollectionUtils.isEmpty(pkInfo.getAnchor2Info().nick)) {
                        pkInfo.getAnchor2Info().nick = userInfo2.nick;
                        changed = true;
                    }
                }
            }

            TypeInfo.ChannelUserInfo userInfo3 = anchors.get(pkInfo.getAnchor3Uid());
            if (userInfo3 != null) {
                if (pkInfo.getAnchor3Info() != null) {
                    if (CollectionUtils.isEmpty(pkInfo.getAnchor3Info().nick)) {
                        pkInfo.getAnchor3Info().nick = userInfo3.nick;
                        changed = true;
                    }
                }
            }

            // The change flag is set only when at least one nick was filled, and then a single
            // event covers all three slots.
            if (changed) {
                pkInfo.setChange(true);
                if (listener != null) {
                    listener.onPkEvent(new PkInfoData(pkInfo));
                }
            }
        }
    }

}
