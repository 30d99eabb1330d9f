/*
 * Listener contracts for PK rooms: room state, user changes, gifts and gift broadcasts, recommend
 * and follow lists, combat teams, punish menus, extra panels, anchor finding, channel shows,
 * awards, task and punish broadcasts, noble broadcasts, channel text, act effects, log upload and
 * profile gift views. Values come as the pk view objects or the Gift, Anchor and ChannelText
 * types, or as plain ids, ints and strings. No interface has a default method.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.gift.model.Gift;
import com.yy.a.appmodel.live.Anchor;
import com.yy.app.appmodel.pk.viewobject.PkActEffect;
import com.yy.app.appmodel.pk.viewobject.PkShowInfo;
import com.yy.app.appmodel.pk.viewobject.PkViewObject;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.app.appmodel.pk.viewobject.PkCombatTeamList;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.widget.gift.ComboGiftInfo;

import java.util.List;

public interface PkCallback {

    public static interface PkInfo{
        void onPkInfo(PkRoomState state);
    }

	public static interface PkDataChanged{
		void onPkUserChanged();
	}

	public static interface PkGift{
		void onPkGift(List<Gift> gift);
		void onPkShowGetGiftPackage(String name);
	}

	public static interface PkSendGift{
		void onPkSendGiftBroadcast(PkViewObject po);
		void onPkSendGift(int x, String name, int msgsub, int cType, String content);
	}
	/**
	 *PK邀请主播
	 */
    public static interface PKRecommendAndFollowUser{
    	/**
    	 * Recommended and followed users come as two PkUserItem lists. Following and checking an
    	 * anchor each report a pk id, a type and a uid.
    	 */
    	void onPKRecommendAndFollowUser(List<PkUserItem> recommend, List<PkUserItem> follow);
    	void onFollowAnchor(long pkId, long type, long uid);
    	void onCheckAnchor(long pkId, long type, long uid);
    }
    public static interface PKNewRecommendAndFollowUser{
    	/**
    	 * Repeats only the list method of PKRecommendAndFollowUser, with the same signature.
    	 */
    	void onPKRecommendAndFollowUser(List<PkUserItem> recommend, List<PkUserItem> follow);
    }
    
    public static interface PKJoinCombatTeam{
    	/**
    	 * Two kinds of team list share PkCombatTeamList. Joining reports pkId, userId, a join
    	 * value and a success flag.
    	 */
    	void onPkCombatTeamList(PkCombatTeamList pccl);
    	void onPkCombatTeam20List(PkCombatTeamList pccl);
    	void onJoinCombatTeam(long pkId, long userId, long join, boolean isSuc);
    	void onGetMySupportTeamRes(long userId, long code);
    	void onNobleJoinCombatTeam(int msgsub, int x, int y, long pkId, int loginUid);
    }

    public static interface PKPunishMenu{
    	void onPkPunishMenu(String menuId);
    }

    public static interface PkExtraPanelOption{
        /**
         * Each panel method takes a show flag; the combo button also gets the ComboGiftInfo to
         * show.
         */
        void onMorePanel(boolean show);
        void onGiftPanel(boolean show);
        void onShowComboGiftButton(boolean show, ComboGiftInfo info);
    }

    public static interface PKFindAnchor{
        /**
         * Anchor search failure passes nothing, and success passes a list of Anchor.
         */
        void onAnchorListFail();
        void onAnchorListResult(List<Anchor> list);
    }

    public static interface PkShakeGift{
    	void onPkShakeGift(int msgsub, String text);
    }
    
    public static interface PKGiftAmout{
    	void onGiftAmout(long amout, String name, long loginUid, long msgsub, String content);
    }
    	
    public static interface PkChannelShow{
    	void onPkChannelShow(PkShowInfo info);
    	void onPkChannelGiftShow(long giftCount, long msgsub, String text, String content);
    }
    public static interface PkChannelActShow{
    	void onPkChannelActShow(PkShowInfo info);
    }
    
    public static interface PkFlowPacket{
    	void onPkFlowPacketArrived(int count);
    }

    public static interface PkAwardInfo{
    	/**
    	 * Gets a result flag, an int id and a Gift.
    	 */
    	void onGetAwardInfoResult(boolean b, int id10, Gift g);
    }

    public static interface PkTaskBroadcast{
    	/**
    	 * Task and punish broadcasts both carry the session id and the login uid; the punish
    	 * broadcast adds a pk id.
    	 */
    	void onPkTaskBroadcast(long lSessionId, long time, long loginUid);
    	void onPkPunishBroadcast(long pkId, long loginUid, long lSessionId);
    }

    public static interface PkJoinOrConcernBro{
    	void onJoinOrConcernBroadcast(long pkId, long type, long uid, String textStart, String iconUrl, long textEnd);
    }

    public static interface PkNobleEnterChannelBro{
    	void onNobleEnterChannel(long msgsub, String text);
    }

    public static interface OpenPkNobleBroadcast{
    	/**
    	 * pkId is an int here while lSessionId comes as a String.
    	 */
    	void onOpenPkNobleBroadcast(int pkId, String lSessionId, String jumpUrl);
    }
    
    public static interface GetFastGift{
    	void onGetFastGift(int recommend, int follow);
    }

    public static interface PkChannelText{
		void onAddNewChannelText(ChannelText text);
	}

    public static interface PKActEfftct{
    	void onActEffect(PkActEffect pke);
    }

	public interface AppLogUpload {
        /**
         * A log upload names the uid and a path string.
         */
        void onAppLogUpload(long uid, String ftpPath);
    }
	
	public static interface PkAcquireActPacket{
		void onAcquireState(int code);
	}

    public static interface ProfileShowGiftView {
        /**
         * Success and failure each pass a tip string.
         */
        void onProSuccess(String tip);

        void onProFailure(String tip);
    }
}
