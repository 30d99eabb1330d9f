package com.im.e.b.b;

import android.util.Pair;
import android.util.SparseArray;

import com.im.net.proto.BasePacket;
import com.im.protobase.Marshallable;
import com.im.protocol.model.chat.ChatMessage;
import com.im.protocol.model.chat.GroupMessage;
import com.im.protocol.model.chat.GroupReadCount;
import com.im.protocol.model.chat.GroupReadInfo;
import com.im.protocol.model.chat.HistoryChatMessage;
import com.im.protocol.model.chat.PeerChatMessages;
import com.im.protocol.model.chat.ReadSeqInfo;
import com.im.protocol.model.chat.SyncGroupMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * The chat events of the IM data module (module 100): 1:1 and group chat, read state and voice
 * chat. Each event type decodes into its packet (getModuleId() is the type, getCommandId() 100),
 * which MessageRouter hands to the app's handlers. Fields are read in the order declared.
 */
public class a {

    /**
     * Adds this holder's event types, each with the packet it decodes into.
     */
    public static void register(SparseArray<Class<? extends BasePacket.Header>> types) {
        types.put(23, al.class);
        types.put(24, w.class);
        types.put(45, f.class);
        types.put(47, b.class);
        types.put(48, i.class);
        types.put(49, g.class);
        types.put(50, aj.class);
        types.put(51, e.class);
        types.put(52, h.class);
        types.put(53, ab.class);
        types.put(54, ak.class);
        types.put(56, n.class);
        types.put(57, c.class);
        types.put(58, d.class);
        types.put(73, ai.class);
        types.put(74, x.class);
        types.put(75, z.class);
        types.put(76, s.class);
        types.put(77, v.class);
        types.put(92, ao.class);
        types.put(196, q.class);
        types.put(197, y.class);
        types.put(210, t.class);
        types.put(211, r.class);
        types.put(212, aa.class);
        types.put(261, j.class);
        types.put(262, m.class);
        types.put(263, ad.class);
        types.put(264, p.class);
        types.put(265, an.class);
        types.put(267, u.class);
        types.put(268, l.class);
        types.put(270, a_2.class);
        types.put(271, k.class);
        types.put(273, ah.class);
        types.put(274, af.class);
        types.put(275, ag.class);
        types.put(276, ae.class);
        types.put(277, as.class);
        types.put(278, aq.class);
        types.put(279, ar.class);
        types.put(280, at.class);
        types.put(281, aw.class);
        types.put(282, au.class);
        types.put(283, av.class);
        types.put(284, ax.class);
        types.put(285, am.class);
        types.put(286, ac.class);
    }

    /**
     * Event 23, handed on as message 41018 (onSendImChatTimeout).
     * Fields: b localImUid, c fromImUid, d seqId.
     */
    public static class al extends BasePacket.Header {
        public int b;
        public int c;
        public long d;

        public al() {
            packetId = 23;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
        }
    }

    /**
     * Event 24, handed on as message 41020 (onNewMsgAndReadInfoNotify).
     * Fields: b peerImUid, c seqId, d readImUid, f readSeqId.
     */
    public static class w extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public w() {
            packetId = 24;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
        }
    }

    /**
     * Event 45, handed on as message 41015 (onGetAllGroupMsgReadCntRes).
     * Fields: b gseqReadCntMap.
     */
    public static class f extends BasePacket.Header {
        public Map<Integer, GroupReadCount> b;

        public f() {
            packetId = 45;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popMap(Integer.class, GroupReadCount.class);
        }
    }

    /**
     * Event 47, handed on as message 41014 (onCheckTokenRes).
     * Fields: b res.
     */
    public static class b extends BasePacket.Header {
        public int b;

        public b() {
            packetId = 47;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
        }
    }

    /**
     * Event 48, handed on as message 41011 (onGetGrpChatUnreadMsgCntByTimestampRes).
     * Fields: b res, c seqId, d size, f totalSize, g rstSize.
     */
    public static class i extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public i() {
            packetId = 48;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popInt();
        }
    }

    /**
     * Event 49, handed on as message 41035 (onGetGrpChatHistoryMsgRes).
     * Fields: b res, c topSid, d subSid, f seqId, g rstMsgList.
     */
    public static class g extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public ArrayList<GroupMessage> g;

        public g() {
            packetId = 49;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = new ArrayList<>(popCollection(ArrayList.class, GroupMessage.class));
        }
    }

    /**
     * Event 50, handed on as message 41004 (onSendGChatMsgRes).
     * Fields: b res, c topSid, d seqId, f subSid, g instantTimeStamp.
     */
    public static class aj extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public long g;

        public aj() {
            packetId = 50;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popLong();
        }
    }

    /**
     * Event 51, handed on as message 41003 (onGChatMutalLoginSyncMsg) and 41038
     * (onGChatMutalLoginSyncMsg2).
     * Fields: b spid, c subSid, d resource, f resource, g seqId, h chatMsg.
     */
    public static class e extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public long g;
        public SyncGroupMessage h;

        public e() {
            packetId = 51;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popLong();
            h = readRecord(new SyncGroupMessage());
        }
    }

    /**
     * Event 52, handed on as message 41012 (onGetGrpChatUnreadMsgByTimestampRes).
     * Fields: b res, c seqId, d size, f rstMsgList.
     */
    public static class h extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public ArrayList<GroupMessage> f;

        public h() {
            packetId = 52;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = new ArrayList<>(popCollection(ArrayList.class, GroupMessage.class));
        }
    }

    /**
     * Event 53, handed on as message 41006 (onRecvGChatMsg) and 41039 (onRecvGChatMsg2).
     * Fields: b fromId, c fromTerminal, d appId, f topSid, g subSid, h seqId.
     */
    public static class ab extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;
        public long h;
        public GroupText i;

        public ab() {
            packetId = 53;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popInt();
            h = popLong();
            i = readRecord(new GroupText());
        }
    }

    /**
     * The text part of a group chat message: a cookie, the text, its type and extra fields.
     */
    public static class GroupText extends Marshallable {
        public String a;
        public String b;
        public int c;
        public Map<Integer, String> d;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            a = popString("utf-8");
            b = popIntString("utf-16LE");
            c = popInt();
            d = popMap(Integer.class, String.class);
        }
    }

    /**
     * Event 54, handed on as message 41005 (onSendGChatMsgTimeout).
     * Fields: b topSid, c subSid, d seqId.
     */
    public static class ak extends BasePacket.Header {
        public int b;
        public int c;
        public int d;

        public ak() {
            packetId = 54;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
        }
    }

    /**
     * Event 56, handed on as message 41013 (onGrpChatMsgPopInfoRes).
     * Fields: b reqSeqId, c isPopBox, d linkType, f linkId.
     */
    public static class n extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public n() {
            packetId = 56;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
        }
    }

    /**
     * Event 57, handed on as message 41016 (onGChatMsgAuthRes).
     * Fields: b authRes, c groupId, d cookieBegin, f cookieEnd.
     */
    public static class c extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public c() {
            packetId = 57;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
        }
    }

    /**
     * Event 58, handed on as message 41017 (onGChatMsgBanRes).
     * Fields: b disableChat, c groudId, d billId.
     */
    public static class d extends BasePacket.Header {
        public int b;
        public int c;
        public int d;

        public d() {
            packetId = 58;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
        }
    }

    /**
     * Event 73, handed on as message 41007 (onSendChatMsgRes).
     * Fields: b fromImuid, c seqId, d dataLink, f res, g peerImuid, h sendTimeStamp, i
     * instantTimeStamp.
     */
    public static class ai extends BasePacket.Header {
        public int b;
        public int c;
        public byte d;
        public int f;
        public String g;
        public int h;
        public int i;

        public ai() {
            packetId = 73;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popByte();
            f = popInt();
            g = readString();
            h = popInt();
            i = popInt();
        }
    }

    /**
     * Event 74, handed on as message 41008 (onNewMsgNotify).
     * Fields: b peerImUid, c seqId.
     */
    public static class x extends BasePacket.Header {
        public int b;
        public int c;

        public x() {
            packetId = 74;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
        }
    }

    /**
     * Event 75, handed on as message 41009 (onPullImChatMsgRes).
     * Fields: b newestSeq, c appMsgSeq, d chatMsgs.
     */
    public static class z extends BasePacket.Header {
        public int b;
        public int c;
        public Map<Long, PeerChatMessages> d;

        public z() {
            packetId = 75;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popMap(Long.class, PeerChatMessages.class);
        }
    }

    /**
     * Event 76, handed on as message 41010 (onPullLoginImChatMsgRes).
     * Fields: b syncType, c localImUid, d chatMsgs, f readInfo.
     */
    public static class s extends BasePacket.Header {
        public int b;
        public int c;
        public Map<Long, PeerChatMessages> d;
        public Map<Long, Pair<Long, Long>> f;

        public s() {
            packetId = 76;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popMap(Long.class, PeerChatMessages.class);
            f = readPairMap();
        }
    }

    /**
     * Event 77, handed on as message 42031 (onMutualLoginSyncReadInfo).
     * Fields: c localImuid, d appId.
     */
    public static class v extends BasePacket.Header {
        public int c;
        public int d;

        public v() {
            packetId = 77;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            c = popInt();
            d = popInt();
        }
    }

    /**
     * Event 92, handed on as message 41019 (onMutalLoginSyncGChatReadInfo).
     * Fields: b ackType, c readInfoList.
     */
    public static class ao extends BasePacket.Header {
        public int b;
        public ArrayList<GroupReadInfo> c;

        public ao() {
            packetId = 92;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = new ArrayList<>(popCollection(ArrayList.class, GroupReadInfo.class));
        }
    }

    /**
     * Event 196, handed on as message 41022 (onPullLoginImChatAppMsgRes).
     * Fields: b syncType, c localImUid, d chatMsgs, f readInfo.
     */
    public static class q extends BasePacket.Header {
        public int b;
        public int c;
        public Map<Long, PeerChatMessages> d;
        public Map<Long, Pair<Long, Long>> f;

        public q() {
            packetId = 196;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popMap(Long.class, PeerChatMessages.class);
            f = readPairMap();
        }
    }

    /**
     * Event 197, handed on as message 41021 (onPullImChatAppMsgRes).
     * Fields: b peerImUid, c appId, d chatMsgs.
     */
    public static class y extends BasePacket.Header {
        public int b;
        public int c;
        public Map<Long, PeerChatMessages> d;

        public y() {
            packetId = 197;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popMap(Long.class, PeerChatMessages.class);
        }
    }

    /**
     * Event 210, handed on as message 41023 (onPullLoginImChatMsgResV2).
     * Fields: b syncType, c localImUid, d chatMsgs, f readInfo.
     */
    public static class t extends BasePacket.Header {
        public int b;
        public int c;
        public Map<Long, PeerChatMessages> d;
        public Map<Long, ReadSeqInfo> f;

        public t() {
            packetId = 210;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popMap(Long.class, PeerChatMessages.class);
            f = popMap(Long.class, ReadSeqInfo.class);
        }
    }

    /**
     * Event 211, handed on as message 41024 (onPullLoginImChatAppMsgResV2).
     * Fields: b syncType, c localImUid, d chatMsgs, f readInfo.
     */
    public static class r extends BasePacket.Header {
        public int b;
        public int c;
        public Map<Long, PeerChatMessages> d;
        public Map<Long, ReadSeqInfo> f;

        public r() {
            packetId = 211;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popMap(Long.class, PeerChatMessages.class);
            f = popMap(Long.class, ReadSeqInfo.class);
        }
    }

    /**
     * Event 212, handed on as message 41025 (onPullImChatHistoryMsgRes).
     * Fields: b res, c peerImUid, d historyMsgs.
     */
    public static class aa extends BasePacket.Header {
        public int b;
        public long c;
        public Collection<HistoryChatMessage> d;

        public aa() {
            packetId = 212;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popLong();
            d = popCollection(ArrayList.class, HistoryChatMessage.class);
        }
    }

    /**
     * Event 261, handed on as message 41026.
     * No handler says what c holds, so it is read as a string.
     */
    public static class j extends BasePacket.Header {
        public long b;
        public String c;

        public j() {
            packetId = 261;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = readString();
        }
    }

    /**
     * Event 262, handed on as message 41027 (onImChatStrangerTextType).
     * Fields: b strangerTextTypes.
     */
    public static class m extends BasePacket.Header {
        public Map<Long, Byte> b;

        public m() {
            packetId = 262;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popMap(Long.class, Byte.class);
        }
    }

    /**
     * Event 263, handed on as message 41028 (onImResetStrangerTextType).
     * Fields: b limitType.
     */
    public static class ad extends BasePacket.Header {
        public int b;

        public ad() {
            packetId = 263;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
        }
    }

    /**
     * Event 264, handed on as message 41029 (onImAnalyzerMsgAlert).
     * Fields: b alertType, c fromImUid, d toImUid, f seqId, g res, h alertMsg, i sendTimestamp,
     * j_3 instantTimestamp.
     */
    public static class p extends BasePacket.Header {
        public byte b;
        public long c;
        public long d;
        public long f;
        public int g;
        public String h;
        public long i;
        public long j_3;

        public p() {
            packetId = 264;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popByte();
            c = popLong();
            d = popLong();
            f = popLong();
            g = popInt();
            h = readString();
            i = popLong();
            j_3 = popLong();
        }
    }

    /**
     * Event 265, handed on as message 41030.
     * No handler says what d holds, so it is read as a string.
     */
    public static class an extends BasePacket.Header {
        public int b;
        public int c;
        public String d;

        public an() {
            packetId = 265;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
        }
    }

    /**
     * Event 267, handed on as message 41031 (onImMsgVerifyCaRes).
     * Fields: b peerImUid, c res, d localAgents.
     */
    public static class u extends BasePacket.Header {
        public long b;
        public int c;
        public Map<Integer, String> d;

        public u() {
            packetId = 267;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popInt();
            d = popMap(Integer.class, String.class);
        }
    }

    /**
     * Event 268, handed on as message .
     */
    public static class l extends BasePacket.Header {

        public l() {
            packetId = 268;
        }
    }

    /**
     * Event 270, handed on as message 41033 (onImAppForwardStatus).
     * Fields: b peerImUid, c appId, d forward.
     */
    public static class a_2 extends BasePacket.Header {
        public long b;
        public long c;
        public int d;

        public a_2() {
            packetId = 270;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popLong();
            d = popInt();
        }
    }

    /**
     * Event 271, handed on as message 41034 (onImGetKeFuStatusRes).
     * Fields: b peerImUid, c appId, d status, f agents.
     */
    public static class k extends BasePacket.Header {
        public long b;
        public long c;
        public int d;
        public Map<Integer, String> f;

        public k() {
            packetId = 271;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popLong();
            d = popInt();
            f = popMap(Integer.class, String.class);
        }
    }

    /**
     * Event 273, handed on as message 41036 (onImRevertImMsgRes).
     * Fields: b revertImUid, c revertSeqId, d msgSeq, f res.
     */
    public static class ah extends BasePacket.Header {
        public long b;
        public long c;
        public long d;
        public int f;

        public ah() {
            packetId = 273;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popLong();
            d = popLong();
            f = popInt();
        }
    }

    /**
     * Event 274, handed on as message 41037 (onImRevertGrpMsgRes).
     * Fields: b seqId, c isSelf, d isImMsg, f revertUid, g result.
     */
    public static class af extends BasePacket.Header {
        public long b;
        public int c;
        public int d;
        public long f;
        public int g;

        public af() {
            packetId = 274;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popInt();
            d = popInt();
            f = popLong();
            g = popInt();
        }
    }

    /**
     * Event 275, handed on as message 41040 (onImRevertImMsgNotify).
     * Fields: b revertImUid, c revertSeqId, d msgSeq, f sid.
     */
    public static class ag extends BasePacket.Header {
        public long b;
        public long c;
        public long d;
        public int f;

        public ag() {
            packetId = 275;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popLong();
            d = popLong();
            f = popInt();
        }
    }

    /**
     * Event 276, handed on as message 41041 (onImRevertGrpMsgNotify).
     * Fields: b msgId, c isImMsg, d revertGrpId, f revertImUid, g sid.
     */
    public static class ae extends BasePacket.Header {
        public long b;
        public int c;
        public int d;
        public long f;
        public int g;

        public ae() {
            packetId = 276;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popInt();
            d = popInt();
            f = popLong();
            g = popInt();
        }
    }

    /**
     * Event 277, handed on as message 43101 (onImVoiceChatInviteRes).
     * Fields: b peerImUid, c seqId, d success.
     */
    public static class as extends BasePacket.Header {
        public long b;
        public long c;
        public boolean d;

        public as() {
            packetId = 277;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popLong();
            d = popBoolean();
        }
    }

    /**
     * Event 278, handed on as message 43102 (onImVoiceChatAckInviteRes).
     * Fields: b peerImUid, c seqId, d success.
     */
    public static class aq extends BasePacket.Header {
        public long b;
        public long c;
        public boolean d;

        public aq() {
            packetId = 278;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popLong();
            d = popBoolean();
        }
    }

    /**
     * Event 279, handed on as message 43103 (onImVoiceChatSendChannelRes).
     * Fields: b peerImUid, c seqId, d success.
     */
    public static class ar extends BasePacket.Header {
        public long b;
        public long c;
        public boolean d;

        public ar() {
            packetId = 279;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popLong();
            d = popBoolean();
        }
    }

    /**
     * Event 280, handed on as message 43104 (onImVoiceChatQuitRes).
     * Fields: b peerImUid, c seqId, d success.
     */
    public static class at extends BasePacket.Header {
        public long b;
        public long c;
        public boolean d;

        public at() {
            packetId = 280;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popLong();
            d = popBoolean();
        }
    }

    /**
     * Event 281, handed on as message 43105 (onImVoiceChatRecvInvite).
     * Fields: b fromImUid, c peerImUid, d seqId.
     */
    public static class aw extends BasePacket.Header {
        public String b;
        public long c;
        public long d;

        public aw() {
            packetId = 281;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
            c = popLong();
            d = popLong();
        }
    }

    /**
     * Event 282, handed on as message 43106 (onImVoiceChatRecvAck).
     * Fields: b fromImUid, c peerImUid, d seqId, f accepted.
     */
    public static class au extends BasePacket.Header {
        public String b;
        public long c;
        public long d;
        public boolean f;

        public au() {
            packetId = 282;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
            c = popLong();
            d = popLong();
            f = popBoolean();
        }
    }

    /**
     * Event 283, handed on as message 43107 (onImVoiceChatRecvChannel).
     * Fields: b fromImUid, c peerImUid, d seqId, f channelId.
     */
    public static class av extends BasePacket.Header {
        public String b;
        public long c;
        public long d;
        public long f;

        public av() {
            packetId = 283;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
            c = popLong();
            d = popLong();
            f = popLong();
        }
    }

    /**
     * Event 284, handed on as message 43108 (onImVoiceChatRecvQuit).
     * Fields: b fromImUid, c peerImUid, d seqId, f reason.
     */
    public static class ax extends BasePacket.Header {
        public String b;
        public long c;
        public long d;
        public long f;

        public ax() {
            packetId = 284;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
            c = popLong();
            d = popLong();
            f = popLong();
        }
    }

    /**
     * Event 285, handed on as message 43109 (onImSendPeerMsgReadInfoRes).
     * Fields: b peerImUid, c seqId, d success.
     */
    public static class am extends BasePacket.Header {
        public long b;
        public long c;
        public boolean d;

        public am() {
            packetId = 285;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popLong();
            d = popBoolean();
        }
    }

    /**
     * Event 286, handed on as message 43110 (onImRecvPeerMsgReadInfo).
     * Fields: b fromImUid, c revertImUid, d revertSeqId, f signUid, g appId, h sendTimestamp.
     */
    public static class ac extends BasePacket.Header {
        public String b;
        public long c;
        public long d;
        public long f;
        public long g;
        public long h;

        public ac() {
            packetId = 286;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
            c = popLong();
            d = popLong();
            f = popLong();
            g = popLong();
            h = popLong();
        }
    }

    /**
     * The unread count of a 1:1 chat and its last message (message 80003), raised by the SDK's own
     * read-state bookkeeping rather than decoded from the server.
     */
    public static class ap extends BasePacket.Header {
        public long b;
        public int c;
        public ChatMessage d;
    }

    /**
     * The unread count of a group folder and its read time (message 80004), raised by the SDK's own
     * read-state bookkeeping rather than decoded from the server.
     */
    public static class o extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public long f;
    }
}
