/*
 * Turns a second set of buddy-protocol messages into event objects posted to the EventListener
 * looked up as component 3. These messages are mostly add-friend results, searches and
 * verification-tactic replies. Add-me and request-result lists instead become entries in the
 * ConversationManager looked up as component 102. There is no listener; the only state is the
 * ComponentHost, and components are resolved anew on each message. Many handlers wrap their
 * arguments unchanged in a single event class. The request-result list and link-state handlers
 * reshape data first. Ids 42007, 42018, 42024 and 42020 also carry @OnMessage in ImBuddyHandler.
 */
package com.yy.a.velrilor.im.buddy.repository.remote;

import android.os.Looper;

import com.im.protocol.buddy.BuddyProtocol;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.conversation.ConversationManager;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.a.velrilor.basesdk.im.group.message.GroupSetting;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyTacticsVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.GroupDetailMapResult;
import com.yy.a.velrilor.basesdk.im.group.message.UidCodeRequest;
import com.yy.a.velrilor.basesdk.im.group.message.AddBuddyVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyUpdateRes;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleUpdate;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleQuery;
import com.yy.a.velrilor.basesdk.im.group.message.GroupMemberUpdate;
import com.yy.a.velrilor.basesdk.im.group.message.SearchBuddyResV2;
import com.yy.a.velrilor.basesdk.im.group.message.VerifyUpdateEvent;
import com.yy.a.velrilor.basesdk.im.group.message.UidFlag;
import com.yy.a.velrilor.basesdk.im.group.message.QuestionAddBuddyRes;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.im.buddy.repository.converter.BuddyConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImBuddyOtherHandler extends com.im.dispatch.ImHandler {

    private ComponentHost services;

    public ImBuddyOtherHandler(Looper looper, ComponentHost services) {
        super(looper);
        this.services = services;
    }

    /**
     * Picks the event class by resCode. Codes 306 and 307 produce a BuddyUpdateRes, and any other
     * code produces an AddBuddyVerifyRes, both from the same seven arguments. For example, resCode
     * 306 posts BuddyUpdateRes and resCode 200 posts AddBuddyVerifyRes. The event is built even
     * when no EventListener is found, but it is then not posted.
     */
    @OnMessage(id = 42027)
    public void onReqAddBuddyVerifyRes(int resCode, long uid, int familyGroup, String remark, String leftMsg, String extra, int option) {
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        Logger.debug(this, "onReqAddBuddyVerifyRes--resCode==" + resCode);
        if (resCode == 307 || resCode == 306) {
            BuddyUpdateRes res = new BuddyUpdateRes(resCode, uid, familyGroup, remark, leftMsg, extra, option);
            if (eventListener != null) {
                eventListener.onEvent(res);
            }
        } else {
            AddBuddyVerifyRes res = new AddBuddyVerifyRes(resCode, uid, familyGroup, remark, leftMsg, extra, option);
            if (eventListener != null) {
                eventListener.onEvent(res);
            }
        }
    }

    /**
     * Only logs the peer id, op code and grp text; no event is posted.
     */
    @OnMessage(id = 42009)
    public void onAddBuddyPeerRes(long uid, byte op, String grp) {
        Logger.debug(this, "onAddBuddyPeerRes, peer id: %d, op code: %d, leftMsf: %s", uid, op, grp);
    }

    @OnMessage(id = 42014)
    public void onReqAddBuddyByScoreVerifyRes(int resCode, long uid, String smId, String text) {
    }

    /**
     * Wraps uid, success flag and addFriendRes in a MemberRoleQuery; the log labels the last value
     * as score.
     */
    @OnMessage(id = 42015)
    public void onReqAddBuddyByScoreRes(long uid, boolean ok, int addFriendRes) {
        Logger.debug(this, "onReqAddBuddyByScoreRes isOk " + ok + " score " + addFriendRes);
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new MemberRoleQuery(uid, ok, addFriendRes));
        }
    }

    /**
     * Same arguments as the score-based reply, but posted as MemberRoleUpdate, so the two replies
     * arrive as different event classes.
     */
    @OnMessage(id = 42030)
    public void onReqAddBuddyByJiFenRes(long uid, boolean ok, int res) {
        Logger.debug(this, "onReqAddBuddyByJiFenRes isOk " + ok + " score " + res);
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new MemberRoleUpdate(uid, ok, res));
        }

    }

    /**
     * Posts a UidFlag pairing the uid with the answer's success flag.
     */
    @OnMessage(id = 42017)
    public void onAnswerByQuestionRes(long uid, boolean ok) {
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new UidFlag(uid, ok));
        }
    }

    /**
     * Posts the result together with the question and answer text; all five values are logged
     * first.
     */
    @OnMessage(id = 42029)
    public void onReqAddBuddyByQuestionRes(long friendId, boolean isOk, int addFriendRes, String question, String answer) {
        Logger.debug(this, "zs ---friendId=" + friendId + ",isOk=" + isOk + ",addFriendRes=" + addFriendRes + ",question=" + question + ",answer=" + answer);
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new QuestionAddBuddyRes(friendId, isOk, addFriendRes, question, answer));
        }
    }

    @OnMessage(id = 42007)
    public void onRecvAddMeReq(long uid, String nickname, String leftMsg, String transCoded) {
    }

    @OnMessage(id = 42018)
    public void onAddBuddyRes(BuddyProtocol.UserInfo userInfo, int fid, int rank, int userInfoVersion, String remark) {
    }

    @OnMessage(id = 42013)
    public void onCheckScoreBeforeAddBuddyRes(long uid, boolean ok, int score) {
    }

    /**
     * Posts a GroupMemberUpdate with the byte status passed through unchanged.
     */
    @OnMessage(id = 42005)
    public void onSearchBuddyRes(int searchRes, long peerId, int familygroup, byte status) {
        Logger.debug(this, "onSearchBuddyRes searchRes" + searchRes);
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new GroupMemberUpdate(searchRes, peerId, familygroup, status));
        }
    }

    /**
     * Posts the peer's verification tactic, result code, question, answer and extra as one
     * BuddyTacticsVerifyRes.
     */
    @OnMessage(id = 42011)
    public void onGetBuddyTacticsVerifyRes(long uid, int tactic, int code, String question, String answer, String extra) {
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new BuddyTacticsVerifyRes(uid, tactic, code, question, answer, extra));
        }
    }

    /**
     * Same six fields as the get-tactic reply, but posted as VerifyUpdateEvent while the get reply
     * posts GroupSetting, keeping set and get results apart by class.
     */
    @OnMessage(id = 42043)
    public void onSetAddBuddyTacticResponse(int resCode, int tactic, String question, String answer, int score, boolean enabled) {
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new VerifyUpdateEvent(resCode, tactic, question, answer, score, enabled));
        }
    }

    @OnMessage(id = 42044)
    public void onGetMyAddBuddyTacticResponse(int resCode, int tactic, String question, String answer, int score, boolean enabled) {
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new GroupSetting(resCode, tactic, question, answer, score, enabled));
        }
    }

    /**
     * Version-2 search result: unlike 42005 it adds nickname and extra and carries status as an
     * int.
     */
    @OnMessage(id = 42016)
    public void onSearchBuddyResVer2(int searchRes, long peerId, int familyGroup, String nickname, String extra, int status) {
        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new SearchBuddyResV2(searchRes, peerId, familyGroup, nickname, extra, status));
        }
    }

    /**
     * Only resCode 200 posts an event; the UidCodeRequest carries the uid and the code argument.
     */
    @OnMessage(id = 42024)
    public void onDeleteBuddyRes(int resCode, long uid, int code) {
        if (resCode == 200) {
            EventListener eventListener = services.getComponentById(3, EventListener.class);
            if (eventListener != null) {
                eventListener.onEvent(new UidCodeRequest(uid, code));
            }
        }
    }

    /**
     * Adds one type-0 conversation per AddMeInfo, keyed on its uid and stamped with the current
     * time. An empty list adds nothing. The list must be non-null because toString is called on
     * it.
     */
    @OnMessage(id = 42020)
    public void onGetAddMeReqListRes(ArrayList<BuddyProtocol.AddMeInfo> addMeInfoArrayList) {
        Logger.debug("onGetAddMeReqListRes", addMeInfoArrayList.toString());
        ConversationManager conversationManager = services.getComponentById(
                102, ConversationManager.class);
        for (BuddyProtocol.AddMeInfo addMeInfo : addMeInfoArrayList) {
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.setType(0);
            conversationInfo.setTimestamp(addMeInfo.uid);
            conversationInfo.setLastMessageTime(System.currentTimeMillis());
            conversationManager.add(conversationInfo);
        }
    }

    /**
     * Maps each result to a conversation type: 0 gives type 4, 1 gives type 3, and any other value
     * is skipped by continue before anything is stored. For example, results [0, 2, 1] add two
     * conversations, of types 4 and 3.
     */
    @OnMessage(id = 42021)
    public void onGetPeerHandleMyAddFriendReqRes(ArrayList<BuddyProtocol.AddFriendReqResult> arrayList) {
        Logger.debug("onGetAddMeReqListRes", arrayList.toString());
        ConversationManager conversationManager = services.getComponentById(
                102, ConversationManager.class);

        for (BuddyProtocol.AddFriendReqResult item : arrayList) {
            ConversationInfo conversationInfo = new ConversationInfo();
            if (item.result == 0) {
                conversationInfo.setType(4);
            } else if (item.result == 1) {
                conversationInfo.setType(3);
            } else {
                continue;
            }
            conversationInfo.setTimestamp(item.uid);
            conversationInfo.setLastMessageTime(System.currentTimeMillis());
            conversationManager.add(conversationInfo);
        }
    }

    /**
     * Converts each UserLinkState through BuddyConverter.toBuddy into a new map under the same
     * uid, then posts it as a GroupDetailMapResult. The event is posted whatever resCode is, and
     * an empty input still posts an empty map.
     */
    @OnMessage(id = 42054)
    public void onImGetUserLinkStateRes(int resCode, Map<Long, BuddyProtocol.UserLinkState> map, String errReason) {
        Map buddyMap = new HashMap<>();
        for (Map.Entry<Long, BuddyProtocol.UserLinkState> entry : map.entrySet()) {
            buddyMap.put(entry.getKey(), BuddyConverter.toBuddy(entry.getValue()));
        }

        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new GroupDetailMapResult(buddyMap));
        }
    }

    /**
     * Pushed form of the link-state reply: same conversion and same GroupDetailMapResult, so
     * queried and pushed states reach subscribers through one event class.
     */
    @OnMessage(id = 42055)
    public void onImUserLinkStateNotify(Map<Long, BuddyProtocol.UserLinkState> map, String errReason) {
        Map buddyMap = new HashMap<>();

        for (Map.Entry<Long, BuddyProtocol.UserLinkState> entry : map.entrySet()) {
            buddyMap.put(entry.getKey(), BuddyConverter.toBuddy(entry.getValue()));
        }

        EventListener eventListener = services.getComponentById(3, EventListener.class);
        if (eventListener != null) {
            eventListener.onEvent(new GroupDetailMapResult(buddyMap));
        }
    }


}
