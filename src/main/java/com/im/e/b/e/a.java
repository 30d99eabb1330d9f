package com.im.e.b.e;

import android.util.SparseArray;

import com.im.net.proto.BasePacket;
import com.im.protocol.buddy.BuddyProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * The buddy events of the IM data module (module 100): buddy lists, requests, remarks, black list
 * and presence. Each event type decodes into its packet (getModuleId() is the type, getCommandId()
 * 100), which MessageRouter hands to the app's handlers. Fields are read in the order declared.
 */
public class a {

    /**
     * Adds this holder's event types, each with the packet it decodes into.
     */
    public static void register(SparseArray<Class<? extends BasePacket.Header>> types) {
        types.put(3, bf.class);
        types.put(4, h.class);
        types.put(5, f.class);
        types.put(7, ba.class);
        types.put(8, c.class);
        types.put(9, ac.class);
        types.put(10, az.class);
        types.put(11, a_2.class);
        types.put(13, aa.class);
        types.put(14, at.class);
        types.put(15, au.class);
        types.put(16, av.class);
        types.put(17, ab.class);
        types.put(18, t.class);
        types.put(19, ax.class);
        types.put(20, aw.class);
        types.put(21, g.class);
        types.put(22, s.class);
        types.put(28, ag.class);
        types.put(29, y.class);
        types.put(30, e.class);
        types.put(31, as.class);
        types.put(33, w.class);
        types.put(34, m.class);
        types.put(35, d.class);
        types.put(36, l.class);
        types.put(38, b.class);
        types.put(44, ap.class);
        types.put(79, ar.class);
        types.put(202, k.class);
        types.put(203, r.class);
        types.put(204, o.class);
        types.put(205, n.class);
        types.put(250, ah.class);
        types.put(251, z.class);
        types.put(252, u.class);
        types.put(253, an.class);
        types.put(254, v.class);
        types.put(255, af.class);
        types.put(256, aj.class);
        types.put(257, ai.class);
        types.put(258, bg.class);
        types.put(259, ak.class);
        types.put(260, bc.class);
        types.put(269, am.class);
        types.put(287, bd.class);
        types.put(288, ad.class);
        types.put(289, ao.class);
        types.put(300, be.class);
        types.put(301, j.class);
        types.put(302, i.class);
        types.put(303, p.class);
        types.put(304, aq.class);
        types.put(305, q.class);
        types.put(306, bb.class);
        types.put(307, x.class);
        types.put(309, bh.class);
        types.put(311, al.class);
        types.put(601, ae.class);
    }

    /**
     * Event 3, handed on as message 42001 (onGetUserDetailInfo).
     * Fields: b code, c info.
     */
    public static class bf extends BasePacket.Header {
        public int b;
        public BuddyProtocol.UserDetailInfo c;

        public bf() {
            packetId = 3;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readRecord(new BuddyProtocol.UserDetailInfo());
        }
    }

    /**
     * Event 4, handed on as message 42003.
     * No handler says what c and d hold, so they are read as strings.
     */
    public static class h extends BasePacket.Header {
        public int b;
        public String c;
        public String d;

        public h() {
            packetId = 4;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readString();
            d = readString();
        }
    }

    /**
     * Event 5, handed on as message 42007 (onRecvAddMeReq).
     * Fields: b uid, c nickname, d leftMsg, f transCoded.
     */
    public static class f extends BasePacket.Header {
        public int b;
        public String c;
        public String d;
        public String f;

        public f() {
            packetId = 5;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readString();
            d = readString();
            f = readString();
        }
    }

    /**
     * Event 7, handed on as message 42005 (onSearchBuddyRes).
     * Fields: b searchRes, c peerId, d familygroup, f status.
     */
    public static class ba extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public byte f;

        public ba() {
            packetId = 7;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popByte();
        }
    }

    /**
     * Event 8, handed on as message 42009 (onAddBuddyPeerRes).
     * Fields: b uid, c op, d grp.
     */
    public static class c extends BasePacket.Header {
        public int b;
        public byte c;
        public String d;

        public c() {
            packetId = 8;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popByte();
            d = readString();
        }
    }

    /**
     * Event 9, handed on as message 42011 (onGetBuddyTacticsVerifyRes).
     * Fields: b uid, c tactic, d code, f question, g answer, h extra.
     */
    public static class ac extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;
        public String g;
        public String h;

        public ac() {
            packetId = 9;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = readString();
            g = readString();
            h = readString();
        }
    }

    /**
     * Event 10, handed on as message 42027 (onReqAddBuddyVerifyRes).
     * Fields: b resCode, c uid, d familyGroup, f remark, g leftMsg, h extra, i option.
     */
    public static class az extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;
        public String g;
        public String h;
        public int i;

        public az() {
            packetId = 10;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = readString();
            g = readString();
            h = readString();
            i = popInt();
        }
    }

    /**
     * Event 11, handed on as message 42016 (onSearchBuddyResVer2).
     * Fields: b searchRes, c peerId, d familyGroup, f nickname, g extra, h status.
     */
    public static class a_2 extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;
        public String g;
        public int h;

        public a_2() {
            packetId = 11;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = readString();
            g = readString();
            h = popInt();
        }
    }

    /**
     * Event 13, handed on as message 42008 (onGetBuddyCeLue).
     * Fields: b uid, c value1, d value2, f text.
     */
    public static class aa extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;

        public aa() {
            packetId = 13;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = readString();
        }
    }

    /**
     * Event 14, handed on as message 42030 (onReqAddBuddyByJiFenRes).
     * Fields: b uid, c ok, d res.
     */
    public static class at extends BasePacket.Header {
        public int b;
        public boolean c;
        public int d;

        public at() {
            packetId = 14;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popBoolean();
            d = popInt();
        }
    }

    /**
     * Event 15, handed on as message 42012 (onReqAddBuddyByOpRes).
     * Fields: b uid, c success.
     */
    public static class au extends BasePacket.Header {
        public int b;
        public boolean c;

        public au() {
            packetId = 15;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popBoolean();
        }
    }

    /**
     * Event 16, handed on as message 42029 (onReqAddBuddyByQuestionRes).
     * Fields: b friendId, c isOk, d addFriendRes, f question, g answer.
     */
    public static class av extends BasePacket.Header {
        public int b;
        public boolean c;
        public int d;
        public String f;
        public String g;

        public av() {
            packetId = 16;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popBoolean();
            d = popInt();
            f = readString();
            g = readString();
        }
    }

    /**
     * Event 17, handed on as message 42006 (onGetBuddyListRes).
     * Fields: b uidList, c topUidList, d group, f gids.
     */
    public static class ab extends BasePacket.Header {
        public ArrayList<Long> b;
        public ArrayList<Long> c;
        public Map<Integer, BuddyProtocol.GroupBuddyList> d;
        public Map<Integer, String> f;

        public ab() {
            packetId = 17;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = new ArrayList<>(popCollection(ArrayList.class, Long.class));
            c = new ArrayList<>(popCollection(ArrayList.class, Long.class));
            d = popMap(Integer.class, BuddyProtocol.GroupBuddyList.class);
            f = popMap(Integer.class, String.class);
        }
    }

    /**
     * Event 18, handed on as message 42013 (onCheckScoreBeforeAddBuddyRes).
     * Fields: b uid, c ok, d score.
     */
    public static class t extends BasePacket.Header {
        public int b;
        public boolean c;
        public int d;

        public t() {
            packetId = 18;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popBoolean();
            d = popInt();
        }
    }

    /**
     * Event 19, handed on as message 42014 (onReqAddBuddyByScoreVerifyRes).
     * Fields: b resCode, c uid, d smId, f text.
     */
    public static class ax extends BasePacket.Header {
        public int b;
        public int c;
        public String d;
        public String f;

        public ax() {
            packetId = 19;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
            f = readString();
        }
    }

    /**
     * Event 20, handed on as message 42015 (onReqAddBuddyByScoreRes).
     * Fields: b uid, c ok, d addFriendRes.
     */
    public static class aw extends BasePacket.Header {
        public int b;
        public boolean c;
        public int d;

        public aw() {
            packetId = 20;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popBoolean();
            d = popInt();
        }
    }

    /**
     * Event 21, handed on as message 42017 (onAnswerByQuestionRes).
     * Fields: b uid, c ok.
     */
    public static class g extends BasePacket.Header {
        public int b;
        public boolean c;

        public g() {
            packetId = 21;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popBoolean();
        }
    }

    /**
     * Event 22, handed on as message 42028 (onCheckAnswreBeforeAddBuddyRes).
     * Fields: b uid, c success, d value, f text1, g text2.
     */
    public static class s extends BasePacket.Header {
        public int b;
        public boolean c;
        public int d;
        public String f;
        public String g;

        public s() {
            packetId = 22;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popBoolean();
            d = popInt();
            f = readString();
            g = readString();
        }
    }

    /**
     * Event 28, handed on as message 42021 (onGetPeerHandleMyAddFriendReqRes).
     * Fields: b results.
     */
    public static class ag extends BasePacket.Header {
        public ArrayList<BuddyProtocol.AddFriendReqResult> b;

        public ag() {
            packetId = 28;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = new ArrayList<>(
                    popCollection(ArrayList.class, BuddyProtocol.AddFriendReqResult.class));
        }
    }

    /**
     * Event 29, handed on as message 42020 (onGetAddMeReqListRes).
     * Fields: b requests.
     */
    public static class y extends BasePacket.Header {
        public ArrayList<BuddyProtocol.AddMeInfo> b;

        public y() {
            packetId = 29;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = new ArrayList<>(popCollection(ArrayList.class, BuddyProtocol.AddMeInfo.class));
        }
    }

    /**
     * Event 30, handed on as message 42022 (onAddFolderRes).
     * Fields: b code, c folderId, d name.
     */
    public static class e extends BasePacket.Header {
        public int b;
        public int c;
        public String d;

        public e() {
            packetId = 30;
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
     * Event 31, handed on as message 42023 (onRemoveFolderRes).
     * Fields: b code, c folderId.
     */
    public static class as extends BasePacket.Header {
        public int b;
        public int c;

        public as() {
            packetId = 31;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
        }
    }

    /**
     * Event 33, handed on as message 42024 (onDeleteBuddyRes).
     * Fields: b resCode, c uid, d code.
     */
    public static class w extends BasePacket.Header {
        public int b;
        public int c;
        public int d;

        public w() {
            packetId = 33;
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
     * Event 34, handed on as message 42010 (onBuddyOnlineStatusChanged).
     * Fields: b uid, c status.
     */
    public static class m extends BasePacket.Header {
        public int b;
        public byte c;

        public m() {
            packetId = 34;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popByte();
        }
    }

    /**
     * Event 35, handed on as message 42018 (onAddBuddyRes).
     * Fields: b userInfo, c fid, d rank, f userInfoVersion, g remark.
     */
    public static class d extends BasePacket.Header {
        public BuddyProtocol.UserInfo b;
        public int c;
        public int d;
        public int f;
        public String g;

        public d() {
            packetId = 35;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readRecord(new BuddyProtocol.UserInfo());
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 36, handed on as message 42025 (onBuddyInfoChanged).
     * Fields: b change.
     */
    public static class l extends BasePacket.Header {
        public BuddyProtocol.BuddyInfoChange b;

        public l() {
            packetId = 36;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readRecord(new BuddyProtocol.BuddyInfoChange());
        }
    }

    /**
     * Event 38, handed on as message 42019 (onGetBuddiesAddMeResultlListRes).
     * Fields: b uids.
     */
    public static class b extends BasePacket.Header {
        public ArrayList<Long> b;

        public b() {
            packetId = 38;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = new ArrayList<>(popCollection(ArrayList.class, Long.class));
        }
    }

    /**
     * Event 44, handed on as message 42036 (onMoveBuddyToBackListNotify).
     * Fields: b uid, c reason.
     */
    public static class ap extends BasePacket.Header {
        public int b;
        public int c;

        public ap() {
            packetId = 44;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
        }
    }

    /**
     * Event 79, handed on as message 42049 (onDelFromBackListNotify).
     * Fields: b uid, c value.
     */
    public static class ar extends BasePacket.Header {
        public int b;
        public int c;

        public ar() {
            packetId = 79;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
        }
    }

    /**
     * Event 202, handed on as message 42032 (onBuddyImidList).
     * Fields: b imIds, c extras.
     */
    public static class k extends BasePacket.Header {
        public Map<Long, Long> b;
        public Map<Long, String> c;

        public k() {
            packetId = 202;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popMap(Long.class, Long.class);
            c = popMap(Long.class, String.class);
        }
    }

    /**
     * Event 203, handed on as message 42033 (onBuddySimpleInfoList).
     * Fields: b infos, c extras.
     */
    public static class r extends BasePacket.Header {
        public Map<Long, BuddyProtocol.SimpleInfo> b;
        public Map<Long, String> c;

        public r() {
            packetId = 203;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popMap(Long.class, BuddyProtocol.SimpleInfo.class);
            c = popMap(Long.class, String.class);
        }
    }

    /**
     * Event 204, handed on as message 42034 (onBuddyPhotoInfoList).
     * Fields: b photos, c extras.
     */
    public static class o extends BasePacket.Header {
        public Map<Long, BuddyProtocol.PhotoInfo> b;
        public Map<Long, String> c;

        public o() {
            packetId = 204;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popMap(Long.class, BuddyProtocol.PhotoInfo.class);
            c = popMap(Long.class, String.class);
        }
    }

    /**
     * Event 205, handed on as message 42035 (onBuddyOnlineStatusList) and 42064
     * (onBuddyOnlineStatusListWithAppId).
     * Fields: b statuses, c values1, d extras, f values2.
     */
    public static class n extends BasePacket.Header {
        public Map<Long, Byte> b;
        public Map<Long, Integer> c;
        public Map<Long, String> d;
        public Map<Long, Integer> f;

        public n() {
            packetId = 205;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popMap(Long.class, Byte.class);
            c = popMap(Long.class, Integer.class);
            d = popMap(Long.class, String.class);
            f = popMap(Long.class, Integer.class);
        }
    }

    /**
     * Event 250, handed on as message 42046 (onImGetSmsVerifyCodeRes).
     * Fields: b code, c value.
     */
    public static class ah extends BasePacket.Header {
        public int b;
        public int c;

        public ah() {
            packetId = 250;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
        }
    }

    /**
     * Event 251, handed on as message 42047 (onImGetBlackListBatchRes).
     * Fields: b code, c value, d uids.
     */
    public static class z extends BasePacket.Header {
        public int b;
        public int c;
        public ArrayList<Long> d;

        public z() {
            packetId = 251;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = new ArrayList<>(popCollection(ArrayList.class, Long.class));
        }
    }

    /**
     * Event 252, handed on as message 42048 (onImDelBlackListBatchRes).
     * Fields: b resCode, c status.
     */
    public static class u extends BasePacket.Header {
        public int b;
        public int c;

        public u() {
            packetId = 252;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
        }
    }

    /**
     * Event 253, handed on as message 42050 (onIsInBlackListRes).
     * Fields: b code, c value, d uid, f inBlackList.
     */
    public static class an extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public boolean f;

        public an() {
            packetId = 253;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = popBoolean();
        }
    }

    /**
     * Event 254, handed on as message 42051 (onImDeleteMyLocationRes).
     * Fields: b code.
     */
    public static class v extends BasePacket.Header {
        public int b;

        public v() {
            packetId = 254;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
        }
    }

    /**
     * Event 255, handed on as message 42052 (onImGetNearbyUserRes).
     * Fields: b code, c value1, d value2, f users.
     */
    public static class af extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public Collection<BuddyProtocol.UserLocation> f;

        public af() {
            packetId = 255;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popCollection(ArrayList.class, BuddyProtocol.UserLocation.class);
        }
    }

    /**
     * Event 256, handed on as message 42053 (onImGetUserLocationRes).
     * Fields: b code, c locations.
     */
    public static class aj extends BasePacket.Header {
        public int b;
        public Collection<BuddyProtocol.UserLocation> c;

        public aj() {
            packetId = 256;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popCollection(ArrayList.class, BuddyProtocol.UserLocation.class);
        }
    }

    /**
     * Event 257, handed on as message 42054 (onImGetUserLinkStateRes).
     * Fields: b_4 resCode, c map, d errReason.
     */
    public static class ai extends BasePacket.Header {
        public int b_4;
        public Map<Long, BuddyProtocol.UserLinkState> c;
        public String d;

        public ai() {
            packetId = 257;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b_4 = popInt();
            c = popMap(Long.class, BuddyProtocol.UserLinkState.class);
            d = readString();
        }
    }

    /**
     * Event 258, handed on as message 42055 (onImUserLinkStateNotify).
     * Fields: c map, d errReason.
     */
    public static class bg extends BasePacket.Header {
        public Map<Long, BuddyProtocol.UserLinkState> c;
        public String d;

        public bg() {
            packetId = 258;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            c = popMap(Long.class, BuddyProtocol.UserLinkState.class);
            d = readString();
        }
    }

    /**
     * Event 259, handed on as message 42056 (onImGetMyMsgNotifySettingsRes).
     * Fields: b uid, c code, d value, f settings.
     */
    public static class ak extends BasePacket.Header {
        public long b;
        public int c;
        public int d;
        public Map<Integer, Byte> f;

        public ak() {
            packetId = 259;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popInt();
            d = popInt();
            f = popMap(Integer.class, Byte.class);
        }
    }

    /**
     * Event 260, handed on as message 42057 (onImSetMyMsgNotifySettingsRes).
     * Fields: b uid, c code, d value.
     */
    public static class bc extends BasePacket.Header {
        public long b;
        public int c;
        public int d;

        public bc() {
            packetId = 260;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popInt();
            d = popInt();
        }
    }

    /**
     * Event 269, handed on as message 42058 (onIsInBlackListBatchRes).
     * Fields: b code, c value, d uids.
     */
    public static class am extends BasePacket.Header {
        public int b;
        public int c;
        public Collection<Long> d;

        public am() {
            packetId = 269;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popCollection(ArrayList.class, Long.class);
        }
    }

    /**
     * Event 287, handed on as message 42059 (onImUpdateLbsSettingRes).
     * Fields: b code.
     */
    public static class bd extends BasePacket.Header {
        public int b;

        public bd() {
            packetId = 287;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
        }
    }

    /**
     * Event 288, handed on as message 42060 (onImGetLbsSettingRes).
     * Fields: b code, c setting.
     */
    public static class ad extends BasePacket.Header {
        public int b;
        public byte c;

        public ad() {
            packetId = 288;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popByte();
        }
    }

    /**
     * Event 289, handed on as message 42061 (onImIsNewCreateUserRes).
     * Fields: b code, c value, d extras.
     */
    public static class ao extends BasePacket.Header {
        public int b;
        public int c;
        public Map<Integer, String> d;

        public ao() {
            packetId = 289;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popMap(Integer.class, String.class);
        }
    }

    /**
     * Event 300, handed on as message 42037 (onUpdateMyImPresenceForChannelRes).
     * Fields: b channelId, c text1, d text2, f text3.
     */
    public static class be extends BasePacket.Header {
        public int b;
        public String c;
        public String d;
        public String f;

        public be() {
            packetId = 300;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readString();
            d = readString();
            f = readString();
        }
    }

    /**
     * Event 301, handed on as message 42038 (onBuddyChannelList).
     * Fields: b code, c channels.
     */
    public static class j extends BasePacket.Header {
        public int b;
        public ArrayList<BuddyProtocol.BuddyChannelInfo> c;

        public j() {
            packetId = 301;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = new ArrayList<>(
                    popCollection(ArrayList.class, BuddyProtocol.BuddyChannelInfo.class));
        }
    }

    /**
     * Event 302, handed on as message 42039 (onBuddyChannelInfoUpdate).
     * Fields: b uid, c channelId, d text1, f text2, g text3.
     */
    public static class i extends BasePacket.Header {
        public int b;
        public int c;
        public String d;
        public String f;
        public String g;

        public i() {
            packetId = 302;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
            f = readString();
            g = readString();
        }
    }

    /**
     * Event 303, handed on as message 42040 (onBuddyRemarkList).
     * Fields: b remarks.
     */
    public static class p extends BasePacket.Header {
        public Map<Long, String> b;

        public p() {
            packetId = 303;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popMap(Long.class, String.class);
        }
    }

    /**
     * Event 304, handed on as message 42041 (onRemarkUpdate).
     * Fields: b code, c uid, d value, f remark.
     */
    public static class aq extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;

        public aq() {
            packetId = 304;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = readString();
        }
    }

    /**
     * Event 305, handed on as message 42042 (onGetBuddyRemarkListByUids).
     * Fields: b remarks.
     */
    public static class q extends BasePacket.Header {
        public Map<Long, String> b;

        public q() {
            packetId = 305;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popMap(Long.class, String.class);
        }
    }

    /**
     * Event 306, handed on as message 42043 (onSetAddBuddyTacticResponse).
     * Fields: b resCode, c tactic, d question, f answer, g score, h enabled.
     */
    public static class bb extends BasePacket.Header {
        public int b;
        public int c;
        public String d;
        public String f;
        public int g;
        public boolean h;

        public bb() {
            packetId = 306;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
            f = readString();
            g = popInt();
            h = popBoolean();
        }
    }

    /**
     * Event 307, handed on as message 42044 (onGetMyAddBuddyTacticResponse).
     * Fields: b resCode, c tactic, d question, f answer, g score, h enabled.
     */
    public static class x extends BasePacket.Header {
        public int b;
        public int c;
        public String d;
        public String f;
        public int g;
        public boolean h;

        public x() {
            packetId = 307;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
            f = readString();
            g = popInt();
            h = popBoolean();
        }
    }

    /**
     * Event 309, handed on as message 42062 (onImUserVipInfoChange).
     * Fields: b uid, c info.
     */
    public static class bh extends BasePacket.Header {
        public long b;
        public BuddyProtocol.VipInfo c;

        public bh() {
            packetId = 309;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = readRecord(new BuddyProtocol.VipInfo());
        }
    }

    /**
     * Event 311, handed on as message 42063 (onImGrpUserVipInfoChange).
     * Fields: b uid, c info.
     */
    public static class al extends BasePacket.Header {
        public long b;
        public BuddyProtocol.VipInfo c;

        public al() {
            packetId = 311;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = readRecord(new BuddyProtocol.VipInfo());
        }
    }

    /**
     * Event 601, handed on as message 42045 (onGetMyImIdRes).
     * Fields: b imId.
     */
    public static class ae extends BasePacket.Header {
        public int b;

        public ae() {
            packetId = 601;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
        }
    }
}
