package com.im.db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.duowan.mobile.utils.Logger;
import com.im.outlet.ImModule;
import com.im.protobase.Packet;
import com.im.protocol.login.res.LoginRes;
import com.im.protocol.login.res.SyncTimeRes;
import com.im.protocol.model.BuddyTypes;
import com.im.protocol.model.GroupTypes;
import com.im.protocol.model.data.ChatMessage;
import com.im.net.data.model.ChatSeq;
import com.im.protocol.model.data.GroupMessage;
import com.im.net.data.model.ListItem;
import com.im.protocol.model.data.MessageBatch;
import com.im.protocol.packet.buddy.req.BlackListReq;
import com.im.protocol.packet.buddy.req.BuddySimpleInfoReq;
import com.im.protocol.packet.buddy.req.FriendExtraReq;
import com.im.protocol.packet.buddy.req.FriendStatusReq;
import com.im.protocol.packet.buddy.req.GroupExtraReq;
import com.im.protocol.packet.buddy.req.SettingsReq;
import com.im.protocol.packet.buddy.req.StrangerInfoReq;
import com.im.protocol.packet.buddy.req.UserInfoReq;
import com.im.protocol.packet.buddy.res.BuddyListRes;
import com.im.protocol.packet.chat.req.GchatReadInfoReq;
import com.im.e.b.packets.Packets.GroupMsgSync;
import com.im.protocol.packet.chat.req.GroupReadCheckReq;
import com.im.e.b.packets.Packets.GroupReadSyncReq;
import com.im.protocol.packet.chat.req.GroupUnreadReportReq;
import com.im.protocol.packet.chat.req.LoginPullMsgReq;
import com.im.protocol.packet.chat.req.PullNewMsgReq;
import com.im.protocol.packet.chat.req.ReadNotifyReq;
import com.im.protocol.packet.chat.req.ReadSeqReportReq;
import com.im.protocol.packet.chat.req.UploadReadSeq;
import com.im.protocol.packet.chat.res.ChatUnreadEvent;
import com.im.protocol.packet.chat.res.CheckGchatTokenRes;
import com.im.protocol.packet.chat.res.GchatUnreadRes;
import com.im.protocol.packet.chat.res.GroupMsgPopInfo;
import com.im.protocol.packet.chat.res.GroupMsgsRes;
import com.im.protocol.packet.chat.res.GroupReadNotify;
import com.im.protocol.packet.chat.res.GroupReadPush;
import com.im.protocol.packet.chat.res.GroupReadUpdate;
import com.im.protocol.packet.chat.res.GroupUnreadEvent;
import com.im.protocol.packet.chat.res.LoginPullMsgRes;
import com.im.protocol.packet.chat.res.MutualLoginSyncReadInfo;
import com.im.protocol.packet.chat.res.NewMsgNotify;
import com.im.protocol.packet.chat.res.NewMsgPullRes;
import com.im.protocol.packet.chat.res.SelfReadInfoRes;
import com.im.protocol.packet.chat.res.SendMsgRes;
import com.im.protocol.packet.group.req.GroupInfoReq;
import com.im.protocol.packet.group.req.GroupSettingsReq;
import com.im.protocol.packet.group.res.GroupListRes;
import com.im.util.BatchUtils;
import com.im.util.UidUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ImSyncHandler extends Handler {

	public static final int MSG_USER_LOGIN = 1;
	public static final int MSG_USER_LOGOUT = 2;
	private static final int MSG_IM_LOGIN_RES = 30001;
	private static final int MSG_IM_LOGIN_SYNC_TIME_RES = 30003;
	private static final int MSG_IM_LOGIN_PULL_MSG_RES = 41010;
	private static final int MSG_IM_TO_PULL_NEW_MSG = 41008;
	private static final int MSG_IM_NEW_MSG_PULL_RES = 41009;
	private static final int MSG_IM_SEND_MSG_RES = 41007;
	private static final int MSG_IM_UPLOAD_READ_SEQ = 80001;
	private static final int MSG_IM_MUTUAL_LOGIN_SYNC = 42031;
	private static final int MSG_IM_GROUP_LIST = 43004;
	private static final int MSG_IM_CHECK_GCHAT_TOKEN = 41014;
	private static final int MSG_IM_GCHAT_UNREAD_RES = 41015;
	private static final int MSG_IM_GROUP_MSG_POP_INFO = 41013;
	private static final int MSG_IM_GROUP_READ_INFO = 41012;
	private static final int MSG_IM_GROUP_READ_UPDATE = 41039;
	private static final int MSG_IM_GROUP_READ_NOTIFY = 41038;
	private static final int MSG_IM_GROUP_READ_PUSH = 41019;
	private static final int MSG_IM_BUDDYLIST = 42006;
	private static final int MSG_IM_SELF_READ_INFO_RES = 41004;
	private static final int MSG_IM_GROUP_MSG_SYNC = 80002;
	private static final int MSG_IM_NOTIFY_NEW_CHAT = 80003;
	protected static final int MSG_IM_NOTIFY_GROUP_READ = 80004;

	//时间差，用于校正本地与服务器的时间差异
	//服务器时间=系统时间-timeDiff
	private static int timeDiff = 0;
	//客户端序列号的基准值，每次需要更新
	private static int localSeqId = (int) (System.currentTimeMillis() / 1000);
	
	//序列号生成器
	private final static AtomicInteger taskIdGen = new AtomicInteger(0);
	private int deviceToken;

	private Context context;
	private MessageDatabase dbHelper;
	private int dbVersion;
	private long mySelf = 0;
	private Map<Integer, Packet> idleSyncMap = new TreeMap<Integer, Packet>();

	private Set<Long> buddySet = null;
	private Set<Long> blackSet = null;
	private Set<Long> strangerSet = null;

	private Map<Integer, Integer> group_buddy_map = null;//群成员关系，key是成员空间ID，value是群空间ID
	private ChatSeq maxSeq = null;

	public ImSyncHandler(Context context, int dbVersion, Looper looper) {
		super(looper);
		this.context = context;
		this.dbVersion = dbVersion;
	}

	@Override
	public void dispatchMessage(Message msg) {
		try {
			super.dispatchMessage(msg);
		} catch (Exception e) {
			Logger.log(this, e.getMessage(), e);
		} catch (Error e) {
			Logger.log(this, e.getMessage(), e);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_USER_LOGIN: {
				Object[] objs = (Object[]) msg.obj;
				String uidstr = (String) objs[0];
				boolean isCurrent4Buddy = (Boolean) objs[1];
				mySelf = Long.parseLong(uidstr);
				openDatabase(isCurrent4Buddy ? ("" + uidstr + "") : ("" + uidstr + ""));
			}
			break;
			case MSG_USER_LOGOUT:
				closeDatabase();
				break;
			case MSG_IM_LOGIN_RES: {
				processLoginRes(MSG_IM_LOGIN_RES, (LoginRes) msg.obj);
				break;
			}
			case MSG_IM_LOGIN_SYNC_TIME_RES: {
				processLoginSyncTimeRes(MSG_IM_LOGIN_SYNC_TIME_RES, (SyncTimeRes) msg.obj);
				break;
			}
			//userinfo_list/feeds/blacklist
			//ask when buddylist res event
			case MSG_IM_BUDDYLIST: {
				processBuddyListRes(MSG_IM_BUDDYLIST, (BuddyListRes) msg.obj);
				break;
			}
			case MSG_IM_LOGIN_PULL_MSG_RES: {
				processLoginPullMsgRes(MSG_IM_LOGIN_PULL_MSG_RES, (LoginPullMsgRes) msg.obj);
				break;
			}
			case MSG_IM_TO_PULL_NEW_MSG: {
				int msgId = MSG_IM_TO_PULL_NEW_MSG;
				processPullNewMsgNotify(msgId, (NewMsgNotify) msg.obj);
				break;
			}
			case MSG_IM_NEW_MSG_PULL_RES: {
				int msgId = MSG_IM_NEW_MSG_PULL_RES;
				processNewMsgPullRes(msgId, (NewMsgPullRes) msg.obj);
				break;
			}
			case MSG_IM_SEND_MSG_RES: {
				int msgId = MSG_IM_SEND_MSG_RES;
				processImSendMsgRes(msgId, (SendMsgRes) msg.obj);
				break;
			}
			case MSG_IM_UPLOAD_READ_SEQ: {
				int msgId = MSG_IM_UPLOAD_READ_SEQ;
				processUploadReadSeq(msgId, (UploadReadSeq) msg.obj);
				break;
			}
			case MSG_IM_MUTUAL_LOGIN_SYNC: {
				int msgId = MSG_IM_MUTUAL_LOGIN_SYNC;
				processMutualLoginSyncReadInfo(msgId, (MutualLoginSyncReadInfo) msg.obj);
				break;
			}
			case MSG_IM_GROUP_LIST: {
				int msgId = MSG_IM_GROUP_LIST;
				processGroupListRes(msgId, (GroupListRes) msg.obj);
				break;
			}
			case MSG_IM_CHECK_GCHAT_TOKEN: {
				int msgId = MSG_IM_CHECK_GCHAT_TOKEN;
				processGchatTokenRes(msgId, (CheckGchatTokenRes) msg.obj);
				break;
			}
			case MSG_IM_GCHAT_UNREAD_RES: {
				int msgId = MSG_IM_GCHAT_UNREAD_RES;
				processGchatUnreadRes(msgId, (GchatUnreadRes) msg.obj);
				break;
			}
			case MSG_IM_GROUP_MSG_POP_INFO: {
				int msgId = MSG_IM_GROUP_MSG_POP_INFO;
				processGroupMsgPopInfo(msgId, (GroupMsgPopInfo) msg.obj);
				break;
			}
			case MSG_IM_GROUP_READ_INFO: {
				int msgId = MSG_IM_GROUP_READ_INFO;
				processGroupReadInfo(msgId, (GroupMsgsRes) msg.obj);
				break;
			}
			case MSG_IM_GROUP_READ_UPDATE: {
				int msgId = MSG_IM_GROUP_READ_UPDATE;
				processGroupReadUpdate(msgId, (GroupReadUpdate) msg.obj);
				break;
			}
			case MSG_IM_GROUP_READ_NOTIFY: {
				int msgId = MSG_IM_GROUP_READ_NOTIFY;
				processGroupReadNotify(msgId, (GroupReadNotify) msg.obj);
				break;
			}
			case MSG_IM_GROUP_READ_PUSH: {
				int msgId = MSG_IM_GROUP_READ_PUSH;
				processGroupReadPush(msgId, (GroupReadPush) msg.obj);
				break;
			}
			case MSG_IM_SELF_READ_INFO_RES: {
				processSelfReadInfoRes(MSG_IM_SELF_READ_INFO_RES, (SelfReadInfoRes) msg.obj);
				break;
			}
			case MSG_IM_GROUP_MSG_SYNC: {
				int msgId = MSG_IM_GROUP_MSG_SYNC;
				processGroupMsgSyncRes(msgId, (GroupMsgSync) msg.obj);
				break;
			}
		}
	}

	public boolean isDbOpened() {
		return dbHelper == null ? false : true;
	}

	private void openDatabase(String dbname) {
		if (dbHelper != null) {
			String hasDbName = dbHelper.getDbName();
			if (!hasDbName.equals(dbname)) {
				Logger.log(this, "previous database name:" + hasDbName);
				closeDatabase();
				dbHelper = new MessageDatabase(context, dbname, dbVersion);
				computeDeviceToken();
			}
		} else {
			dbHelper = new MessageDatabase(context, dbname, dbVersion);
			computeDeviceToken();
		}
		if (dbHelper != null) {
			try {
				dbHelper.getWritableDatabase();
			} catch (Exception e) {
				Logger.log(this, "can not get writable database for:" + dbname);
				dbHelper = null;
			}
		}
	}

	private void closeDatabase() {
		if (dbHelper != null) {
			Logger.log(this, "close dbHelper: " + dbHelper.getDbName());
			dbHelper.close();
			dbHelper = null;
			maxSeq = null;
			buddySet = null;
			blackSet = null;
			group_buddy_map = null;
		}
	}

	private void computeDeviceToken() {
		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager)
					context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			Logger.log(this, "get telephone imei error:" + e.getMessage());
		} finally {
			deviceToken = (imei == null ? "" : imei).hashCode();
			Logger.log(this, "device token computed");
		}
	}

	private void processLoginRes(int msgId, LoginRes reply) {
		if (reply.resCode == 200 || reply.resCode == 202) {
			requestBlackList();
			requestGroupInfo();
		}
	}

	private void processLoginSyncTimeRes(int msgId, SyncTimeRes reply) {
		int preDiff = timeDiff;
		int curDiff = (int) (System.currentTimeMillis() / 1000) - reply.serverTime;
		timeDiff = curDiff;
		int tmpMax = 0;
		if (preDiff >= 0) {
			if (preDiff >= curDiff) {
				tmpMax = preDiff + reply.serverTime;
			} else {
				tmpMax = curDiff + reply.serverTime;
			}
		} else {
			if (curDiff >= 0) {
				tmpMax = curDiff + reply.serverTime;
			} else {
				tmpMax = reply.serverTime;
			}
		}
		localSeqId = tmpMax > localSeqId ? tmpMax : localSeqId;
		Logger.log(this, "processImLoginSyncTimeRes preDiff=%d,nowDiff=%d,srvTime=%d,localSeqId=%d", preDiff, curDiff, reply.serverTime, localSeqId);
	}

	//buddylist
	private void processBuddyListRes(int msgId, BuddyListRes savedata_buddylist) {
		buddySet = new HashSet<Long>();
		blackSet = new HashSet<Long>();
		strangerSet = new HashSet<Long>();

		for (Long uid : savedata_buddylist.blackList) {
			blackSet.add(uid);
		}
		Logger.log(this, "processImBuddyListRes blackSize/floderSize" + blackSet.size() + "/" + savedata_buddylist.folders.size());
		for (Map.Entry entry : savedata_buddylist.folders.entrySet()) {
			StringBuilder sb = new StringBuilder("processImBuddyListRes fid/fldName=" + entry.getKey() + "/" + savedata_buddylist.folderNames.get(entry.getKey()) + " : ");
			for (Long uid : ((BuddyTypes.Folder) entry.getValue()).uids) {
				sb.append(uid);
				sb.append("/");
				buddySet.add(uid);
			}
			Logger.log(this, sb.toString());
		}
		Logger.log(this, "processImBuddyListRes get some user info");
		requestFriendStatus();
		requestUserInfo(mySelf);
		requestSettings();
		requestFriendExtra();
		requestStrangerInfo();

		if (buddySet.size() > 0) {
			Map<Long, String> ctxArgs = new HashMap<Long, String>();
			int tskId = taskIdGen.getAndIncrement();
			ctxArgs.put(Long.valueOf(tskId), "taskId");
			Logger.log(this, "processImBuddyListRes get buddys simple info,context taskId=" + tskId);
			pullBuddyInfo(buddySet, ctxArgs);
		}

		requestGroupExtra();
		Logger.log(this, "processImBuddyListRes do dependency request or response");
		//1)post get offlinemsg
		doImLoginPullMsg();
		//3)read report
		//处理之前暂存在MAP中的依赖包
		UploadReadSeq idleUpRecord = (UploadReadSeq) idleSyncMap.remove(MSG_IM_UPLOAD_READ_SEQ);
		if (idleUpRecord != null) {
			processUploadReadSeq(MSG_IM_UPLOAD_READ_SEQ, idleUpRecord);
		}
		MutualLoginSyncReadInfo idleSync = (MutualLoginSyncReadInfo) idleSyncMap.remove(MSG_IM_MUTUAL_LOGIN_SYNC);
		if (idleSync != null) {
			processMutualLoginSyncReadInfo(MSG_IM_MUTUAL_LOGIN_SYNC, idleSync);
		}
	}

	private void processLoginPullMsgRes(int msgId, LoginPullMsgRes offline) {
		if (buddySet == null) {
			Logger.log(this, "processImLoginPullMsgRes not get buddys res");
			idleSyncMap.put(msgId, offline);
		} else {
			Map<Long, MessageBatch> tmp = new HashMap<Long, MessageBatch>();
			Pair<Long, Long> tmpReadValue;
			for (Map.Entry entry : offline.messages.entrySet()) {
				ChatSeq tmpSeq = null;
				long uid = (Long) entry.getKey();
				tmpReadValue = offline.readSeqs.get(uid);
				if (tmpReadValue != null) {
					tmpSeq = new ChatSeq(UidUtils.toInt(tmpReadValue.first),
							UidUtils.toInt(tmpReadValue.second));
					Logger.log(this, "processImLoginPullMsgRes uid=%d,readed seqId=%d,seqIdEx=%d", uid, tmpSeq.seqId, tmpSeq.seqIdEx);
				}
				if (buddySet.contains(uid)) {
					tmp.put(uid, (MessageBatch) entry.getValue());
					saveRecvMsg(uid, true, ((MessageBatch) entry.getValue()).messages, tmpSeq);
				} else {
					if (blackSet.contains(uid)) {//TODO 过滤掉黑名单
					} else {//取出陌生人消息，过滤掉系统删除帐户的消息，然后入库
						strangerSet.add(uid);
						ArrayList<ChatMessage> strangerMsg = new ArrayList<ChatMessage>();
						for (ChatMessage msg : ((MessageBatch) entry.getValue()).messages) {
							if (msg.status != 0) {
								strangerMsg.add(msg);
							} else {
								Logger.log(this, "one deleted friend msg,from uid/seqId:%d,%d", entry.getKey(), msg.localSeqId);
							}
						}
						if (strangerMsg.size() > 0) {
							((MessageBatch) entry.getValue()).messages = strangerMsg;
							tmp.put((Long) entry.getKey(), (MessageBatch) entry.getValue());
							saveRecvMsg(uid, false, strangerMsg, tmpSeq);
						}
					}
				}
			}
			offline.messages = tmp;
			ImModule.getInstance().notifyEvent(msgId, offline);
			updateMaxSeq(offline.maxSeqId, offline.maxSeqIdEx);
		}
	}

	private void processPullNewMsgNotify(int msgId, NewMsgNotify newMsgNotify) {
		Logger.log(this, "processImNewMsgNotify to pull online msg from server"
				+ ",notify seqId=%d,seqIdEx=%d", newMsgNotify.seqId, newMsgNotify.seqIdEx);
		refreshMaxSeq();
		if (maxSeq.seqId == 0 && maxSeq.seqIdEx == 0) {
			//登陆拉消息，补充20条消息
			maxSeq.seqId = newMsgNotify.seqId >= 20 ? newMsgNotify.seqId - 20 : 0;
			maxSeq.seqIdEx = newMsgNotify.seqIdEx;
			Logger.log(this, "processImNewMsgNotify to get more msg do login pull"
					+ " seqId=%d,seqIdEx=%d", maxSeq.seqId, maxSeq.seqIdEx);
			doImLoginPullMsg();
		} else {
			Logger.log(this, "processImNewMsgNotify to get newest msg pull"
					+ " seqId=%d,seqIdEx=%d", maxSeq.seqId, maxSeq.seqIdEx);
			doImPullNewMsg(maxSeq.seqId, maxSeq.seqIdEx);
		}
	}

	private void processNewMsgPullRes(int msgId, NewMsgPullRes newMsgPullRes) {
		Logger.log(this, "processImNewMsgPullRes save max seq and redispatch");
		ImModule.getInstance().notifyEvent(msgId, newMsgPullRes);
		for (Map.Entry<Long, MessageBatch> entry : newMsgPullRes.messages.entrySet()) {
			long uid = entry.getKey();
			if (buddySet.contains(uid)) {
				saveRecvMsg(uid, true, entry.getValue().messages, null);
			} else if (blackSet.contains(uid)) {//跳过黑名单消息
			} else {
				strangerSet.add(uid);
				saveRecvMsg(uid, false, entry.getValue().messages, null);
			}
		}
		updateMaxSeq(newMsgPullRes.maxSeqId, newMsgPullRes.maxSeqIdEx);
	}

	private void processImSendMsgRes(int msgId, SendMsgRes sendMsgRes) {
		long uid = UidUtils.toLong(sendMsgRes.peerUid);
		int sendTime = (int) ((System.currentTimeMillis() / 1000) - timeDiff);
		if (sendMsgRes.result == 0) {
			saveSendMsg(uid, true, sendMsgRes.result, sendMsgRes.localSeqId, sendTime);
		} else if (sendMsgRes.result == 0x0b || sendMsgRes.result == 0x0a) {
			saveSendMsg(uid, false, sendMsgRes.result, sendMsgRes.localSeqId, sendTime);
		}
	}

	private void processUploadReadSeq(int msgId, UploadReadSeq record) {
		if (buddySet == null) {
			Logger.log(this, "processUploadReadSeq not get buddys res");
			idleSyncMap.put(msgId, record);
		} else {
			long uid = record.peerUid;
			if (buddySet.contains(uid)) {
				saveReadInfo(uid, true, record.readSeq);
			} else {
				if (strangerSet.contains(uid)) {
					saveReadInfo(uid, false, record.readSeq);
				} else {
					Logger.log(this, "processUploadReadSeq not friend or stranger,uid=%d", uid);
				}
			}
			TreeMap<Integer, ChatSeq> call = new TreeMap<Integer, ChatSeq>();
			call.put(UidUtils.toInt(record.peerUid), record.readSeq);
			ReadSeqReportReq selfSubs = new ReadSeqReportReq(call);
			ImModule.getInstance().getChannel().send(selfSubs);
			ReadNotifyReq peerSubs = new ReadNotifyReq(UidUtils.toInt(record.peerUid), UidUtils.toInt(record.peerSeqId));
			ImModule.getInstance().getChannel().send(peerSubs);
		}
	}

	private void processMutualLoginSyncReadInfo(int msgId, MutualLoginSyncReadInfo mutualSync) {
		if (buddySet == null) {
			Logger.log(this, "processImMutualLoginSyncReadInfo not get buddys res");
			idleSyncMap.put(msgId, mutualSync);
		} else {
			long uid = UidUtils.toLong(mutualSync.peerUid);
			if (buddySet.contains(uid)) {
				saveSyncReadInfo(uid, true, mutualSync.localSeqId);
			} else {
				saveSyncReadInfo(uid, false, mutualSync.localSeqId);
			}
		}
	}

	private void processGroupListRes(int msgId, GroupListRes groupListRes) {
		////获得完整群列表
		group_buddy_map = new TreeMap<Integer, Integer>();
		Map<Integer, GroupTypes.GroupInfo> groupLists = groupListRes.groups;
		ArrayList<Integer> randomGroupSlots = new ArrayList<Integer>();
		//遍历群列表，取出群索引
		for (Map.Entry<Integer, GroupTypes.GroupInfo> entry : groupLists.entrySet()) {
			int gid = entry.getKey();
			randomGroupSlots.add(gid);
			group_buddy_map.put(gid, gid);
			GroupTypes.GroupInfo deepData = entry.getValue();
			ArrayList<Integer> rdMemSlots = new ArrayList<Integer>();
			for (Map.Entry<Integer, Integer> item : deepData.members.entrySet()) {
				int fid = item.getKey();
				Logger.log(this, "processImGroupListRes gid=%d,fid=%d", gid, fid);
				//过滤掉特殊值
				if (fid != 0 && fid != gid) {
					group_buddy_map.put(fid, gid);
					rdMemSlots.add(fid);
				}
			}
		}
		requestGroupSettings();
		GroupReadCheckReq groupReadCheck = new GroupReadCheckReq(deviceToken);
		ImModule.getInstance().getChannel().send(groupReadCheck);
	}

	private void processGchatTokenRes(int msgId, CheckGchatTokenRes checkTokenRes) {
		if (checkTokenRes.result == 0) {
			Logger.log(this, "check gchat token res:" + checkTokenRes.result + " to get readinfo from server");
			requestGchatReadInfo();
		} else if (checkTokenRes.result == 1) {
			Logger.log(this, "check gchat token res:" + checkTokenRes.result + " to get unreadinfo from server");
			reportUnreadInfo(getUnreadInfoList());
		}
	}

	private void processGroupMsgSyncRes(int msgId, GroupMsgSync syncRes) {
		for (ListItem info : syncRes.collection) {
			//维护本地更新时戳
			updateGroupReadInfo(info.gid, info.fid, info.readTime * 1000L * 1000);
		}
		ArrayList reportList = BatchUtils.split(syncRes.collection);
		if (reportList == null) {
			GroupMsgSync packet63 = new GroupMsgSync(deviceToken, syncRes.collection);
			ImModule.getInstance().getChannel().send(packet63);
			GroupReadSyncReq packet84 = new GroupReadSyncReq(0, syncRes.collection);
			ImModule.getInstance().getChannel().send(packet84);
		} else {
			for (ArrayList list : (ArrayList<ArrayList>) reportList) {
				GroupMsgSync packet63 = new GroupMsgSync(deviceToken, list);
				ImModule.getInstance().getChannel().send(packet63);
				GroupReadSyncReq packet84 = new GroupReadSyncReq(0, list);
				ImModule.getInstance().getChannel().send(packet84);
			}
		}
	}

	private void processGchatUnreadRes(int msgId, GchatUnreadRes gchatUnreadRes) {
		reportUnreadInfo(getUnreadInfoList());
	}

	private void processGroupMsgPopInfo(int msgId, GroupMsgPopInfo msgPopRes) {
		MessageDatabase.GroupReadInfo readInfo = new MessageDatabase.GroupReadInfo(msgPopRes.gid, msgPopRes.fid, msgPopRes.msgSum, msgPopRes.updateTime);
		cacheUnreadInfo(readInfo);
		Logger.log(this, "gid=%d,fid=%d,popinfo sumnum=%d updatetime=%d",
				msgPopRes.gid, msgPopRes.fid, msgPopRes.msgSum, msgPopRes.updateTime);
	}

	private void processGroupReadInfo(int msgId, GroupMsgsRes readInfo) {
		saveGroupMsgs(mySelf, readInfo.gid, readInfo.fid, readInfo.messages);
	}

	private void processGroupReadUpdate(int msgId, GroupReadUpdate readUpdate) {
		cacheGroupReadInfo(readUpdate.gid, readUpdate.fid, readUpdate.unreadMsgSum);
		long uid = UidUtils.toLong(readUpdate.senderUid);
		cacheGroupMsgs(mySelf, uid, readUpdate.gid, readUpdate.fid, readUpdate.unreadMsgSum, readUpdate.timeStamp, readUpdate.count);
		if (uid == mySelf) {
			updateGroupReadInfo(readUpdate.gid, readUpdate.fid, readUpdate.timeStamp);
		}
	}

	private void processGroupReadNotify(int msgId, GroupReadNotify notify) {
		updateGroupReadInfo(notify.gid, notify.fid, notify.readTimeStamp);
	}

	private void processGroupReadPush(int msgId, GroupReadPush push) {
		for (ListItem info : push.readInfos) {
			//维护本地更新时戳
			updateGroupReadInfo(info.gid, info.fid, info.readTime * 1000L * 1000);
		}
	}

	private void processSelfReadInfoRes(int msgId, SelfReadInfoRes selfRead) {
		cacheGroupMsgs(mySelf, mySelf, selfRead.gid, selfRead.fid, selfRead.unreadMsgSum, selfRead.timeStamp, selfRead.count);
		updateGroupReadInfo(selfRead.gid, selfRead.fid, selfRead.timeStamp);
	}

	///------------------------
	private void requestBlackList() {
		BlackListReq packet1100 = new BlackListReq();
		ImModule.getInstance().getChannel().send(packet1100);
	}

	private void requestGroupInfo() {
		GroupInfoReq packet1110 = new GroupInfoReq();
		ImModule.getInstance().getChannel().send(packet1110);
	}

	private void requestFriendStatus() {
		FriendStatusReq packet3000 = new FriendStatusReq();
		ImModule.getInstance().getChannel().send(packet3000);
	}

	private void requestSettings() {
		SettingsReq packet3010 = new SettingsReq();
		ImModule.getInstance().getChannel().send(packet3010);
	}

	private void requestFriendExtra() {
		FriendExtraReq packet3020 = new FriendExtraReq();
		ImModule.getInstance().getChannel().send(packet3020);
	}

	private void requestStrangerInfo() {
		StrangerInfoReq packet5001 = new StrangerInfoReq();
		ImModule.getInstance().getChannel().send(packet5001);
	}

	private void requestGroupExtra() {
		GroupExtraReq packet5003 = new GroupExtraReq();
		ImModule.getInstance().getChannel().send(packet5003);
	}

	private void requestGroupSettings() {
		GroupSettingsReq packet = new GroupSettingsReq();
		ImModule.getInstance().getChannel().send(packet);
	}

	private void requestUserInfo(long uid) {
		if (ImModule.getInstance() == null) {
			Logger.log(this, "error im module null");
			return;
		}
		if (ImModule.getInstance().getChannel() == null) {
			Logger.log(this, "error im channel null");
			return;
		}
		int seqId = UidUtils.toInt(uid);
		UserInfoReq packet4007 = new UserInfoReq(seqId);
		ImModule.getInstance().getChannel().send(packet4007);
	}

	private void pullBuddyInfo(Collection<Long> uids, Map<Long, String> ctxs) {
		if (uids != null) {
			int dataSize = 100 * 4;
			Map<Integer, String> argMap = new TreeMap<Integer, String>();
			if (ctxs != null) {
				for (Map.Entry<Long, String> entry : ctxs.entrySet()) {
					//每个Map元素分配4字节用于描述其参数，另外name自己的长度要加上
					dataSize += 4;
					String str = entry.getValue();
					if (str != null) {
						dataSize += str.length();
					}
					argMap.put(UidUtils.toInt(entry.getKey()), entry.getValue());
				}
			}
			if (dataSize >= 8172) {
				Logger.log(this, "error args overload");
				return;
			}
			ArrayList<ArrayList<Integer>> fids = BatchUtils.splitUids(uids);
			if (fids != null) {
				for (ArrayList<Integer> item : fids) {
					BuddySimpleInfoReq packet4008 = new BuddySimpleInfoReq(item, argMap);
					ImModule.getInstance().getChannel().send(packet4008);
				}
			}
		} else {
			Logger.log(this, "noting to do");
		}
	}

	private void requestGchatReadInfo() {
		GchatReadInfoReq packet = new GchatReadInfoReq();
		ImModule.getInstance().getChannel().send(packet);
	}

	private void doImLoginPullMsg() {
		refreshMaxSeq();
		Logger.log(this, "doImLoginPullMsg to pull offline msg from server,seqId=%d,seqIdEx=%d", maxSeq.seqId, maxSeq.seqIdEx);
		//筛选拉取内容
		List<Integer> filterCheckList = UidUtils.toInts(filterOnlineSet(buddySet));
		if (filterCheckList == null) {
			//对端列表重新指定为空
			LoginPullMsgReq packet4106 = new LoginPullMsgReq(UidUtils.toInt(mySelf), maxSeq.seqId, maxSeq.seqIdEx, new ArrayList<Integer>(0));
			ImModule.getInstance().getChannel().send(packet4106);
		} else {
			ArrayList checkList = BatchUtils.split(filterCheckList);
			if (checkList == null) {// fits in one request
				checkList = new ArrayList<>(Collections.singletonList(filterCheckList));
			}
			for (ArrayList item : (ArrayList<ArrayList>) checkList) {
				LoginPullMsgReq packet4106 = new LoginPullMsgReq(UidUtils.toInt(mySelf), maxSeq.seqId, maxSeq.seqIdEx, item);
				ImModule.getInstance().getChannel().send(packet4106);
			}
		}
	}

	private void doImPullNewMsg(long seqId, long seqIdEx) {
		if (seqId < 0 || seqId > UidUtils.maxValue()
				|| seqIdEx < 0 || seqIdEx > UidUtils.maxValue()) {
			Logger.log(this, "pullImMsg: SeqId=%d SeqIdEx=%d invalid", seqId, seqIdEx);
			return;
		}
		int seqid = UidUtils.toInt(seqId);
		int seqidex = UidUtils.toInt(seqIdEx);
		PullNewMsgReq packet4108 = new PullNewMsgReq(seqid, seqidex);
		ImModule.getInstance().getChannel().send(packet4108);
	}

	private ArrayList<MessageDatabase.GroupReadInfo> getUnreadInfoList() {
		Map<Integer, MessageDatabase.GroupReadInfo> gChatReadInfos = dbHelper.loadGroupReadInfos();
		ArrayList<MessageDatabase.GroupReadInfo> readInfoList = new ArrayList<MessageDatabase.GroupReadInfo>();
		MessageDatabase.GroupReadInfo cacheInfo = null;
		for (Map.Entry<Integer, Integer> entry : group_buddy_map.entrySet()) {
			cacheInfo = gChatReadInfos.get(entry.getKey());
			if (cacheInfo != null) {
				readInfoList.add(cacheInfo);
			} else {
				readInfoList.add(new MessageDatabase.GroupReadInfo(entry.getValue(), entry.getKey(), 0, 0));
			}
		}
		return readInfoList;
	}

	private void reportUnreadInfo(ArrayList<MessageDatabase.GroupReadInfo> readInfoList) {
		//去掉多余的部分，放到最后
		final ArrayList<MessageDatabase.GroupReadInfo> tmp = new ArrayList<MessageDatabase.GroupReadInfo>();
		MessageDatabase.GroupReadInfo cacheInfo;
		for (int i = 0; i < readInfoList.size(); ++i) {
			cacheInfo = readInfoList.get(i);
			if (i >= 50) {
				tmp.add(cacheInfo);
			} else {
				sendUnreadReport(cacheInfo.gid, cacheInfo.fid, cacheInfo.msgSum, cacheInfo.updateTime);
			}
		}
		if (!tmp.isEmpty()) {
			this.postDelayed(new Runnable() {
				@Override
				public void run() {
					reportUnreadInfo(tmp);
				}
			}, 2000);
		}
	}

	private void sendUnreadReport(int gid, int fid, int msgSum, long updateTime) {
		GroupUnreadReportReq packet = new GroupUnreadReportReq(gid, fid, 20, msgSum, (int) updateTime);
		ImModule.getInstance().getChannel().send(packet);
	}

	//更新最大拉取序列id
	private void updateMaxSeq(int seqId, int seqIdEx) {
		if (maxSeq != null) {
			Logger.log(this, "previous seqId=%d,seqIdEx=%d", maxSeq.seqId, maxSeq.seqIdEx);
			if (seqId > maxSeq.seqId) {
				maxSeq.seqId = seqId;
				maxSeq.seqIdEx = seqIdEx;
				dbHelper.saveMaxSeq(maxSeq);
			} else if (seqId == maxSeq.seqId && seqIdEx > maxSeq.seqIdEx) {
				maxSeq.seqId = seqId;
				maxSeq.seqIdEx = seqIdEx;
				dbHelper.saveMaxSeq(maxSeq);
			} else {
				Logger.log(this, "server max seqId=%d,seqIdEx=%d", seqId, seqIdEx);
			}
		} else {
			Logger.log(this, "current max seq null,error!");
		}
	}

	//维护一份当前maxSeq缓存
	private void refreshMaxSeq() {
		if (maxSeq == null) {
			Logger.log(this, "current max seq null");
		} else {
			Logger.log(this, "current max seqId=%d,seqIdEx=%d", maxSeq.seqId, maxSeq.seqIdEx);
		}
		maxSeq = dbHelper.loadMaxSeq(maxSeq);
	}

	private Set<Long> filterOnlineSet(Set<Long> buddySet) {
		return dbHelper.getUnreadUids(buddySet);
	}

	//保存发送消息
	private void saveSendMsg(long uid, boolean isBuddy, byte status, int localSeqId, int sendTime) {
		Logger.log(this, "save send msg,toUid=%d,isBuddy=%b,localSeqId=%d,sendTime=%d",
				uid, isBuddy, localSeqId, sendTime);
		Pair<Integer, ChatMessage> unReadNum = dbHelper.insertMessage(uid, isBuddy, status, localSeqId, sendTime);
		Logger.log(this, "save send msg,toUid=%d,unReadNum=%d,lastReadMsg localSeqId=%d sendTime=%d",
				uid, unReadNum.first, unReadNum.second.localSeqId, unReadNum.second.sendTime);
		ImModule.getInstance().notifyEvent(MSG_IM_NOTIFY_NEW_CHAT, new ChatUnreadEvent(uid, unReadNum.first,
				unReadNum.second));
	}

	//插入新消息
	private void saveRecvMsg(long uid, boolean isBuddy,
							 ArrayList<ChatMessage> records, ChatSeq readSeq) {
		Logger.log(this, "save recv msg,toUid=%d,isBuddy=%b,size=%d",
				uid, isBuddy, records.size());
		Pair<Integer, ChatMessage> unReadNum = dbHelper.insertMessages(uid,
				isBuddy, records, readSeq);
		Logger.log(this, "save recv msg,toUid=%d,unReadNum=%d,lastReadMsg localSeqId=%d sendTime=%d",
				uid, unReadNum.first, unReadNum.second.localSeqId, unReadNum.second.sendTime);
		ImModule.getInstance().notifyEvent(MSG_IM_NOTIFY_NEW_CHAT, new ChatUnreadEvent(uid, unReadNum.first,
				unReadNum.second));
	}

	//upload seq update local msg
	private void saveReadInfo(long peerUid, boolean isBuddy, ChatSeq readInfo) {
		Logger.log(this, "upload and update msg readinfo,toUid=%d,isBuddy=%b,seqId=%d,seqIdEx=%d",
				peerUid, isBuddy, readInfo.seqId, readInfo.seqIdEx);
		Pair<Integer, ChatMessage> unReadNum = dbHelper.markMessagesRead(peerUid,
				isBuddy, readInfo);
		Logger.log(this, "upload and update msg readinfo,toUid=%d,unReadNum=%d,lastReadMsg localSeqId=%d sendTime=%d",
				peerUid, unReadNum.first, unReadNum.second.localSeqId, unReadNum.second.sendTime);
		ImModule.getInstance().notifyEvent(MSG_IM_NOTIFY_NEW_CHAT, new ChatUnreadEvent(peerUid, unReadNum.first,
				unReadNum.second));
	}

	//接收同步信息
	private void saveSyncReadInfo(long peerUid, boolean isBuddy, int readTimeStamp) {
		Logger.log(this, "recv sync readinfo and update to local,toUid=%d,isBuddy=%b,localSeqId=%d",
				peerUid, isBuddy, readTimeStamp);
		Pair<Integer, ChatMessage> unReadNum = dbHelper.markReadByLocalSeqId(peerUid,
				isBuddy, readTimeStamp);
		Logger.log(this, "recv sync readinfo and update to local,toUid=%d,unReadNum=%d,lastReadMsg localSeqId=%d sendTime=%d",
				peerUid, unReadNum.first, unReadNum.second.localSeqId, unReadNum.second.sendTime);
		ImModule.getInstance().notifyEvent(MSG_IM_NOTIFY_NEW_CHAT, new ChatUnreadEvent(peerUid, unReadNum.first,
				unReadNum.second));
	}

	//cache unread info
	private void cacheUnreadInfo(MessageDatabase.GroupReadInfo info) {
		dbHelper.saveGroupReadInfo(info);
	}

	private void cacheGroupReadInfo(int slotId, int slotIdEx, long timeStamp) {
		dbHelper.incrementGroupMsgSum(slotId, slotIdEx, timeStamp);
	}

	private void updateGroupReadInfo(int gid, int fid, long readTimeStamp) {
		int unReadNum = dbHelper.markGroupMessagesRead(gid, fid, readTimeStamp);
		Logger.log(this, "update group msg readinfo,gid=%d,fid=%d,readTimeStamp=%d",
				gid, fid, readTimeStamp);
		ImModule.getInstance().notifyEvent(MSG_IM_NOTIFY_GROUP_READ,
				new GroupUnreadEvent(gid, fid, unReadNum, readTimeStamp));
	}

	private void saveGroupMsgs(long mySelf, int slotId, int slotIdEx,
							   ArrayList<GroupMessage> msgs) {
		Logger.log(this, "save group msgs and update readinfo,gid=%d,fid=%d,size=%d",
				slotId, slotIdEx, msgs.size());
		Pair<Integer, Long> output = dbHelper.insertGroupMessages(mySelf, slotId, slotIdEx, msgs);
		Logger.log(this, "save group msgs and update readinfo,gid=%d,fid=%d,unReadNum=%d,readTimeStamp=%d",
				slotId, slotIdEx, output.first, output.second);
		ImModule.getInstance().notifyEvent(MSG_IM_NOTIFY_GROUP_READ,
				new GroupUnreadEvent(slotId, slotIdEx, output.first, output.second));
	}

	private void cacheGroupMsgs(long mySelf, long peerSlotId, int slotId, int slotIdEx,
								int unreadMsgSum, long timeStamp, int count) {
		dbHelper.insertGroupMessage(mySelf, peerSlotId, slotId, slotIdEx, unreadMsgSum, timeStamp, count);
	}
}
