/*
 * Builds outgoing one-to-one chat packets and sends each one on
 * com.im.outlet.ImOutlet.getInstance().getChannel(). Each method range-checks some of its values
 * against 0..UidUtils.maxValue() and logs under "ImModule" on failure. A failed check drops the
 * whole request, except in the read-info upload, which drops only the bad entry. Long values are
 * passed through UidUtils.toInt before a packet is built. Login pulls and read-info uploads may be
 * split by BatchUtils into several packets.
 */
package com.im.outlet.imchat;

import android.util.Pair;

import com.im.util.BatchUtils;
import com.im.util.UidUtils;

import com.im.net.data.model.ChatSeq;
import com.im.e.b.packets.Packets.LoginPullImMsgReq;
import com.im.e.b.packets.Packets.MutualLoginSyncReadReq;
import com.im.e.b.packets.Packets.PullImMsgReq;
import com.im.e.b.packets.Packets.SendChatMsgReq;
import com.im.e.b.packets.Packets.UploadSeqReadReq;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * IM聊天
 */
public class ImChatMsgSender {

    /**
     * 发送普通聊天消息
     * @param fromImuid 发送人IMUID
     * @param toImuid 接收人IMUID
     * @param seqId 序列号
     * @param strangerTextType 陌生人关系
     * @param chatMsg 发送的消息内容
     */
    public static void sendChatMsg(long fromImuid, long toImuid, long seqId,int strangerTextType,String chatMsg,boolean isSelectedWithYuanChuang,byte ProtectionType,byte sendType,byte strangerFlag,Map<Integer,String>notep2passportMap){
        // Only seqId is range-checked; fromImuid and toImuid go to UidUtils.toInt as given.
        if(seqId > UidUtils.maxValue() || seqId < 0){
            com.duowan.mobile.utils.LogUtil.error("ImModule", "sendChatMsg: SeqId=%d invalid", seqId);
            return;
        }
        // The limit counts String.length() in UTF-16 units, not bytes: 7 * 1024 = 7168, so a
        // 7168-char message is sent and a 7169-char one is dropped. A null message passes this
        // check.
        if(chatMsg != null && chatMsg.length() > 7 * 1024){
           com.duowan.mobile.utils.LogUtil.error("ImModule","sendChatMsg: msg.lengh = %d", chatMsg.length());
           return;
        }
        int newseqId = UidUtils.toInt(seqId);
        int fromseqId = UidUtils.toInt(fromImuid);
        int toseqId = UidUtils.toInt(toImuid);
        SendChatMsgReq chatMsgReq = new SendChatMsgReq(fromseqId,toseqId,newseqId,strangerTextType,chatMsg,isSelectedWithYuanChuang,ProtectionType,sendType,strangerFlag,notep2passportMap);
        com.im.outlet.ImOutlet.getInstance().getChannel().send(chatMsgReq);

    }

    /**
     *登陆后主动拉取IM聊天消息
     * @param imUidSeq 用户的IMUID
     * @param lastGetNewestSeq 上次拉取所有聊天消息的seq
     * @param lastGetAppMsgSeq 上次拉取应用消息的seq
     * @param poList 应用ID列表
     */
    public static void loginPullImMsg(long imUidSeq,long lastGetNewestSeq, long lastGetAppMsgSeq,Collection<Long> poList){

        // Both seq values must be in range, but imUidSeq is converted without any check.
        if (lastGetNewestSeq < 0 || lastGetNewestSeq > UidUtils.maxValue()
                || lastGetAppMsgSeq < 0 || lastGetAppMsgSeq > UidUtils.maxValue()){
            com.duowan.mobile.utils.LogUtil.error("ImModule","loginPullImMsg: SeqId=%d SeqIdEx=%d invalid", lastGetNewestSeq, lastGetAppMsgSeq);
            return ;
        }

        int newImuidSeq = UidUtils.toInt(lastGetNewestSeq);
        int imuidAppMsgSeq = UidUtils.toInt(lastGetAppMsgSeq);
        int fromImUid = UidUtils.toInt(imUidSeq);

        // Every batch packet carries the same user and seq values; only the app-id list differs
        // between them.
        ArrayList<ArrayList<Integer>> imAppIdVectList = BatchUtils.splitUids(poList);

        // A null split result still sends one request, built with an empty app-id list rather than
        // null.
        if (imAppIdVectList == null){ /// appid列表的数量为空，则不分包
            LoginPullImMsgReq pullReq = new LoginPullImMsgReq(fromImUid,newImuidSeq,imuidAppMsgSeq,new ArrayList<Integer>());
            com.im.outlet.ImOutlet.getInstance().getChannel().send(pullReq);

        } else { //将appid列表进行分包

            for (ArrayList<Integer> imAppIdVect : imAppIdVectList){
                LoginPullImMsgReq pullReq = new LoginPullImMsgReq(fromImUid, newImuidSeq, imuidAppMsgSeq, imAppIdVect);
                com.im.outlet.ImOutlet.getInstance().getChannel().send(pullReq);
            }
        }

    }

    /**
     * 运行期间主动拉取IM聊天消息
     * @param lastGetNewestSeq 上次拉取所有聊天消息的SEQ
     * @param lastGetAppMsgSeq 上次拉取应用消息的SEQ
     */
    public static void pullImMsg(long lastGetNewestSeq, long lastGetAppMsgSeq){

        // There is no user id or app-id list here, so exactly one packet is sent once both seqs
        // pass.
        if (lastGetNewestSeq < 0 || lastGetNewestSeq > UidUtils.maxValue()
                || lastGetAppMsgSeq < 0 || lastGetAppMsgSeq > UidUtils.maxValue()){
            com.duowan.mobile.utils.LogUtil.error("ImModule","PullImMsg: SeqId=%d SeqIdEx=%d invalid", lastGetNewestSeq, lastGetAppMsgSeq);
            return ;
        }

        int newImuidSeq = UidUtils.toInt(lastGetNewestSeq);
        int imuidAppMsgSeq = UidUtils.toInt(lastGetAppMsgSeq);


        PullImMsgReq pullReq = new PullImMsgReq(newImuidSeq, imuidAppMsgSeq);
        com.im.outlet.ImOutlet.getInstance().getChannel().send(pullReq);

    }

    /**
     *  发送聊天消息已阅读的信息
     * @param readInfo  key 为发信方ID
     *                    value 为 (SeqId, SeqIdEx)，超出范围的项不上报
     */
    public static void uploadSeqReadInfo(Map<Long, Pair<Long, Long>> readInfo){

        // A null map is not dropped: a request built with null is still sent.
        if (readInfo == null){
            UploadSeqReadReq readReq = new UploadSeqReadReq(null);
            com.im.outlet.ImOutlet.getInstance().getChannel().send(readReq);
            return ;
        }

        // The TreeMap orders outgoing entries by the converted int sender id. If two keys convert
        // to the same int, put keeps whichever entry comes later in iteration order.
        Map<Integer,ChatSeq> seqReadMap = new TreeMap<Integer,ChatSeq>();

        for (Map.Entry<Long, Pair<Long, Long>> entry : readInfo.entrySet()){
            // A bad pair drops only this sender and the loop continues. A null Pair value throws
            // here, and if every entry is skipped, an empty map still goes on to splitMap.
            if (entry.getValue().first  < 0 || entry.getValue().first  > UidUtils.maxValue() ||
                    entry.getValue().second < 0 || entry.getValue().second > UidUtils.maxValue()){
                com.duowan.mobile.utils.LogUtil.error("ImModule","UploadSeqReadCli: SeqId=%d SeqIdEx=%d invalid", entry.getValue().first, entry.getValue().second);
                continue;
            }

            ChatSeq chatSeq = new ChatSeq();
            chatSeq.seqId = (UidUtils.toInt(entry.getValue().first));
            chatSeq.seqIdEx = (UidUtils.toInt(entry.getValue().second));
            seqReadMap.put(UidUtils.toInt(entry.getKey()), chatSeq);
        }

        // The result is held as a raw ArrayList and cast to ArrayList<TreeMap> in the loop below,
        // and each chunk becomes its own UploadSeqReadReq.
        ArrayList seqReadMapList = BatchUtils.splitMap(seqReadMap);
        if (seqReadMapList == null){ /// 无需分包时整体发送
            UploadSeqReadReq readReq = new UploadSeqReadReq(seqReadMap);
            com.im.outlet.ImOutlet.getInstance().getChannel().send(readReq);
        }else{
            for (TreeMap seqReadMapTemp : (ArrayList<TreeMap>) seqReadMapList){
                UploadSeqReadReq readReq = new UploadSeqReadReq(seqReadMapTemp);
                com.im.outlet.ImOutlet.getInstance().getChannel().send(readReq);
            }
        }
    }

    /**
     * 同步阅读记录，将本机已读的记录同步给其他客户端
     * @param localImUid 登陆用户的IMUID
     * @param localAppId 登陆用户的App_id
     */
    public static void sendMutualLoginSyncReadInfo(long localImUid,long localAppId){
        // Only localAppId is range-checked; localImUid is converted without a check.
        if (localAppId < 0 || localAppId > UidUtils.maxValue()){
            com.duowan.mobile.utils.LogUtil.error("ImModule","MutualLoginSyncReadInfo: localSeqId=%d invalid",localAppId);
            return ;
        }

        int newImuid = UidUtils.toInt(localImUid);
        int newAppImuid = UidUtils.toInt(localAppId);
        MutualLoginSyncReadReq syncReq = new MutualLoginSyncReadReq(newImuid,newAppImuid);
        com.im.outlet.ImOutlet.getInstance().getChannel().send(syncReq);
    }

}
