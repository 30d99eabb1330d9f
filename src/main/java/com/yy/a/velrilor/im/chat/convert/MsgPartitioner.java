/*
 * Turns server chat messages into Im1v1MsgInfo beans and splits them into a list to process and a
 * list to insert. partitionMsgs handles one peer: it keeps message types 0, 10 and 11, skips
 * messages already in an exclusion list, appends the user's own sent messages to that list, and
 * compares each message's global sequence pair with a stored pair to decide whether it is
 * inserted. partitionMsgsByUid runs partitionMsgs twice per peer over the same source messages,
 * once without exclusion and once with that peer's list, and each run builds its own bean objects.
 */
package com.yy.a.velrilor.im.chat.convert;

import android.util.Pair;

import com.im.outlet.utils.SeqHelper;
import com.im.protocol.model.chat.ChatMessage;
import com.im.protocol.model.chat.PeerChatMessages;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgPartitioner {

    /**
     * Returns a pair whose first list holds every kept, non-excluded message and whose second
     * holds the subset to insert; both lists are empty for a null or empty source. excludeMsgs is
     * both read and appended to, so a sent message added here is skipped by any later call given
     * the same list.
     */
    public static Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> partitionMsgs(long myUid, long peerUid, ArrayList<ChatMessage> srcMsgs, Pair<Long, Long> seqs, int defMsgReType, List<Im1v1MsgInfo> excludeMsgs) {
        List<Im1v1MsgInfo> needProcessMsg = new ArrayList<>();
        List<Im1v1MsgInfo> insertMsgs = new ArrayList<>();
        Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> resultPair = new Pair<>(needProcessMsg, insertMsgs);
        if (!CollectionUtils.isEmpty(srcMsgs)) {
            for (ChatMessage chatMessage : srcMsgs) {
                //只处理类型为0、10、11的消息
                if (chatMessage.msgType != 0 && chatMessage.msgType != 10 && chatMessage.msgType != 11) {
                    continue;
                }
                Im1v1MsgInfo imMsgInfo = new Im1v1MsgInfo();
                // isSend sets the direction: for a sent message sendUid is myUid and peerUid is
                // the peer, and for a received message the two are swapped.
                imMsgInfo.sendUid = chatMessage.isSend ? myUid : peerUid;
                imMsgInfo.peerUid = chatMessage.isSend ? peerUid : myUid;
                imMsgInfo.clientGuid = chatMessage.clientGuid;
                imMsgInfo.globSeqid = chatMessage.getGlobSeqid();
                imMsgInfo.globSeqIdEx = chatMessage.getGlobSeqIdEx();
                imMsgInfo.isSend = chatMessage.isSend;
                imMsgInfo.msgText = chatMessage.msgText;
                imMsgInfo.mParam = chatMessage.mParam;
                imMsgInfo.readType = defMsgReType;
                // The L suffix makes this multiplication long arithmetic; a value of 5 becomes
                // 5000.
                imMsgInfo.timeStamp = chatMessage.timeStamp * 1000L;
                imMsgInfo.seqId = chatMessage.seqId;
                imMsgInfo.msgType = chatMessage.msgType;
                // Checked only after the bean is filled, because contains compares against the
                // built bean using Im1v1MsgInfo's equals; an excluded message reaches neither
                // list.
                if (excludeMsgs != null && excludeMsgs.contains(imMsgInfo)) {
                    Logger.info("convertToIm1v1MsgInfo", "exclude msgs msg sended by me");
                    continue;
                }
                // Only sent messages are recorded, so received messages are never added to the
                // exclusion list by this step.
                if (imMsgInfo.isSend && excludeMsgs != null) {
                    excludeMsgs.add(imMsgInfo);
                }
                needProcessMsg.add(imMsgInfo);
                // With no stored pair, every kept message is inserted with the default read type.
                if (seqs != null) {
                    //只有序号比seqs新的消息才加入insertMsgs
                    if (SeqHelper.compareSeq(imMsgInfo.globSeqid, imMsgInfo.globSeqIdEx, seqs.first, seqs.second) > 0) {
                        imMsgInfo.readType = defMsgReType;
                        insertMsgs.add(imMsgInfo);
                    } else {
                        // Messages not newer than seqs are left out of the insert list but stay in
                        // the first list with a changed read type: 18 when
                        // MessageUtil.hasImageSound reports image or sound in the text, otherwise
                        // 17.
                        if (MessageUtil.hasImageSound(imMsgInfo.msgText)) {
                            imMsgInfo.readType = 18;
                        } else {
                            imMsgInfo.readType = 17;
                        }
                    }
                } else {
                    imMsgInfo.readType = defMsgReType;
                    insertMsgs.add(imMsgInfo);
                }
            }
        }
        return resultPair;
    }

    /**
     * Returns two maps keyed by peer uid: the first holds results of runs without exclusion, the
     * second results of runs with that peer's exclusion list. A peer whose group is null or has no
     * messages maps to null in both. A missing seqs entry means no sequence comparison, and a
     * missing read type entry falls back to 16.
     */
    public static Pair<Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>, Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>>
    partitionMsgsByUid(long myUid, Map<Long, PeerChatMessages> srcMsgsByUid, Map<Long, Pair<Long, Long>> seqsByUid, Map<Long, Integer> defMsgReTypeByUid, Map<Long, List<Im1v1MsgInfo>> excludeMsgsByUid) {

        Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> finMsgsByUid = new HashMap<>();
        Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> insertMsgsByUid = new HashMap<>();
        Pair<Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>, Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>>
                resultPair = new Pair<>(finMsgsByUid, insertMsgsByUid);
        if (!CollectionUtils.isEmpty(srcMsgsByUid)) {
            for (Long uid : srcMsgsByUid.keySet()) {
                PeerChatMessages group = srcMsgsByUid.get(uid);
                // excludeMsgsByUid must be non-null whenever the source map has entries, because
                // get is called on it directly; a missing key gives null, which means no exclusion
                // for that peer.
                List<Im1v1MsgInfo> excludeMsg = excludeMsgsByUid.get(uid);
                if (null == group || CollectionUtils.isEmpty(group.msgs)) {
                    finMsgsByUid.put(uid, null);
                    insertMsgsByUid.put(uid, null);
                    continue;
                }

                Pair<Long, Long> seqs = null;
                if (seqsByUid != null) {
                    seqs = seqsByUid.get(uid);
                }
                int defMsgReType = 16;
                if (!CollectionUtils.isEmpty(defMsgReTypeByUid) && defMsgReTypeByUid.containsKey(uid)) {
                    defMsgReType = defMsgReTypeByUid.get(uid);
                }

                // The null-exclusion run goes first and never touches excludeMsg, so it yields the
                // full partition; the second run then both filters by excludeMsg and appends this
                // batch's sent messages to it.
                Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> finMsg = partitionMsgs(myUid, uid, group.msgs, seqs, defMsgReType, null);//不排除任何消息
                Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> insertMsg = partitionMsgs(myUid, uid, group.msgs, seqs, defMsgReType, excludeMsg);//排除excludeMsg中已有的消息
                finMsgsByUid.put(uid, finMsg);
                insertMsgsByUid.put(uid, insertMsg);
            }
        }
        return resultPair;
    }

}
