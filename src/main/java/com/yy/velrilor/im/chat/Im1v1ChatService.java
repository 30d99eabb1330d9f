/*
 * Keeps the local one-to-one chat store in step with the IM server, and sends outgoing chat
 * messages. IM protocol callbacks run on a dedicated worker thread. They reload or seed the
 * tracked sequence pair, pull messages from it, and split each batch per buddy. They then save the
 * messages, mark reads and refresh the session list. Outgoing text gets a local sequence id from a
 * static counter, is recorded as pending, saved and shown in the session, then sent by a task
 * delayed one second; image and voice messages upload their file first. onHostAttached must run
 * before most methods, because it fills the host, account, event bus and chat component that the
 * rest of the class reads.
 */
package com.yy.velrilor.im.chat;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Pair;

import com.duowan.mobile.utils.ClickUtils;
import com.duowan.mobile.utils.FileNameUtil;
import com.duowan.mobile.utils.FileUtil;
import com.im.dispatch.ImHandler;
import com.im.outlet.ImOutlet;
import com.im.outlet.imchat.ImChatMsgSender;
import com.im.protocol.buddy.BuddyProtocol;
import com.im.protocol.model.chat.ChatMessage;
import com.im.protocol.model.chat.PeerChatMessages;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.app.velrilor.basesdk.data.params.FlagParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.chat.ChatView;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.a.velrilor.basesdk.im.chat.bean.MaxSeqInfo;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgMapEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.RefreshEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.SendResultEvent;
import com.yy.a.velrilor.basesdk.im.event.CloseEvent;
import com.yy.a.velrilor.basesdk.im.event.OpenEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.a.velrilor.basesdk.im.message.MessageView;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.a.velrilor.frameworks.utils.network.Callback;
import com.yy.a.velrilor.frameworks.utils.network.NetworkManager;
import com.yy.a.velrilor.frameworks.utils.thread.ScheduledTaskRunner;
import com.yy.a.velrilor.im.ChatController;
import com.yy.a.velrilor.im.ImStatusListener;
import com.yy.a.velrilor.im.chat.msgdb.manager.ChatManager;
import com.yy.a.velrilor.im.chat.di.component.ChatComponent;
import com.yy.a.velrilor.im.chat.di.component.DaggerChatComponent;
import com.yy.a.velrilor.im.chat.di.module.ChatModule;
import com.yy.a.velrilor.im.chat.convert.MsgInfoMapper;
import com.yy.a.velrilor.im.chat.convert.MsgPartitioner;
import com.yy.a.velrilor.im.uploadMedia.media.Md5Utils;
import com.yy.a.velrilor.im.uploadMedia.media.UrlGenerator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 单聊数据服务。
 * <p/>
 * 处理拉取消息数据逻辑。
 */
public class Im1v1ChatService extends ComponentManager implements ComponentHandler, ChatView, ChatController {

    HandlerThread chatWorkerThread = new HandlerThread("CHAT_WORKER_THREAD");
    ImHandler imListener;
    /**
     * Tracked pull position as a (maxSeq1, maxSeq2) pair, compared first on maxSeq1 and then on
     * maxSeq2. It is null until a store query or notify fills it, and CloseEvent sets it back to
     * null; (0, 0) is treated like null by the notify handlers.
     */
    MaxSeqInfo currentSeq;
    /**
     * Set in onHostAttached together with the next three fields (component ids 0, 2 and 3); null
     * until then.
     */
    ComponentHost serviceLocator;
    SdkContext appContext;
    LoginApi accountManager;
    EventBus eventBus;
    @Inject
    ChatManager chatStore;
    ChatComponent chatController;
    /**
     * Per buddy, the highest (globSeqid, globSeqIdEx) of the last batch handled for that buddy in
     * handleIm1v1Msg; syncBuddyMsgState uploads it and markRead(uid, 16) removes it afterwards.
     */
    private Map<Long, Pair<Long, Long>> readedSeqMap = new HashMap<>();
    /**
     * Per buddy, messages created locally by sendMessageToPeer; handed to MsgPartitioner with each
     * incoming batch and dropped by markRead(uid, 16).
     */
    private Map<Long, List<Im1v1MsgInfo>> pendingMsgMap = new HashMap<>();
    /**
     * Last state passed to markRead for each buddy; isSendingState reads 17 as true and treats a
     * missing entry as 16.
     */
    private Map<Long, Integer> buddyStateMap = new HashMap<>();
    /**
     * elapsedRealtime of the last send that isSendTooFrequent let through; rejected attempts leave
     * it unchanged.
     */
    private long lastActionTime;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static local sequence counter shared by all instances. 0 means unseeded; open and close
     * events reset it to 0 and sendMessageToPeer reseeds it. syncMultiDevicesMsgState also sends
     * its current value.
     */
    public static long seqCounter;



    /**
     * Registers the interfaces, starts the worker thread and registers the IM handler; the
     * host-dependent fields stay null until onHostAttached.
     */
    public Im1v1ChatService(Component host) {
        super(host);
        initChatListeners();
    }

    private void initChatListeners() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(ChatView.class);
        registerComponentClass(ChatController.class);

        // HandlerThread.getLooper returns null for a thread that was never started, so start must
        // come before the ImHandler is built on its Looper.
        chatWorkerThread.start();

        // Each annotated method is bound to the numeric protocol message id in its annotation and
        // receives that message's decoded fields.
        imListener = new ImHandler(chatWorkerThread.getLooper()) {

            @ImHandler.OnMessage(id = 42006)
            public void onImGetBuddyListRes(ArrayList<Long> blockUid, ArrayList<Long> blankUid,
                                            Map<Integer, BuddyProtocol.GroupBuddyList> buddyList, Map<Integer, String> folderList) {

                Logger.info(
                        "ChatService",
                        "onImGetBuddyListRes blockUid = %d, blankUid = %d, buddyList = %d, folderList = %d",
                        CollectionUtils.size(blockUid), CollectionUtils.size(blankUid), CollectionUtils.size(buddyList),
                        CollectionUtils.size(folderList));

                // A buddy list response only logs its sizes, then starts an offline pull;
                // pullOfflineMsgs returns early unless the account is logged in.
                pullOfflineMsgs();
            }

            // Login pull response: unlike the 41009 handler it does not touch currentSeq first,
            // and it passes the per-buddy read maxima so handleIm1v1Msg can mark those ranges
            // read.
            @ImHandler.OnMessage(id = 41010)
            public void onPullLoginImMessage(long seqid, long seqidleft, Map<Long, PeerChatMessages> chatMsg,
                                             Map<Long, Pair<Long, Long>> readMaxSeq) {
                Logger.info("ChatService", "[tm] onPullLoginImMessage seqSrv ==" + seqid + "seqSrvEx == " + seqidleft);
                handleIm1v1Msg(chatMsg, readMaxSeq);
            }

            @ImHandler.OnMessage(id = 41007)
            public void onSendChatMsgRes(long buddyId, long seqId, byte seqExtra, int code, String alertMsg,
                                         long globSeqId, long globSeqIdEx) {
                Logger.info(
                        "ChatService",
                        "onSendChatMsgRes receiverUid = " + buddyId + ", seqId = " + seqId + ", GlobSeqId = "
                                + globSeqId + ", GlobSeqIdEx = " + globSeqIdEx + ", resCode = " + code
                                + ", textType = " + seqExtra + ", alertText = " + alertMsg);
                // Code 0 posts success and stores the server-assigned global pair against the
                // local seqId. Any other code posts failure with the alert text and sets the
                // stored type to 32, the same value sendMessageToPeer uses as sendType when
                // offline.
                if (0 == code) {
                    postSendResultEvent(true, code, buddyId, seqId, "");
                    chatStore.updateMsgSeq(buddyId, seqId, globSeqId, globSeqIdEx);
                } else {
                    postSendResultEvent(false, code, buddyId, seqId, alertMsg);
                    chatStore.updateMsgType(buddyId, seqId, 32);
                }
            }

            @ImHandler.OnMessage(id = 41018)
            public void onSendImChatTimeout(long buddyId, long seqid, long exseqid) {
                // A timeout is reported like a failed send, with code -1 and empty alert text.
                Logger.info("ChatService", "onSendImChatTimeout peerUid = " + buddyId + ", localSeqId = " + seqid);
                postSendResultEvent(false, -1, buddyId, seqid, "");
                chatStore.updateMsgType(buddyId, seqid, 32);

            }

            @ImHandler.OnMessage(id = 41020)
            public void onNewMsgAndReadInfoNotify(final long seqid, final long seqidex, long lastestSyncBuddyUid,
                                                  long lastestSyncReadSeqId) {

                // Reloads currentSeq from the store first, then decides inside the callback which
                // pull to start.
                queryMaxSeqThen(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(
                                "ChatService",
                                "onNewMsgAndReadInfoNotify seqid = " + seqid + ", seqidex = "
                                        + seqidex + ", lastestSyncBuddyUid = " + lastestSyncBuddyUid
                                        + ", lastestSyncReadSeqId = " + lastestSyncReadSeqId);
                        // Seeds from the notified id, 20 below it and floored at 0. Example: seqid
                        // 100 and seqidex 7 give the pair (80, 7) and a login pull; seqid 15 gives
                        // (0, 7).
                        if (null == currentSeq
                                || (null != currentSeq && currentSeq.maxSeq1 == 0 && currentSeq.maxSeq2 == 0)) {
                            Logger.info("ChatService", "onNewMsgAndReadInfoNotify current is NULL or currentseq  = "
                                    + currentSeq);

                            currentSeq = new MaxSeqInfo(1);
                            currentSeq.maxSeq1 = (int) (seqid >= 20 ? seqid - 20 : 0L);
                            currentSeq.maxSeq2 = seqidex;
                            Logger.info("ChatService",
                                    "onNewMsgAndReadInfoNotify currentseq null to pull seq = " + currentSeq.maxSeq1
                                            + ", seqex = " + currentSeq.maxSeq2 + ", userid = "
                                            + accountManager.getUid());

                            pullMsgFromServer(accountManager.getUid(), currentSeq.maxSeq1, currentSeq.maxSeq2,
                                    null);

                        } else {
                            // With a usable stored pair, pullMsgsFromCurrentSeq picks between the
                            // incremental pull and the login pull.
                            pullMsgsFromCurrentSeq();
                        }
                    }
                });
            }

            @ImHandler.OnMessage(id = 41008)
            public void onNewMsgNotify(long seqid, long seqidex) {
                Logger.info("ChatService", "onNewMsgNotify seqId = " + seqid + ", seqIdex = " + seqidex);
                // Same seeding as the 41020 handler, but it uses the in-memory currentSeq without
                // reloading it from the store.
                if (null == currentSeq || (null != currentSeq && currentSeq.maxSeq1 == 0 && currentSeq.maxSeq2 == 0)) {
                    Logger.info("ChatService", "onNewMsgNotify current is NULL or mCurrentSeq = " + currentSeq);

                    currentSeq = new MaxSeqInfo(1);
                    currentSeq.maxSeq1 = (int) (seqid >= 20 ? seqid - 20 : 0L);
                    currentSeq.maxSeq2 = seqidex;
                    Logger.info("ChatService", "onNewMsgNotify currentseq null to pull seq = " + currentSeq.maxSeq1
                            + ", seqex = " + currentSeq.maxSeq2);
                    pullMsgFromServer(accountManager.getUid(), currentSeq.maxSeq1, currentSeq.maxSeq2, null);
                } else {
                    Logger.info("ChatService", "onNewMsgNotify mCurrentSeq.maxSeq1 = " + currentSeq.maxSeq1
                            + ", mCurrentSeq.maxSeq2 = " + currentSeq.maxSeq2);
                    // Goes straight to the incremental pull even when one half of the pair is 0,
                    // whereas pullMsgsFromCurrentSeq sends such a pair to the login pull.
                    ImChatMsgSender.pullImMsg(currentSeq.maxSeq1, currentSeq.maxSeq2);
                }
            }

            @ImHandler.OnMessage(id = 41009)
            public void onPullImChatMsgRes(long seqid, long seqidleft, Map<Long, PeerChatMessages> chatMsg) {
                Logger.info("ChatService", "onPullImChatMsgRes msgs = %s", chatMsg.toString());
                // updateSeqInfo runs before handleIm1v1Msg. An empty batch can lower currentSeq to
                // the server pair; a non-empty batch leaves it to handleIm1v1Msg to raise it.
                // readMaxSeq is null here, so no server read ranges are applied.
                updateSeqInfo(seqid, seqidleft, chatMsg);
                handleIm1v1Msg(chatMsg, null);
            }

            @ImHandler.OnMessage(id = 80003)
            public void onImChatUnReadNumMsg(long uid, int unReadMsgNum, ChatMessage lastUnReadMsg) {
                // Only logs; unread counts are computed locally in updateSessionWithList.
                Logger.info("ChatService", "onImChatUnReadNumMsg uid = %d, unReadNum = %d, lastReadMsg = %s", uid,
                        unReadMsgNum, lastUnReadMsg);
            }
        };
        ImOutlet.registerHandler(imListener);
    }

    private void queryMaxSeqThen(final Runnable callback) {
        // onNext replaces currentSeq with the stored pair and then runs the callback. onError
        // keeps the existing pair, or creates MaxSeqInfo(1) when there is none, and still runs the
        // callback. If the query completes without emitting, the callback never runs.
        chatStore.getMaxSeq(1).subscribe(new Observer<MaxSeqInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MaxSeqInfo maxSeqInfo) {
                onMaxSeq(maxSeqInfo);
            }

            @Override
            public void onError(Throwable e) {
                if (currentSeq == null) {
                    currentSeq = new MaxSeqInfo(1);
                }
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onComplete() {

            }

            public void onMaxSeq(MaxSeqInfo maxSeq) {
                currentSeq = maxSeq;
                Logger.info("ChatService", "[onQueryMaxSeq] getImLatestContact mCurrentSeq=" + currentSeq);
                if (callback != null)
                    callback.run();
            }
        });

    }

    private void pullMsgFromServer(long userId, long seq1, long seq2, List<Long> userList) {
        Logger.info("ChatService", "loginPullImMsgFromServer reqUid = " + userId + ", seqId = " + seq1
                + ", seqIdEx = " + seq2 + ", readFrienlist = " + userList);
        // A (0, 0) pair is only logged as an error; the login pull request is still sent with it.
        if (seq1 == 0 && seq2 == 0) {
            Logger.error("ChatService", "loginPullImMsgFromServer seqId INVALID");
        }
        ImChatMsgSender.loginPullImMsg(userId, seq1, seq2, userList);
    }

    @Override
    public void onHostAttached(ComponentHost host, int windowId) {
        serviceLocator = host;
        appContext = serviceLocator.getComponentById(0, SdkContext.class);
        accountManager = serviceLocator.getComponentById(2, LoginApi.class);
        eventBus = host.getComponentById(3, EventBus.class);
        // Open and close events share seqCounter and currentSeq with the send and pull paths
        // above.
        eventBus.subscribe(OpenEvent.class, new Consumer<OpenEvent>() {
            @Override
            public void accept(OpenEvent openEvent) throws Exception {
                onOpen(openEvent);
            }

            public void onOpen(OpenEvent event) throws Exception {
                // Resetting the counter makes the next send reseed it. The offline pull runs only
                // when getUid() is non-zero.
                seqCounter = 0;
                Logger.debug(this, "uid=" + accountManager.getUid());
                if (accountManager.getUid() != 0) {
                    pullOfflineMsgs();
                }
            }
        });
        // Clearing currentSeq makes the next notify handler seed the pair again from the server id
        // instead of using a stale one.
        eventBus.subscribe(CloseEvent.class, new Consumer<CloseEvent>() {
            @Override
            public void accept(CloseEvent closeEvent) throws Exception {
                onClose(closeEvent);
            }

            public void onClose(CloseEvent event) throws Exception {
                seqCounter = 0;
                currentSeq = null;
            }
        });

        // Runs last, so chatStore is usable only after the event subscriptions are in place.
        initChatController();
    }

    private void initChatController() {
        chatController = DaggerChatComponent.builder()
                .chatModule(new ChatModule(appContext.getApplicationContext(), serviceLocator)).build();
        chatController.dispatch(this);
    }

    @Override
    public void markRead(long uid, int state) {
        // The state is stored before branching, so isSendingState sees it at once. 17 marks every
        // message of the buddy read locally. 16 uploads the stored read pair, syncs other devices,
        // and only then drops the buddy's caches, because syncBuddyMsgState reads readedSeqMap.
        // Any other value is only recorded.
        buddyStateMap.put(uid, state);
        if (state == 17) {
            markChatRead(uid);
        } else if (state == 16) {
            syncBuddyMsgState(uid);
            syncMultiDevicesMsgState(uid);
            readedSeqMap.remove(uid);
            pendingMsgMap.remove(uid);
        }
    }

    @Override
    public void updateState(long uid, int first, int last) {
        // Hands the uid and the first and last bounds unchanged to chatStore.loadMsgs.
        chatStore.loadMsgs(uid, first, last);
    }

    private void pullOfflineMsgs() {
        if (!accountManager.isLoggedIn()) {
            Logger.error("ChatService", "try to pull offline msgs but not login");
            return;
        }
        Logger.info("ChatService", "begin to queryOfflineMsgs");

        // Reloads the stored pair before pulling, so a pull after login starts from the last saved
        // position.
        queryMaxSeqThen(new Runnable() {
            @Override
            public void run() {
                pullMsgsFromCurrentSeq();
            }
        });
    }

    /**
     * Does nothing when currentSeq is null. Both halves nonzero, such as (80, 7), request an
     * incremental pull; any zero half, such as (80, 0), goes to the login pull with this account's
     * uid.
     */
    private void pullMsgsFromCurrentSeq() {
        if (currentSeq != null) {
            Logger.info("ChatService", "onNewMsgNotify mCurrentSeq.maxSeq1 = " + currentSeq.maxSeq1
                    + ", mCurrentSeq.maxSeq2 = " + currentSeq.maxSeq2);

            if (currentSeq.maxSeq1 != 0 && currentSeq.maxSeq2 != 0) {
                ImChatMsgSender.pullImMsg(currentSeq.maxSeq1, currentSeq.maxSeq2);
            } else {
                pullMsgFromServer(accountManager.getUid(), currentSeq.maxSeq1, currentSeq.maxSeq2, null);
            }
        }
    }

    /**
     * Acts only when the response map is non-null and empty. It then lowers currentSeq to the
     * server pair when the server pair is smaller, or creates it from that pair. Example: (120, 5)
     * against server (100, 9) becomes (100, 9); (100, 9) against (100, 3) becomes (100, 3); (90,
     * 1) against (100, 0) stays. Whenever it acts, the result is saved.
     */
    private void updateSeqInfo(long seqSrv, long seqSrvEx, Map chatMsg) {
        Logger.info("ChatService", "seqInfo = " + currentSeq + ", seqSrv = " + seqSrv + ", seqSrvEx = "
                + seqSrvEx + ", ChatMsg = " + chatMsg);
        if (null != chatMsg && chatMsg.size() == 0) {
            if (currentSeq == null) {
                currentSeq = new MaxSeqInfo(1);
                currentSeq.maxSeq1 = seqSrv;
                currentSeq.maxSeq2 = seqSrvEx;
            } else if (currentSeq.maxSeq1 > seqSrv) {
                currentSeq.maxSeq1 = seqSrv;
                currentSeq.maxSeq2 = seqSrvEx;
            } else if (currentSeq.maxSeq1 == seqSrv && currentSeq.maxSeq2 > seqSrvEx) {
                currentSeq.maxSeq1 = seqSrv;
                currentSeq.maxSeq2 = seqSrvEx;
            }
            chatStore.saveMaxSeq(currentSeq);
        }
    }

    /**
     * Only ever raises the pair. Example: (100, 3) with (100, 7) becomes (100, 7); (100, 3) with
     * (99, 50) stays unchanged and is logged. A null pair logs an error and returns.
     */
    private void updateMaxSeq(MaxSeqInfo maxSeqInfo, long seqId, long seqIdEx) {
        if (maxSeqInfo == null) {
            Logger.error("ChatService", "computeSequence error, current seq is NULL");
            return;
        }

        if (seqId > maxSeqInfo.maxSeq1) {
            maxSeqInfo.maxSeq1 = seqId;
            maxSeqInfo.maxSeq2 = seqIdEx;
        } else if (seqId == maxSeqInfo.maxSeq1) {
            if (seqIdEx > maxSeqInfo.maxSeq2) {
                maxSeqInfo.maxSeq1 = seqId;
                maxSeqInfo.maxSeq2 = seqIdEx;
            }
        } else {
            Logger.info("ChatService", "seqid = " + seqId + ", exseqid = " + seqIdEx);
            Logger.info("ChatService", "mCurrentSeq.maxSeq1 = " + maxSeqInfo.maxSeq1 + ", mCurrentSeq.maxSeq2 = "
                    + maxSeqInfo.maxSeq2);
        }
    }

    private void handleIm1v1Msg(Map chatMsg, Map readMaxSeq) {
        Logger.info("ChatService", "handleIm1v1Msg chatmsg = " + chatMsg + ", readMaxSeq = " + readMaxSeq
                + ", mCurrentSeq = " + currentSeq);
        // A fresh MaxSeqInfo(1) is used when no pair is known, so updateMaxSeq below always has an
        // object to raise.
        if (currentSeq == null) {
            currentSeq = new MaxSeqInfo(1);
            Logger.warn("ChatService", "handleIm1v1Msg currentseq is NULL");
        }

        // MsgPartitioner receives this account's uid, the raw batch, the server read maxima, the
        // buddy states and the pending sends. Only the first element of its result, buddy to pair
        // of message lists, is read here.
        Pair<Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>, ?> partition = MsgPartitioner
                .partitionMsgsByUid(accountManager.getUid(), chatMsg, readMaxSeq,
                        buddyStateMap, pendingMsgMap);

        Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> buddyId2ReadedMove = partition.first;

        // The overall maximum raises currentSeq, and the pair is saved before any per-buddy work,
        // so the next pull starts after this batch.
        Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>> maxSeqPair = computeMaxSeq(buddyId2ReadedMove);

        updateMaxSeq(currentSeq, maxSeqPair.first.first, maxSeqPair.first.second);
        chatStore.saveMaxSeq(currentSeq);

        // reset readed
        Logger.info("ChatService", "handleIm1v1Msg readed mCurrentSeq = " + currentSeq + ", buddy size = "
                + buddyId2ReadedMove.size() + ", msgMaxSeq = { " + maxSeqPair.first.first + " , "
                + maxSeqPair.first.second + " } ");
        resetReadedState(readMaxSeq);
        // The whole per-buddy map is posted as one event before the messages are saved below.
        postMsgListEvent(buddyId2ReadedMove);

        for (Long buddyId : buddyId2ReadedMove.keySet()) {
            List<Im1v1MsgInfo> msgs = buddyId2ReadedMove.get(buddyId).first;
            List<Im1v1MsgInfo> readedMsgs = buddyId2ReadedMove.get(buddyId).second;
            Im1v1MsgInfo myLastestReadMsg = null;
            // This scans from the newest message back to the latest one whose sendUid equals
            // getUid(), which is the value sendMessageToPeer stores as sendUid.
            for (int i = msgs.size() - 1; i >= 0; i--) {
                Im1v1MsgInfo msgInfo = msgs.get(i);
                if (msgInfo.sendUid == accountManager.getUid()) {
                    myLastestReadMsg = msgInfo;
                    break;
                }
            }

            // Logging only; an empty list is still saved and processed below.
            if (!CollectionUtils.isEmpty(msgs)) {
                Logger.info("ChatService", "handleIm1v1Msg recv msg size = " + msgs.size()
                        + "------------------------------");
                for (Im1v1MsgInfo msg : msgs) {
                    Logger.info("ChatService", "handleIm1v1Msg recv msg = " + msg);
                }

                Logger.info("ChatService", "------------------------------------------------");
            }

            chatStore.saveMsgs(msgs);
            // computeMaxSeq is reused on a one-entry map holding only this buddy's list, so its
            // per-buddy entry becomes the read pair that markRead(uid, 16) uploads later. An empty
            // list stores (0, 0).
            Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> currentBuddy = new HashMap<>();
            currentBuddy.put(buddyId, new Pair(msgs, msgs));
            Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>> userLastSeqPair = computeMaxSeq(currentBuddy);
            readedSeqMap.put(buddyId, userLastSeqPair.second.get(buddyId));

            // modify IM status readed
            if (null != myLastestReadMsg) {
                // Everything up to this account's own latest message in the batch is treated as
                // read.
                chatStore.markMsgsReaded(buddyId, myLastestReadMsg.globSeqid, myLastestReadMsg.globSeqIdEx);
            }
            updateSessionWithList(buddyId, msgs, myLastestReadMsg != null ? myLastestReadMsg.globSeqid : 0L);
        }
    }

    private void resetReadedState(Map<Long, Pair<Long, Long>> readMaxSeq) {
        // Null or empty maps return at once; the login pull passes read maxima here and the
        // incremental pull passes null.
        if (CollectionUtils.isEmpty(readMaxSeq)) {
            Logger.info("ChatService", "resetDBMsgReadedState no readed max seq");
            return;
        }

        for (long buddyId : readMaxSeq.keySet()) {
            Pair<Long, Long> seqPair = readMaxSeq.get(buddyId);
            // Each server-reported pair marks that buddy's stored messages read up to it.
            chatStore.markMsgsReaded(buddyId, seqPair.first, seqPair.second);
        }
    }

    private void updateSessionWithList(Long buddyId, List<Im1v1MsgInfo> msgs, long myLatestSeq) {
        ChatSessionManager sessionMgr = serviceLocator.getComponentById(102,
                ChatSessionManager.class);
        MessageView messageView = serviceLocator.getComponentById(102, MessageView.class);
        // An empty list adds no session. While the buddy is in state 17, the unread count stays 0.
        if (null != sessionMgr && !CollectionUtils.isEmpty(msgs)) {
            int unreadCount = 0;
            boolean isSendingState = isSendingState(buddyId);
            if (!isSendingState) {
                for (Im1v1MsgInfo history : msgs) {
                    // Counts messages with readType 16 that isSendByMe(0L) rejects, at or after
                    // myLatestSeq. With myLatestSeq 0, every such message counts; with 500, only
                    // those with globSeqid 500 or more count.
                    if (history.readType == 16 && !history.isSendByMe(0L)
                            && history.globSeqid >= myLatestSeq) {
                        unreadCount++;
                    }
                }
            }
            // The last element of the list becomes the session's shown message and text.
            Im1v1MsgInfo msg = msgs.get(msgs.size() - 1);
            ImChatSessionItem sessionMsg = new ImChatSessionItem();
            sessionMsg.setMsgInfo(msg);
            sessionMsg.setUnreadCount(unreadCount);
            sessionMsg.setLastMsg(msg.msgText);
            sessionMsg.setType(ChatSessionType.IM_CHAT_SESSION);
            sessionMgr.addSession(sessionMsg);
        }
    }

    private void updateSessionWithMsg(final long buddyId, final Im1v1MsgInfo msg) {
        ChatSessionManager sessionMgr = serviceLocator.getComponentById(102,
                ChatSessionManager.class);
        // A message sent from this device always resets the session's unread count to 0.
        if (null != sessionMgr) {
            ImChatSessionItem sessionMsg = new ImChatSessionItem();
            sessionMsg.setMsgInfo(msg);
            sessionMsg.setUnreadCount(0);
            sessionMsg.setLastMsg(msg.msgText);
            sessionMsg.setType(ChatSessionType.IM_CHAT_SESSION);
            sessionMgr.addSession(sessionMsg);
        }
    }

    /**
     * 获取最大的全局 seqid 递增遍历 buddyId_to_Msg 的数组，比较 每一项的 globseseqid
     */
    private Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>> computeMaxSeq(
            Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> buddyId2Msg) {
        // The two halves are maximised separately, so the result need not belong to a single
        // message. Example: messages (10, 2) and (9, 8) give (10, 8) both overall and for their
        // buddy. Only the first list of each pair is scanned, and a buddy whose list is empty gets
        // (0, 0).
        long globSeqId = 0;
        long globSeqIdEx = 0;

        long userGlobalSeqId;
        long usergGlobalSeqExId;
        Map<Long, Pair<Long, Long>> buddyId2MaxRangePair = new HashMap<>();
        if (!CollectionUtils.isEmpty(buddyId2Msg)) {
            for (Long buddyId : buddyId2Msg.keySet()) {
                userGlobalSeqId = 0;
                usergGlobalSeqExId = 0;

                List<Im1v1MsgInfo> listMsg = buddyId2Msg.get(buddyId).first;
                if (!CollectionUtils.isEmpty(listMsg)) {
                    for (Im1v1MsgInfo msg : listMsg) {
                        Logger.debug("ChatService", "getMessageMaxSeq seqpair = [ " + msg.globSeqid + " , "
                                + msg.globSeqIdEx + " ], buddyId = " + buddyId);
                        globSeqId = Math.max(msg.globSeqid, globSeqId);
                        globSeqIdEx = Math.max(msg.globSeqIdEx, globSeqIdEx);

                        userGlobalSeqId = Math.max(msg.globSeqid, userGlobalSeqId);
                        usergGlobalSeqExId = Math.max(msg.globSeqIdEx, usergGlobalSeqExId);
                    }
                }
                Logger.info("ChatService", "getMessageMaxSeq each user seqpair = [ " + userGlobalSeqId + " , "
                        + usergGlobalSeqExId + " ] , buddyId = " + buddyId);
                buddyId2MaxRangePair.put(buddyId, new Pair<>(userGlobalSeqId, usergGlobalSeqExId));
            }
        }

        Pair<Long, Long> seqs = new Pair<>(globSeqId, globSeqIdEx);
        return new Pair<>(seqs, buddyId2MaxRangePair);
    }

    public Im1v1MsgInfo sendMessage(long buddyId, String text, int textType, boolean resend) {
        // Always passes true for isSingleChat.
        return sendMessageToPeer(buddyId, text, textType, resend, true);
    }

    /**
     * Lets one send through per 1500 ms, measured from the last accepted send. Example: accepted
     * at 10,000 ms, a call at 11,000 is rejected and posts a RefreshEvent, and a call at 11,600 is
     * accepted.
     */
    private boolean isSendTooFrequent() {
        long now = SystemClock.elapsedRealtime();
        ClickUtils.isFastClick();
        if (now - lastActionTime > 1500) {
            lastActionTime = now;
            return false;
        }

        postThrottledEvent();
        return true;
    }

    public Im1v1MsgInfo sendMessageToPeer(long buddyId, String text, int textType, boolean resend,
                                          boolean isSingleChat) {
        // Returns null without side effects for a non-positive buddy id or an empty text; the
        // media callers rely on that null.
        if (buddyId <= 0) {
            Logger.warn("ChatService", "sendMessage uid is INVALID");
            return null;
        }
        if (CollectionUtils.isEmpty(text)) {
            Logger.warn("ChatService", "sendMessage msg is INVALID");
            return null;
        }
        ImStatusListener imStatusListener = serviceLocator.getComponentById(102,
                ImStatusListener.class);
        // Seeds the counter from server time; a non-positive result falls back to wall-clock
        // seconds.
        if (seqCounter == 0) {
            seqCounter = imStatusListener.getServerTime();
        }

        if (seqCounter <= 0) {
            seqCounter = System.currentTimeMillis() / 1000;
        }

        // Post-increment: with a seed of 5000 this message gets 5000 and the next gets 5001, until
        // an open or close event resets the counter.
        long localSeqId = seqCounter++;
        final Im1v1MsgInfo msg = new Im1v1MsgInfo();
        msg.seqId = localSeqId;
        msg.msgText = text;
        // sendUid is only set while logged in, and SendMsgTask sends this same value as the
        // sender.
        if (null != accountManager && accountManager.isLoggedIn()) {
            msg.sendUid = accountManager.getUid();
        }
        msg.isSend = true;
        // Reads 34 when online and 32 when offline; addMessage and sendMsgAsync set 34 again once
        // they retry with a connection.
        if (NetworkUtils2.isNetworkConnected()) {
            msg.sendType = 34;
        } else {
            msg.sendType = 32;
        }

        // Own messages get readType 17, so the readType 16 test in updateSessionWithList never
        // counts them.
        msg.readType = 17;
        msg.msgRawType = textType;
        // resend true schedules the text send below; the media paths pass false and schedule
        // through sendMsgAsync after their upload.
        msg.isSendToServer = resend;
        msg.peerUid = buddyId;

        GroupDao groupDao = serviceLocator.getComponentById(102, GroupDao.class);
        if (null != groupDao) {
            // Also selects the byte 0 or 10 argument in SendMsgTask.
            msg.isSendToFriend = groupDao.isGroupExists(buddyId);
        }
        if (msg.timeStamp <= 0) {
            msg.timeStamp = System.currentTimeMillis();
        }

        postSendingMsgEvent(msg);
        // The message is appended to the buddy's pending list before it is saved, so the next
        // incoming batch is partitioned against it.
        List<Im1v1MsgInfo> existList = pendingMsgMap.get(buddyId);
        if (null == existList) {
            existList = new ArrayList<>();
        }
        existList.add(msg);
        pendingMsgMap.put(buddyId, existList);


        chatStore.saveMsg(MsgInfoMapper.toMsgEntity(msg));
        updateSessionWithMsg(buddyId, msg);
        // Offline, the message stays saved and pending, but no send task is scheduled.
        if (!NetworkUtils2.isNetworkConnected()) {
            postNetworkErrorEvent();
        } else {
            if (resend) {
                ScheduledTaskRunner.getInstance().postDelayed(new SendMsgTask(msg), 1000);
            }
        }

        return msg;
    }

    @Override
    public void addMessage(final Im1v1MsgInfo msg) {
        // Retries an existing message: offline it only posts the network event; online it sets
        // sendType 34 and picks the path by raw type. 257 is the image type insertMessage uses,
        // 258 the voice type addTextMessage uses, and anything else is sent as text.
        if (!NetworkUtils2.isNetworkConnected()) {
            postNetworkErrorEvent();
            return;
        }

        msg.sendType = 34;
        postSendingMsgEvent(msg);

        if (msg.msgRawType == 257) {
            sendImageMsg(msg);
        } else if (msg.msgRawType == 258) {
            sendAudioMsg(msg);
        } else {
            ScheduledTaskRunner.getInstance().postDelayed(new SendMsgTask(msg), 1000);
        }
    }

    /**
     * Holds the message reference and reads its fields only when run, so text rewritten after an
     * upload is what gets sent.
     */
    private class SendMsgTask implements Runnable {
        private Im1v1MsgInfo msgInfo;

        private SendMsgTask(Im1v1MsgInfo msgInfo) {
            this.msgInfo = msgInfo;
        }

        @Override
        public void run() {
            if (msgInfo != null) {
                ImChatMsgSender.sendChatMsg(msgInfo.sendUid, msgInfo.peerUid, msgInfo.seqId, 0, msgInfo.msgText,
                        msgInfo.isSendToFriend, (byte) 0, msgInfo.isSendToFriend ? (byte) 0
                                : (byte) 10, (byte) 0, null);
            }
        }
    }

    public void sendImageMsg(final Im1v1MsgInfo msg) {
        msg.isSendToServer = true;
        // The local path is taken from the wrapped text and the uploaded URL is wrapped back in;
        // an upload failure is only logged, and no failure event is posted.
        uploadMediaFile(MessageUtil.getImageUrl(msg.msgText), UrlGenerator.MediaType.IMAGE, new Callback() {
            @Override
            public void onSuccess(Object data) {
                onImageUrl((String) data);
            }

            @Override
            public void onFailure(String desc) {
                Logger.error("ChatService", "upload image url error" + desc);
            }

            public void onImageUrl(String url) {
                Logger.info("ChatService", "upload image url ==" + url);
                msg.msgText = MessageUtil.wrapImage(url);
                sendMsgAsync(msg);
            }
        });

    }

    public void sendAudioMsg(final Im1v1MsgInfo msg) {
        msg.isSendToServer = true;
        // The voice path and the text before it are split out, and the message is rebuilt from the
        // uploaded URL and that text.
        String voicePath = MessageUtil.getSoundContent(msg.msgText);
        final String text = MessageUtil.getTextBeforeSound(msg.msgText);
        uploadMediaFile(voicePath, UrlGenerator.MediaType.AUDIO, new Callback() {
            @Override
            public void onSuccess(Object data) {
                onAudioUrl((String) data);
            }

            @Override
            public void onFailure(String desc) {
                Logger.error("ChatService", "upload image url error" + desc);

            }

            public void onAudioUrl(String url) {
                Logger.info("ChatService", "upload image url ==" + url);
                msg.msgText = buildMediaMsgText(url, text);
                sendMsgAsync(msg);
            }
        });
    }

    /**
     * Offline, only posts the network event and returns; otherwise marks the message 34, shows it
     * as sending, and sends it after one second.
     */
    public void sendMsgAsync(final Im1v1MsgInfo msg) {
        if (!NetworkUtils2.isNetworkConnected()) {
            postNetworkErrorEvent();
            return;
        }
        msg.sendType = 34;
        postSendingMsgEvent(msg);
        ScheduledTaskRunner.getInstance().postDelayed(new SendMsgTask(msg), 1000);
    }

    @Override
    public void start() {
        // Registration and unregistration of the store are tied to this component's start and
        // stop.
        chatStore.register();
    }

    @Override
    public void stop() {
        chatStore.unregister();
    }

    private void postNetworkErrorEvent() {
        // This helper and the four below fetch the EventListener at component id 3 for each post
        // and do nothing when it is missing.
        EventListener listener = serviceLocator.getComponentById(3, EventListener.class);
        if (null != listener) {
            listener.onEvent(new FlagParam());
        }
    }

    private void postSendingMsgEvent(Im1v1MsgInfo msg) {
        EventListener listener = serviceLocator.getComponentById(3, EventListener.class);
        if (null != listener) {
            listener.onEvent(new MsgEvent(msg));
        }
    }

    private void postSendResultEvent(boolean success, int resCode, long userId, long seqId, String msg) {
        EventListener listener = serviceLocator.getComponentById(3, EventListener.class);
        if (null != listener) {
            listener.onEvent(new SendResultEvent(success, resCode, userId, seqId, msg));
        }
    }

    private void postMsgListEvent(Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> buddyId2ReadedMove) {
        EventListener listener = serviceLocator.getComponentById(3, EventListener.class);
        if (null != listener) {
            listener.onEvent(new MsgMapEvent(buddyId2ReadedMove));
        }
    }

    private void postThrottledEvent() {
        EventListener listener = serviceLocator.getComponentById(3, EventListener.class);
        if (null != listener) {
            // Posted only when isSendTooFrequent rejects a send.
            listener.onEvent(new RefreshEvent());
        }
    }

    public void syncMultiDevicesMsgState(long uid) {
        if (uid <= 0) {
            Logger.warn("ChatService", "syncMutipleDevicesMsgState uid is INVALID");
            return;
        }

        // Sends the current local counter value together with the buddy id; uid 0 or less only
        // logs a warning.
        ImChatMsgSender.sendMutualLoginSyncReadInfo(uid, seqCounter);
    }

    @Override
    public Im1v1MsgInfo getMessage(long position) {
        // Returns null on the main thread and reads the store synchronously on any other thread,
        // so callers must be off the main thread to get a message.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return null;
        }

        return chatStore.getMsg(position);
    }

    @Override
    public void updateMessage(Im1v1MsgInfo msg) {
        // Deletes the given message from the store.
        chatStore.deleteMsg(msg);
    }

    @Override
    public void loadHistory(long uid) {
        // Deletes every stored message for the uid.
        chatStore.deleteMsgs(uid);
    }

    @Override
    public void clearChat() {
        // Vibrates for 500 ms only while isVibrateEnabled is true, which reflects the config's
        // debug mode.
        if (isVibrateEnabled()) {
            SdkContext sdkContext =
                    serviceLocator.getComponentById(0, SdkContext.class);
            Vibrator vibrator = (Vibrator) sdkContext.getApplicationContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            if (null != vibrator) {
                vibrator.vibrate(500);
            }
        }
    }

    public void syncBuddyMsgState(long uid) {
        // A buddy with no handled batch has no entry, and syncServerMsgState then only logs.
        Pair<Long, Long> pair = readedSeqMap.get(uid);
        syncServerMsgState(uid, pair);
    }

    private void syncServerMsgState(long buddyId, Pair<Long, Long> seqPair) {
        if (buddyId <= 0 || seqPair == null) {

            Logger.info("ChatService", "syncServerMsgState buddyId = " + buddyId + " or seqPair = " + seqPair);
            return;
        }

        // The upload carries a one-entry map: this buddy and its read pair.
        Map<Long, Pair<Long, Long>> readMap = new HashMap<>();
        readMap.put(buddyId, seqPair);
        Logger.info("ChatService", "syncServerMsgState uid = " + buddyId + ", seqPair = [ " + seqPair.first
                + ", " + seqPair.second + " ]");
        ImChatMsgSender.uploadSeqReadInfo(readMap);
    }

    public void markChatRead(long buddyId) {
        chatStore.markMsgsRead(buddyId);
    }

    public boolean isSendingState(long buddyId) {
        // A buddy never passed to markRead counts as 16, so it is reported as not in state 17.
        int status = 16;

        if (buddyStateMap.containsKey(buddyId)) {
            status = buddyStateMap.get(buddyId);
        }
        return status == 17;
    }

    public boolean isVibrateEnabled() {
        // Uses the config at component id 7; when that is missing the result is false.
        AppConfigService configService = serviceLocator.getComponentById(7,
                AppConfigService.class);
        if (null != configService) {
            return configService.isDebugMode();
        }
        return false;
    }

    @Override
    public void addMessageFlag(final long uid, String text, boolean isSingleChat) {
        // Throttled sends are dropped silently here; the RefreshEvent is the only signal. Type 256
        // with resend true schedules the text send directly.
        if (isSendTooFrequent()) {
            return;
        }
        sendMessage(uid, text, 256, true);
    }

    @Override
    public void addTextMessage(long uid, final String filePath, final String text, boolean isSingleChat) {
        if (isSendTooFrequent()) {
            return;
        }

        // The message first carries the local file path and is not sent. If sendMessage returns
        // null, nothing is uploaded. After a successful upload its text is rebuilt with the URL
        // and sent.
        final Im1v1MsgInfo msg = sendMessage(uid, buildMediaMsgText(filePath, text), 258, false);
        if (null == msg) {
            return;
        }
        uploadMediaFile(filePath, UrlGenerator.MediaType.AUDIO, new Callback() {
            @Override
            public void onSuccess(Object data) {
                onVoiceUrl((String) data);
            }

            @Override
            public void onFailure(String desc) {
                Logger.error("ChatService", "upload voice url error" + desc);

            }

            public void onVoiceUrl(String url) {
                Logger.info("ChatService", "upload voice url ==" + url);
                msg.msgText = buildMediaMsgText(url, text);
                sendMsgAsync(msg);
            }
        });

    }

    @Override
    public void insertMessage(long uid, final String filePath, boolean isSingleChat) {
        if (isSendTooFrequent()) {
            return;
        }
        // The image message is stored with the wrapped local path and resend false; the upload
        // callback swaps in the URL and sends it.
        final Im1v1MsgInfo msg = sendMessage(uid, MessageUtil.wrapImage(filePath), 257, false);

        uploadMediaFile(filePath, UrlGenerator.MediaType.IMAGE, new Callback() {
            @Override
            public void onSuccess(Object data) {
                onImageUrl((String) data);
            }

            @Override
            public void onFailure(String desc) {
                Logger.error("ChatService", "upload image url error" + desc);

            }

            public void onImageUrl(String url) {
                Logger.info("ChatService", "upload image url ==" + url);
                msg.msgText = MessageUtil.wrapImage(url);
                sendMsgAsync(msg);
            }
        });
    }

    private void uploadMediaFile(String path, UrlGenerator.MediaType mediaType, final Callback<String> callback) {
        // Returns silently when the login component is missing, and only logs when the file does
        // not exist, so in both cases the callback is never called.
        final LoginApi loginManager = serviceLocator.getComponentById(2, LoginApi.class);
        if (null == loginManager) {
            return;
        }

        if (FileUtil.exists(path)) {
            long uid = loginManager.getUid();
            // The uploaded name is the MD5 of the path plus the file's extension.
            String name = Md5Utils.md5OfPath(path) + FileNameUtil.getExtension(path);
            final String url = UrlGenerator.getUploadUrl(path, mediaType);
            NetworkManager.getInstance().uploadScreenshot(uid, path, name, url, callback);
        } else {
            Logger.error("ChatService", "uploadMedia file isn't existed");
        }
    }

    private String buildMediaMsgText(String fileName, String voiceText) {
        // A blank text makes this return null and log an error; otherwise the text and file name
        // are wrapped together.
        if (!StringUtils2.isBlank(voiceText)) {
            return MessageUtil.wrapImageSound(voiceText, fileName);
        } else {
            Logger.error("ChatService", "RECORD TO FILE ERROR, path: %s", fileName);
            return null;
        }
    }

    private static class Im1v1Marker {

    }

}
