package com.im.e.b.c;

import android.util.SparseArray;

import com.im.net.proto.BasePacket;
import com.im.protocol.group.ImGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The group events of the IM data module (module 100): groups, folders and their members. Each
 * event type decodes into its packet (getModuleId() is the type, getCommandId() 100), which
 * MessageRouter hands to the app's handlers. Fields are read in the order declared.
 */
public class a {

    /**
     * Adds this holder's event types, each with the packet it decodes into.
     */
    public static void register(SparseArray<Class<? extends BasePacket.Header>> types) {
        types.put(46, ad.class);
        types.put(59, ah.class);
        types.put(60, ag.class);
        types.put(61, h.class);
        types.put(62, ac.class);
        types.put(63, cw.class);
        types.put(64, an.class);
        types.put(65, ae.class);
        types.put(66, ai.class);
        types.put(67, aa.class);
        types.put(68, z.class);
        types.put(69, bu.class);
        types.put(70, bt.class);
        types.put(71, bi.class);
        types.put(72, bk.class);
        types.put(80, bn.class);
        types.put(81, t.class);
        types.put(82, cm.class);
        types.put(83, s.class);
        types.put(84, cg.class);
        types.put(85, as.class);
        types.put(86, at.class);
        types.put(87, bw.class);
        types.put(88, bv.class);
        types.put(89, bz.class);
        types.put(90, bd.class);
        types.put(91, d.class);
        types.put(93, l.class);
        types.put(94, ao.class);
        types.put(95, bj.class);
        types.put(96, bh.class);
        types.put(97, bb.class);
        types.put(98, c.class);
        types.put(99, cv.class);
        types.put(100, cx.class);
        types.put(101, by.class);
        types.put(103, cu.class);
        types.put(104, u.class);
        types.put(105, ab.class);
        types.put(106, bs.class);
        types.put(107, ax.class);
        types.put(108, cf.class);
        types.put(109, j.class);
        types.put(110, i.class);
        types.put(111, ct.class);
        types.put(112, cs.class);
        types.put(113, ap.class);
        types.put(114, bo.class);
        types.put(115, n.class);
        types.put(116, y.class);
        types.put(117, aj.class);
        types.put(118, al.class);
        types.put(119, aq.class);
        types.put(120, av.class);
        types.put(121, au.class);
        types.put(122, ay.class);
        types.put(123, co.class);
        types.put(130, bq.class);
        types.put(131, bg.class);
        types.put(132, bf.class);
        types.put(133, k.class);
        types.put(134, cl.class);
        types.put(135, cj.class);
        types.put(136, b.class);
        types.put(137, a_2.class);
        types.put(138, bm.class);
        types.put(139, bl.class);
        types.put(140, aw.class);
        types.put(141, bc.class);
        types.put(142, az.class);
        types.put(143, cd.class);
        types.put(144, cn_2.class);
        types.put(145, ck.class);
        types.put(146, r.class);
        types.put(147, g.class);
        types.put(148, f.class);
        types.put(149, cr.class);
        types.put(150, cq.class);
        types.put(151, ak.class);
        types.put(160, br.class);
        types.put(161, ce.class);
        types.put(162, ba.class);
        types.put(163, bp.class);
        types.put(180, v.class);
        types.put(181, w.class);
        types.put(182, ar.class);
        types.put(183, x.class);
        types.put(184, af.class);
        types.put(185, o.class);
        types.put(186, e.class);
        types.put(187, cp.class);
        types.put(188, cc.class);
        types.put(189, ca.class);
        types.put(190, cb.class);
        types.put(191, m.class);
        types.put(192, ci.class);
        types.put(193, ch.class);
        types.put(194, be.class);
        types.put(195, q.class);
        types.put(272, p.class);
        types.put(290, bx.class);
        types.put(291, am.class);
    }

    /**
     * Event 46, handed on as message 43008 (onGetGroupByAliasIdRes).
     * Fields: b resCode, c gid, d ownerId, f createTime, g authMode, h logoUrl.
     */
    public static class ad extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;
        public String h;

        public ad() {
            packetId = 46;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popInt();
            h = readString();
        }
    }

    /**
     * Event 59, handed on as message 43017.
     */
    public static class ah extends BasePacket.Header {
        public int b;

        public ah() {
            packetId = 59;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
        }
    }

    /**
     * Event 60, handed on as message 43004 (onGetGroupListRes).
     * Fields: b groupList.
     */
    public static class ag extends BasePacket.Header {
        public Map<Integer, ImGroup.GroupFolders> b;

        public ag() {
            packetId = 60;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popMap(Integer.class, ImGroup.GroupFolders.class);
        }
    }

    /**
     * Event 61, handed on as message 43018.
     */
    public static class h extends BasePacket.Header {
        public int b;

        public h() {
            packetId = 61;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
        }
    }

    /**
     * Event 62, handed on as message 43019.
     * No handler says what b holds, so it is read as a string.
     */
    public static class ac extends BasePacket.Header {
        public String b;

        public ac() {
            packetId = 62;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
        }
    }

    /**
     * Event 63, handed on as message 43003 (onSetGrpMsgRcvModeRes).
     * Fields: b resCode, c confId, d sub_confId, f mode.
     */
    public static class cw extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public cw() {
            packetId = 63;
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
     * Event 64, handed on as message 43006.
     * No handler says what c holds, so it is read as a string.
     */
    public static class an extends BasePacket.Header {
        public String c;

        public an() {
            packetId = 64;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            c = readString();
        }
    }

    /**
     * Event 65, handed on as message 43001 (onGetGroupPropertyRes).
     * Fields: b groupName, c groupList.
     */
    public static class ae extends BasePacket.Header {
        public long b;
        public Map<Integer, ImGroup.GroupDetail> c;

        public ae() {
            packetId = 65;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popLong();
            c = popMap(Integer.class, ImGroup.GroupDetail.class);
        }
    }

    /**
     * Event 66, handed on as message 43020.
     * No handler says what b holds, so it is read as a string.
     */
    public static class ai extends BasePacket.Header {
        public String b;

        public ai() {
            packetId = 66;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
        }
    }

    /**
     * Event 67, handed on as message 43007.
     * No handler says what d holds, so it is read as a string.
     */
    public static class aa extends BasePacket.Header {
        public int c;
        public String d;

        public aa() {
            packetId = 67;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            c = popInt();
            d = readString();
        }
    }

    /**
     * Event 68, handed on as message 43005 (onGetFolderPropertyRes).
     * Fields: c gId, d mapFoldersBrief.
     */
    public static class z extends BasePacket.Header {
        public int c;
        public Map<Integer, ImGroup.GroupBrief> d;

        public z() {
            packetId = 68;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            c = popInt();
            d = popMap(Integer.class, ImGroup.GroupBrief.class);
        }
    }

    /**
     * Event 69, handed on as message 43021.
     * No handler says what b holds, so it is read as a string.
     */
    public static class bu extends BasePacket.Header {
        public String b;

        public bu() {
            packetId = 69;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
        }
    }

    /**
     * Event 70, handed on as message 43022.
     * No handler says what c holds, so it is read as a string.
     */
    public static class bt extends BasePacket.Header {
        public int b;
        public String c;

        public bt() {
            packetId = 70;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readString();
        }
    }

    /**
     * Event 71, handed on as message 43002 (onJoinGroupOrFolderRes).
     * Fields: b resCode, c uid, d gid, f fid, g adminUid, h addType.
     */
    public static class bi extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;
        public byte h;

        public bi() {
            packetId = 71;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popInt();
            h = popByte();
        }
    }

    /**
     * Event 72, handed on as message 43014.
     * No handler says what h holds, so it is read as a string.
     */
    public static class bk extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public long f;
        public long g;
        public String h;

        public bk() {
            packetId = 72;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popLong();
            g = popLong();
            h = readString();
        }
    }

    /**
     * Event 80, handed on as message 43009 (onKickGrpOrFldMemberNotify).
     */
    public static class bn extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;
        public boolean h;
        public ArrayList<Long> i;
        public ArrayList<Long> j_3;
        public Map<Long, Integer> k;
        public Map<Long, String> l;

        public bn() {
            packetId = 80;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
            h = popBoolean();
            i = new ArrayList<>(popCollection(ArrayList.class, Long.class));
            j_3 = new ArrayList<>(popCollection(ArrayList.class, Long.class));
            k = popMap(Long.class, Integer.class);
            l = popMap(Long.class, String.class);
        }
    }

    /**
     * Event 81, handed on as message 43010.
     * No handler says what f and g hold, so they are read as strings.
     */
    public static class t extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;
        public String g;

        public t() {
            packetId = 81;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = readString();
            g = readString();
        }
    }

    /**
     * Event 82, handed on as message 43011 (onRejectUserJoinGrpOrFld).
     * Fields: b gid, c fid, d uid, f operatorUid, g reason, h addway.
     */
    public static class cm extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;
        public byte h;

        public cm() {
            packetId = 82;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
            h = popByte();
        }
    }

    /**
     * Event 83, handed on as message 43012.
     * No handler says what g holds, so it is read as a string.
     */
    public static class s extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;

        public s() {
            packetId = 83;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 84, handed on as message 43013 (onQuitGroupOrFolderNotify).
     * Fields: b resCode, c gId, d fId, f uid, g deleteMsg.
     */
    public static class cg extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public boolean g;

        public cg() {
            packetId = 84;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popBoolean();
        }
    }

    /**
     * Event 85, handed on as message 43015.
     * No handler says what g holds, so it is read as a string.
     */
    public static class as extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;

        public as() {
            packetId = 85;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 86, handed on as message 43016.
     */
    public static class at extends BasePacket.Header {
        public int b;
        public int c;
        public int d;

        public at() {
            packetId = 86;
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
     * Event 87, handed on as message 43023.
     */
    public static class bw extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public bw() {
            packetId = 87;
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
     * Event 88, handed on as message 43024.
     */
    public static class bv extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public bv() {
            packetId = 88;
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
     * Event 89, handed on as message 43025.
     * No handler says what c holds, so it is read as a string.
     */
    public static class bz extends BasePacket.Header {
        public int b;
        public String c;

        public bz() {
            packetId = 89;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readString();
        }
    }

    /**
     * Event 90, handed on as message 43026 (onInviteUserToGroupOrFolder).
     * Fields: b gid, c fid, d uid, f adminUid, g grpCate, h logoUrl, i gName, j addtype.
     */
    public static class bd extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;
        public String h;
        public String i;
        public int j;

        public bd() {
            packetId = 90;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popInt();
            h = readString();
            i = readString();
            j = popInt();
        }
    }

    /**
     * Event 91, handed on as message 43027 (onAcceptedInvitationToGroupOrFolderNotify).
     * Fields: b resCode, c gid, d fid, f inviterUid, g inviteeUid, h authMode, i add.
     */
    public static class d extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;
        public int h;
        public boolean i;

        public d() {
            packetId = 91;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popInt();
            h = popInt();
            i = popBoolean();
        }
    }

    /**
     * Event 93, handed on as message 43028.
     */
    public static class l extends BasePacket.Header {
        public int b;
        public boolean c;
        public int d;
        public int f;
        public int g;
        public int h;
        public byte i;

        public l() {
            packetId = 93;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popBoolean();
            d = popInt();
            f = popInt();
            g = popInt();
            h = popInt();
            i = popByte();
        }
    }

    /**
     * Event 94, handed on as message 43029.
     * No handler says what c holds, so it is read as a string.
     */
    public static class ao extends BasePacket.Header {
        public int b;
        public String c;

        public ao() {
            packetId = 94;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readString();
        }
    }

    /**
     * Event 95, handed on as message 43030 (onRecvJoinGroupRequest).
     * Fields: b gid, c uid, d additionalMsg.
     */
    public static class bj extends BasePacket.Header {
        public int b;
        public int c;
        public String d;

        public bj() {
            packetId = 95;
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
     * Event 96, handed on as message 43031.
     * No handler says what f holds, so it is read as a string.
     */
    public static class bh extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;

        public bh() {
            packetId = 96;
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
     * Event 97, handed on as message 43032.
     * No handler says what g and h hold, so they are read as strings.
     */
    public static class bb extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;
        public String h;

        public bb() {
            packetId = 97;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
            h = readString();
        }
    }

    /**
     * Event 98, handed on as message 43033.
     */
    public static class c extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public c() {
            packetId = 98;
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
     * Event 99, handed on as message 43034 (onSetGroupAliasRes).
     * Fields: b resCode, c groupId, d alias.
     */
    public static class cv extends BasePacket.Header {
        public int b;
        public int c;
        public String d;

        public cv() {
            packetId = 99;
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
     * Event 100, handed on as message 43035.
     * No handler says what d holds, so it is read as a string.
     */
    public static class cx extends BasePacket.Header {
        public int b;
        public int c;
        public String d;

        public cx() {
            packetId = 100;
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
     * Event 101, handed on as message 43036.
     * No handler says what d holds, so it is read as a string.
     */
    public static class by extends BasePacket.Header {
        public int b;
        public int c;
        public String d;

        public by() {
            packetId = 101;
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
     * Event 103, handed on as message 43037 (onSetGMemberInfoRes).
     * Fields: b resCode, c gId, d uid, f stage_h5_url, g ratio, h gName, i gTitle, j gSign, k
     * extra, l isNameChanged.
     */
    public static class cu extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;
        public int g;
        public String h;
        public String i;
        public String j;
        public String k;
        public boolean l;

        public cu() {
            packetId = 103;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = readString();
            g = popInt();
            h = readString();
            i = readString();
            j = readString();
            k = readString();
            l = popBoolean();
        }
    }

    /**
     * Event 104, handed on as message 43038.
     * No handler says what d, g, h, i and j hold, so they are read as strings.
     */
    public static class u extends BasePacket.Header {
        public int b;
        public int c;
        public String d;
        public int f;
        public String g;
        public String h;
        public String i;
        public String j;
        public boolean k;

        public u() {
            packetId = 104;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
            f = popInt();
            g = readString();
            h = readString();
            i = readString();
            j = readString();
            k = popBoolean();
        }
    }

    /**
     * Event 105, handed on as message 43039 (onGetDetailGMemberInfoRes).
     * Fields: b resCode, c list.
     */
    public static class ab extends BasePacket.Header {
        public int b;
        public ArrayList<ImGroup.UserInfo> c;

        public ab() {
            packetId = 105;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = new ArrayList<>(popCollection(ArrayList.class, ImGroup.UserInfo.class));
        }
    }

    /**
     * Event 106, handed on as message 43040.
     * No handler says what f holds, so it is read as a string.
     */
    public static class bs extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public String f;

        public bs() {
            packetId = 106;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = readString();
        }
    }

    /**
     * Event 107, handed on as message 43041.
     * No handler says what f holds, so it is read as a string.
     */
    public static class ax extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public String f;

        public ax() {
            packetId = 107;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = readString();
        }
    }

    /**
     * Event 108, handed on as message 43042.
     */
    public static class cf extends BasePacket.Header {
        public int b;
        public int c;
        public int d;

        public cf() {
            packetId = 108;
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
     * Event 109, handed on as message 43043.
     */
    public static class j extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public j() {
            packetId = 109;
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
     * Event 110, handed on as message 43044.
     */
    public static class i extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public i() {
            packetId = 110;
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
     * Event 111, handed on as message 43045.
     */
    public static class ct extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public ct() {
            packetId = 111;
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
     * Event 112, handed on as message 43046.
     */
    public static class cs extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public cs() {
            packetId = 112;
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
     * Event 113, handed on as message 43047 (onGetGroupOrFoldRoleList).
     * Fields: b gid, c fRoleMap, d sfRoleMap.
     */
    public static class ap extends BasePacket.Header {
        public int b;
        public Map<Integer, ImGroup.FolderRoles> c;
        public Map<Integer, ImGroup.SubFolderRoles> d;

        public ap() {
            packetId = 113;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popMap(Integer.class, ImGroup.FolderRoles.class);
            d = popMap(Integer.class, ImGroup.SubFolderRoles.class);
        }
    }

    /**
     * Event 114, handed on as message 43048.
     * No handler says what h, i, j_3, k and m hold, so they are read as strings.
     */
    public static class bo extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public int f;
        public String h;
        public String i;
        public String j_3;
        public String k;
        public boolean l;
        public String m;

        public bo() {
            packetId = 114;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = popInt();
            h = readString();
            i = readString();
            j_3 = readString();
            k = readString();
            l = popBoolean();
            m = readString();
        }
    }

    /**
     * Event 115, handed on as message 43049.
     */
    public static class n extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public n() {
            packetId = 115;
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
     * Event 116, handed on as message 43050.
     * No handler says what b holds, so it is read as a string.
     */
    public static class y extends BasePacket.Header {
        public String b;

        public y() {
            packetId = 116;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
        }
    }

    /**
     * Event 117, handed on as message 43051.
     */
    public static class aj extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public aj() {
            packetId = 117;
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
     * Event 118, handed on as message 43052.
     * No handler says what d holds, so it is read as a string.
     */
    public static class al extends BasePacket.Header {
        public int b;
        public int c;
        public String d;
        public int f;

        public al() {
            packetId = 118;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
            f = popInt();
        }
    }

    /**
     * Event 119, handed on as message 43053.
     * No handler says what d holds, so it is read as a string.
     */
    public static class aq extends BasePacket.Header {
        public int b;
        public String d;

        public aq() {
            packetId = 119;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            d = readString();
        }
    }

    /**
     * Event 120, handed on as message 43054.
     */
    public static class av extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public Integer f;
        public Map<Integer, ImGroup.Newbie> g;
        public Set<Long> h;
        public Set<Long> i;

        public av() {
            packetId = 120;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = Integer.valueOf(popInt());
            g = popMap(Integer.class, ImGroup.Newbie.class);
            h = new HashSet<>(popCollection(ArrayList.class, Long.class));
            i = new HashSet<>(popCollection(ArrayList.class, Long.class));
        }
    }

    /**
     * Event 121, handed on as message 43055.
     */
    public static class au extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public Integer f;
        public Map<Integer, ImGroup.Newbie> g;
        public Set<Long> h;
        public Set<Long> i;

        public au() {
            packetId = 121;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = Integer.valueOf(popInt());
            g = popMap(Integer.class, ImGroup.Newbie.class);
            h = new HashSet<>(popCollection(ArrayList.class, Long.class));
            i = new HashSet<>(popCollection(ArrayList.class, Long.class));
        }
    }

    /**
     * Event 122, handed on as message 43056 (onInviteJoinGrpOrFldRes).
     * Fields: b gid, c fid, d uid, f reason, g ulist.
     */
    public static class ay extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public int f;
        public Map<Long, Integer> g;

        public ay() {
            packetId = 122;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = popInt();
            g = popMap(Long.class, Integer.class);
        }
    }

    /**
     * Event 123, handed on as message 43057.
     */
    public static class co extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public co() {
            packetId = 123;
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
     * Event 130, handed on as message 43058.
     */
    public static class bq extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public bq() {
            packetId = 130;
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
     * Event 131, handed on as message 43059.
     * No handler says what d holds, so it is read as a string.
     */
    public static class bg extends BasePacket.Header {
        public int b;
        public int c;
        public String d;

        public bg() {
            packetId = 131;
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
     * Event 132, handed on as message 43060.
     */
    public static class bf extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;
        public byte h;

        public bf() {
            packetId = 132;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popInt();
            h = popByte();
        }
    }

    /**
     * Event 133, handed on as message 43061.
     */
    public static class k extends BasePacket.Header {
        public int b;
        public boolean c;
        public int d;
        public int f;
        public int g;
        public int h;
        public byte i;

        public k() {
            packetId = 133;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popBoolean();
            d = popInt();
            f = popInt();
            g = popInt();
            h = popInt();
            i = popByte();
        }
    }

    /**
     * Event 134, handed on as message 43062.
     */
    public static class cl extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public cl() {
            packetId = 134;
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
     * Event 135, handed on as message 43063.
     * No handler says what g holds, so it is read as a string.
     */
    public static class cj extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;
        public byte h;

        public cj() {
            packetId = 135;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
            h = popByte();
        }
    }

    /**
     * Event 136, handed on as message 43064.
     */
    public static class b extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;
        public int h;
        public boolean i;

        public b() {
            packetId = 136;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popInt();
            h = popInt();
            i = popBoolean();
        }
    }

    /**
     * Event 137, handed on as message 43065.
     */
    public static class a_2 extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;

        public a_2() {
            packetId = 137;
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
     * Event 138, handed on as message 43066.
     * No handler says what d, h, i, j_3 and k hold, so they are read as strings.
     */
    public static class bm extends BasePacket.Header {
        public int b;
        public int c;
        public String d;
        public int f;
        public String h;
        public String i;
        public String j_3;
        public String k;
        public boolean l;

        public bm() {
            packetId = 138;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
            f = popInt();
            h = readString();
            i = readString();
            j_3 = readString();
            k = readString();
            l = popBoolean();
        }
    }

    /**
     * Event 139, handed on as message 43067.
     * No handler says what g, i, j_3 and k hold, so they are read as strings.
     */
    public static class bl extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public long f;
        public String g;
        public boolean h;
        public String i;
        public String j_3;
        public String k;

        public bl() {
            packetId = 139;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popLong();
            g = readString();
            h = popBoolean();
            i = readString();
            j_3 = readString();
            k = readString();
        }
    }

    /**
     * Event 140, handed on as message 43068.
     * No handler says what b, c, d, f and g hold, so they are read as strings.
     */
    public static class aw extends BasePacket.Header {
        public String b;
        public String c;
        public String d;
        public String f;
        public String g;

        public aw() {
            packetId = 140;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
            c = readString();
            d = readString();
            f = readString();
            g = readString();
        }
    }

    /**
     * Event 141, handed on as message 43069.
     * No handler says what h and i hold, so they are read as strings.
     */
    public static class bc extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;
        public String h;
        public String i;
        public int j;

        public bc() {
            packetId = 141;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popInt();
            h = readString();
            i = readString();
            j = popInt();
        }
    }

    /**
     * Event 142, handed on as message 43070.
     * No handler says what g and h hold, so they are read as strings.
     */
    public static class az extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;
        public String h;

        public az() {
            packetId = 142;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
            h = readString();
        }
    }

    /**
     * Event 143, handed on as message 43071.
     */
    public static class cd extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public boolean g;

        public cd() {
            packetId = 143;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = popBoolean();
        }
    }

    /**
     * Event 144, handed on as message 43072.
     * No handler says what g holds, so it is read as a string.
     */
    public static class cn_2 extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;

        public cn_2() {
            packetId = 144;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 145, handed on as message 43073.
     * No handler says what g holds, so it is read as a string.
     */
    public static class ck extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;

        public ck() {
            packetId = 145;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 146, handed on as message 43077.
     * No handler says what g holds, so it is read as a string.
     */
    public static class r extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;

        public r() {
            packetId = 146;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 147, handed on as message 43078.
     */
    public static class g extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public g() {
            packetId = 147;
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
     * Event 148, handed on as message 43079.
     */
    public static class f extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public f() {
            packetId = 148;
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
     * Event 149, handed on as message 43080.
     */
    public static class cr extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public cr() {
            packetId = 149;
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
     * Event 150, handed on as message 43081.
     */
    public static class cq extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public cq() {
            packetId = 150;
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
     * Event 151, handed on as message 43100.
     */
    public static class ak extends BasePacket.Header {
        public int b;
        public int c;
        public int d;

        public ak() {
            packetId = 151;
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
     * Event 160, handed on as message 43082.
     * No handler says what g holds, so it is read as a string.
     */
    public static class br extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public int f;
        public String g;

        public br() {
            packetId = 160;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 161, handed on as message 43083.
     */
    public static class ce extends BasePacket.Header {
        public int b;
        public int c;
        public int d;

        public ce() {
            packetId = 161;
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
     * Event 162, handed on as message 43084.
     * No handler says what f and g hold, so they are read as strings.
     */
    public static class ba extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public String f;
        public String g;
        public int h;

        public ba() {
            packetId = 162;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = readString();
            g = readString();
            h = popInt();
        }
    }

    /**
     * Event 163, handed on as message 43086.
     * No handler says what f and g hold, so they are read as strings.
     */
    public static class bp extends BasePacket.Header {
        public int b;
        public long c;
        public int d;
        public String f;
        public String g;

        public bp() {
            packetId = 163;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popLong();
            d = popInt();
            f = readString();
            g = readString();
        }
    }

    /**
     * Event 180, handed on as message 43074.
     * No handler says what b holds, so it is read as a string.
     */
    public static class v extends BasePacket.Header {
        public String b;

        public v() {
            packetId = 180;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
        }
    }

    /**
     * Event 181, handed on as message 43075.
     */
    public static class w extends BasePacket.Header {
        public int b;

        public w() {
            packetId = 181;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
        }
    }

    /**
     * Event 182, handed on as message 43076.
     * No handler says what f holds, so it is read as a string.
     */
    public static class ar extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;
        public int g;

        public ar() {
            packetId = 182;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = readString();
            g = popInt();
        }
    }

    /**
     * Event 183, handed on as message 43085.
     * No handler says what b holds, so it is read as a string.
     */
    public static class x extends BasePacket.Header {
        public String b;

        public x() {
            packetId = 183;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
        }
    }

    /**
     * Event 184, handed on as message 43087.
     * No handler says what c and d hold, so they are read as strings.
     */
    public static class af extends BasePacket.Header {
        public int b;
        public String c;
        public String d;

        public af() {
            packetId = 184;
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
     * Event 185, handed on as message 43088.
     * No handler says what h holds, so it is read as a string.
     */
    public static class o extends BasePacket.Header {
        public int b;
        public long c;
        public int d;
        public int f;
        public int g;
        public String h;

        public o() {
            packetId = 185;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popLong();
            d = popInt();
            f = popInt();
            g = popInt();
            h = readString();
        }
    }

    /**
     * Event 186, handed on as message 43089.
     * No handler says what g holds, so it is read as a string.
     */
    public static class e extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public int f;
        public String g;

        public e() {
            packetId = 186;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 187, handed on as message 43090.
     * No handler says what g holds, so it is read as a string.
     */
    public static class cp extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public int f;
        public String g;

        public cp() {
            packetId = 187;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 188, handed on as message 43091.
     * No handler says what g holds, so it is read as a string.
     */
    public static class cc extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public int f;
        public String g;

        public cc() {
            packetId = 188;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 189, handed on as message 43092.
     * No handler says what g, h and j_3 hold, so they are read as strings.
     */
    public static class ca extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public long f;
        public String g;
        public String h;
        public int i;
        public String j_3;

        public ca() {
            packetId = 189;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = popLong();
            g = readString();
            h = readString();
            i = popInt();
            j_3 = readString();
        }
    }

    /**
     * Event 190, handed on as message 43093.
     * No handler says what d, g and h hold, so they are read as strings.
     */
    public static class cb extends BasePacket.Header {
        public int b;
        public int c;
        public String d;
        public long f;
        public String g;
        public String h;
        public int i;

        public cb() {
            packetId = 190;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
            f = popLong();
            g = readString();
            h = readString();
            i = popInt();
        }
    }

    /**
     * Event 191, handed on as message 43094.
     * No handler says what h holds, so it is read as a string.
     */
    public static class m extends BasePacket.Header {
        public int b;
        public int c;
        public long d;
        public int f;
        public long g;
        public String h;
        public int i;
        public boolean j_3;

        public m() {
            packetId = 191;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popLong();
            f = popInt();
            g = popLong();
            h = readString();
            i = popInt();
            j_3 = popBoolean();
        }
    }

    /**
     * Event 192, handed on as message 43095.
     */
    public static class ci extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public int g;

        public ci() {
            packetId = 192;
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
     * Event 193, handed on as message 43096.
     * No handler says what h and i hold, so they are read as strings.
     */
    public static class ch extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public long f;
        public long g;
        public String h;
        public String i;

        public ch() {
            packetId = 193;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popLong();
            g = popLong();
            h = readString();
            i = readString();
        }
    }

    /**
     * Event 194, handed on as message 43097.
     * No handler says what f holds, so it is read as a string.
     */
    public static class be extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public String f;

        public be() {
            packetId = 194;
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
     * Event 195, handed on as message 43098.
     * No handler says what g holds, so it is read as a string.
     */
    public static class q extends BasePacket.Header {
        public int b;
        public int c;
        public int d;
        public int f;
        public String g;

        public q() {
            packetId = 195;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = popInt();
            f = popInt();
            g = readString();
        }
    }

    /**
     * Event 272, handed on as message 43099.
     * No handler says what c holds, so it is read as a string.
     */
    public static class p extends BasePacket.Header {
        public int b;
        public String c;

        public p() {
            packetId = 272;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = readString();
        }
    }

    /**
     * Event 290, handed on as message 43111.
     * No handler says what d holds, so it is read as a string.
     */
    public static class bx extends BasePacket.Header {
        public int b;
        public int c;
        public String d;
        public int f;

        public bx() {
            packetId = 290;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = popInt();
            c = popInt();
            d = readString();
            f = popInt();
        }
    }

    /**
     * Event 291, handed on as message 43112.
     * No handler says what b and c hold, so they are read as strings.
     */
    public static class am extends BasePacket.Header {
        public String b;
        public String c;

        public am() {
            packetId = 291;
        }

        @Override
        public void decode(byte[] bytes) {
            super.decode(bytes);
            b = readString();
            c = readString();
        }
    }
}
