// Stand-in for the IM SDK's native side (libyycore / libimprotobwrapper) and the IM server behind
// it. com.im.jni.ImSdk's native methods are handed here (in tests by a Robolectric shadow of
// ImSdk); requests arrive as (module, command, marshalled packet) and the answers, computed from
// each request, go back as (module, event type, packet) through the SDK's onEvent, on this
// server's own thread as the native side would call back. Packets are little endian behind the
// SDK's 10-byte header (length, version, code), as com.im.protobase.Packet writes and reads them.
//
// Module 0 (login): command 1 signs a uid in (event 1: 200, or 401 for uid 0; event 100: server
// time; event 8: online), 2 signs out, 6 sets the online status (event 8).
// Module 3 (user): 27 and 36 ask for the buddy list (data event 17), 35 for my IM id (data event
// 601). 15 searches a user by uid (data event 11: 200, or 404 for uid 0), 11 asks for a user's
// detail (data event 3: the code and the uid), 17 for how a user takes requests (data event 9: a
// verification message), 18 asks a user to be friends with that message (data event 10: 202, the
// request waits for the user). 29 answers a user's request
// to be friends; 1 accepts it: both become buddies (data event 35, then the buddy list, event 17);
// buddies are kept both ways. A test's own requestFriend has a user ask (data event 5 to the asked
// user), its own acceptFriend has a user accept a request (the asker, when signed in, is told so).
// Module 100 (data): 2 sends a 1:1 message: the result (event 73) and the message goes to the
// peer's mailbox; a peer other than me answers with the same text, and a new message in my mailbox
// is announced (event 74). 3 and 4 pull my mailbox after a sequence (events 75 and 76). 80 sends a
// group message: the result (event 50) and the message back to the group's members (event 53),
// then another member, if the group has one, answers with the same text (event 53);
// 61 asks for my groups (event 60). 57 searches a group by id (event 46: 200 with its owner, the
// first member, and its join mode, 0 (anyone may join) unless a test's setJoinMode set another;
// 404 for a group with no members); 71 joins a group: I become a member (event 71: 200; 10114
// when its join mode is 2, no one may join; 404 as above), then my groups (event 60). 51 asks for
// groups' properties (event 65: per group with members its owner, member count and name, a
// test's setGroupName). 96 asks for members' cards in groups (event 105: 200 and, per asked uid
// that is a member, its card: the nickname a test's addGroupMember gave it in that group).
// A test's own sendMessage has another user send me a line.
// Users' chat bubbles: user command 40 asks the bubbles of uids (an identifier, a count, the uids):
// data event 602 answers the identifier, 200 and, per asked uid that has one, the uid and its bubble;
// a test's setBubble gives a user a bubble, which a signed-in client is told (data event 603).
package com.im.stub;

import android.util.Log;

import com.im.network.data.model.IntegerList;
import com.im.protobase.Packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImServer {
    public static final int MOD_LOGIN = 0;
    public static final int MOD_USER = 3;
    public static final int MOD_DATA = 100;

    private static final String TAG = "ImServer";
    private static final int FOLDER_FRIENDS = 1;

    /**
     * What the native side calls back: the ImSdk that was initialised.
     */
    public interface Client {
        void onEvent(int mType, int eType, byte[] data);
    }

    /**
     * One stored 1:1 message.
     */
    private static class Mail {
        final long from;
        final long seqId;
        final long globSeq;
        final String text;
        final long time;

        Mail(long from, long seqId, long globSeq, String text, long time) {
            this.from = from;
            this.seqId = seqId;
            this.globSeq = globSeq;
            this.text = text;
            this.time = time;
        }
    }

    private static final ImServer sInstance = new ImServer();

    public static ImServer getInstance() {
        return sInstance;
    }

    private final Map<Long, Set<Long>> mBuddies = new HashMap<>();
    private final Map<Long, List<Mail>> mMailboxes = new HashMap<>();
    private final Map<Integer, Set<Long>> mGroups = new TreeMap<>();
    private final Map<Long, Set<Long>> mFriendRequests = new HashMap<>();
    private final Map<Integer, Integer> mJoinModes = new HashMap<>();
    private final Map<Integer, String> mGroupNames = new HashMap<>();
    private final Map<String, String> mMemberNicks = new HashMap<>();
    private long mGroupSeq;
    private ExecutorService mThread;
    private volatile Client mClient;
    private volatile long mUid;
    private final Map<Long, String> mBubbles = new HashMap<>();

    /**
     * Starts the native side for client; 0 on success.
     */
    public synchronized int init(Client client) {
        if (client == null) {
            return -1;
        }
        mClient = client;
        if (mThread == null) {
            mThread = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "im-server");
                t.setDaemon(true);
                return t;
            });
        }
        return 0;
    }

    /**
     * The signed-in uid, 0 when none.
     */
    public long getUid() {
        return mUid;
    }

    /**
     * Server data: makes the two users buddies of each other.
     */
    public synchronized void addBuddy(long uid, long buddyUid) {
        buddiesOf(uid).add(buddyUid);
        buddiesOf(buddyUid).add(uid);
    }

    /**
     * Server data: makes the user a member of the group.
     */
    public synchronized void addGroupMember(int groupId, long uid) {
        membersOf(groupId).add(uid);
    }

    /**
     * Server data: the user joins the group with the nickname of its card there.
     */
    public synchronized void addGroupMember(int groupId, long uid, String nick) {
        addGroupMember(groupId, uid);
        mMemberNicks.put(groupId + "/" + uid, nick);
    }

    /**
     * Server data: a group's name.
     */
    public synchronized void setGroupName(int groupId, String name) {
        mGroupNames.put(groupId, name);
    }

    /**
     * Server data: how a group takes new members: 0 anyone, 1 with a message, 2 no one.
     */
    public synchronized void setJoinMode(int groupId, int mode) {
        mJoinModes.put(groupId, mode);
    }

    /**
     * Server data: a user's chat bubble; a signed-in client is told of the change.
     */
    public void setBubble(final long uid, final String bubble) {
        mThread.execute(() -> {
            synchronized (this) {
                mBubbles.put(uid, bubble);
                if (mUid != 0) {
                    post(MOD_DATA, 603, out().int32((int) uid).string16(bubble));
                }
            }
        });
    }

    /**
     * Server data: a user sends a 1:1 line to another; the receiver, when signed in, is told.
     */
    public void sendMessage(final long from, final long to, final String text) {
        mThread.execute(() -> {
            synchronized (this) {
                deliver(to, from, mailboxOf(to).size() + 1, text, System.currentTimeMillis() / 1000);
                if (to == mUid) {
                    announce();
                }
            }
        });
    }

    /**
     * Server data: a user asks another to be friends; the asked user, when signed in, is told.
     */
    public void requestFriend(final long from, final long to, final String nickname, final String leftMsg) {
        mThread.execute(() -> {
            synchronized (this) {
                requestsTo(to).add(from);
                if (to == mUid) {
                    // the asking user, the nickname, the left message and its transcoded form
                    post(MOD_DATA, 5, out().int32((int) from).string16(nickname).string16(leftMsg).string16(""));
                }
            }
        });
    }

    /**
     * Server data: a user accepts another's request to be friends; both become buddies and the
     * asker, when signed in, is told.
     */
    public void acceptFriend(final long uid, final long asker) {
        mThread.execute(() -> {
            synchronized (this) {
                if (requestsTo(uid).remove(asker)) {
                    addBuddy(uid, asker);
                    if (asker == mUid) {
                        post(MOD_DATA, 35, out().int64(uid).int32(FOLDER_FRIENDS).int32(0).int32(0).string16(""));
                        postBuddyList();
                    }
                }
            }
        });
    }

    /**
     * A request from the SDK; 0 when taken. The answers follow on the server's thread.
     */
    public int sendRequest(final int module, final int command, byte[] data) {
        final ExecutorService thread = mThread;
        if (thread == null || data == null) {
            return -1;
        }
        final Packet in = new Packet();
        in.load(data);
        thread.execute(() -> {
            try {
                handle(module, command, in);
            } catch (RuntimeException e) {
                Log.e(TAG, "request " + module + "/" + command + " failed", e);
            }
        });
        return 0;
    }

    private synchronized void handle(int module, int command, Packet in) {
        if (module == MOD_LOGIN) {
            handleLogin(command, in);
        } else if (module == MOD_USER) {
            handleUser(command, in);
        } else if (module == MOD_DATA) {
            handleData(command, in);
        } else {
            Log.i(TAG, "no answer for module " + module + " command " + command);
        }
    }

    private void handleLogin(int command, Packet in) {
        switch (command) {
            case 1: {
                long uid = toLong(in.popInt());
                String name = in.popUtf8String();
                int result = uid == 0 ? 401 : 200;
                Log.i(TAG, "login " + uid + " (" + name + "): " + result);
                post(MOD_LOGIN, 1, out().int32(result));
                if (result == 200) {
                    mUid = uid;
                    post(MOD_LOGIN, 100, out().int32((int) (System.currentTimeMillis() / 1000)));
                    post(MOD_LOGIN, 8, out().int8((byte) 0));
                }
                break;
            }
            case 2:
                Log.i(TAG, "logout " + mUid);
                mUid = 0;
                break;
            case 6:
                post(MOD_LOGIN, 8, out().int8(in.popByte()));
                break;
            default:
                Log.i(TAG, "no answer for login command " + command);
        }
    }

    private void handleUser(int command, Packet in) {
        switch (command) {
            case 27:
            case 36:
                postBuddyList();
                break;
            case 35:
                post(MOD_DATA, 601, out().int32((int) mUid));
                break;
            case 40: {
                int identifier = in.popInt();
                Out o = out().int32(identifier).int32(200);
                List<Long> known = new ArrayList<>();
                for (int i = in.popInt(); i > 0; i--) {
                    long uid = toLong(in.popInt());
                    if (mBubbles.containsKey(uid)) {
                        known.add(uid);
                    }
                }
                o.int32(known.size());
                for (long uid : known) {
                    o.int32((int) uid).string16(mBubbles.get(uid));
                }
                post(MOD_DATA, 602, o);
                break;
            }
            case 15: {
                long peer = toLong(in.popInt());
                // the result, the user, its folder with me, nickname, extra and status
                post(MOD_DATA, 11, out().int32(peer == 0 ? 404 : 200).int32((int) peer)
                        .int32(buddiesOf(mUid).contains(peer) ? FOLDER_FRIENDS : 0).string16("").string16("").int32(0));
                break;
            }
            case 11: {
                long peer = toLong(in.popInt());
                post(MOD_DATA, 3, out().int32(peer == 0 ? 404 : 200).int64(peer));
                break;
            }
            case 17: {
                long peer = toLong(in.popInt());
                // the user, tactic 1 (a verification message), no question, key or image
                post(MOD_DATA, 9, out().int32((int) peer).int32(1).int32(0).string16("").string16("").string16(""));
                break;
            }
            case 18: {
                long peer = toLong(in.popInt());
                in.popInt();
                String leftMsg = in.popUtf8String();
                requestsTo(peer).add(mUid);
                // the result (sent, waiting for the user), the user, folder, remark, left message, extra, option
                post(MOD_DATA, 10, out().int32(202).int32((int) peer).int32(FOLDER_FRIENDS).string16("")
                        .string16(leftMsg).string16("").int32(0));
                break;
            }
            case 29: {
                long peer = toLong(in.popInt());
                if (requestsTo(mUid).remove(peer) && in.popInt() == 1) {
                    addBuddy(mUid, peer);
                    post(MOD_DATA, 35, out().int64(peer).int32(FOLDER_FRIENDS).int32(0).int32(0).string16(""));
                    postBuddyList();
                }
                break;
            }
            default:
                Log.i(TAG, "no answer for user command " + command);
        }
    }

    private void handleData(int command, Packet in) {
        switch (command) {
            case 2:
                sendChat(in);
                break;
            case 3:
                postMailbox(75, toLong(in.popInt()), false);
                break;
            case 4:
                in.popInt();
                postMailbox(76, toLong(in.popInt()), true);
                break;
            case 80:
                sendGroupChat(in);
                break;
            case 61:
                postGroupList();
                break;
            case 96:
                postMemberCards(in.popMap(Integer.class, IntegerList.class));
                break;
            case 51:
                postGroupProperties(in.popCollection(ArrayList.class, Integer.class));
                break;
            case 57: {
                int groupId = in.popInt();
                Set<Long> members = mGroups.get(groupId);
                // the result, the group, its owner, made at, join mode and logo
                post(MOD_DATA, 46, out().int32(members == null ? 404 : 200).int32(groupId)
                        .int32(members == null ? 0 : (int) (long) members.iterator().next()).int32(0)
                        .int32(joinModeOf(groupId)).string16(""));
                break;
            }
            case 71: {
                int groupId = in.popInt();
                Set<Long> members = mGroups.get(groupId);
                int result = members == null ? 404 : joinModeOf(groupId) == 2 ? 10114 : 200;
                if (result == 200) {
                    members.add(mUid);
                }
                // the result, me, the group, the folder (0: the group itself), its owner, how I joined
                post(MOD_DATA, 71, out().int32(result).int32((int) mUid).int32(groupId).int32(0)
                        .int32(members == null ? 0 : (int) (long) members.iterator().next()).int8((byte) 0));
                if (result == 200) {
                    postGroupList();
                }
                break;
            }
            default:
                Log.i(TAG, "no answer for data command " + command);
        }
    }

    private void sendChat(Packet in) {
        long from = toLong(in.popInt());
        long to = toLong(in.popInt());
        long seqId = toLong(in.popInt());
        in.popInt();
        String text = in.popIntString("utf-16LE");
        in.popBoolean();
        in.popByte();
        byte sendType = in.popByte();
        long now = System.currentTimeMillis() / 1000;
        long globSeq = deliver(to, from, seqId, text, now);
        // peer, my sequence, the send type, result 0, no alert, the message's global sequence pair
        post(MOD_DATA, 73, out().int32((int) to).int32((int) seqId).int8(sendType).int32(0).string16("")
                .int32((int) globSeq).int32(0));
        if (to == mUid) {
            announce();
        } else {
            deliver(from, to, seqId, text, now);
            announce();
        }
    }

    private void sendGroupChat(Packet in) {
        int groupId = in.popInt();
        int folderId = in.popInt();
        long seqId = toLong(in.popInt());
        String text = in.popUtf8String();
        String cookie = in.popUtf8String();
        int msgType = in.popInt();
        Map<Integer, String> extra = in.popMap(Integer.class, String.class);
        membersOf(groupId).add(mUid);
        long now = System.currentTimeMillis();
        // result 0, the group, my sequence, the folder, the server's time
        post(MOD_DATA, 50, out().int32(0).int32(groupId).int32((int) seqId).int32(folderId).int64(now));
        long groupSeq = ++mGroupSeq;
        // sender, terminal, app, group, folder, the group sequence, then cookie, text, type, extra
        Out msg = out().int32((int) mUid).int32(0).int32(0).int32(groupId).int32(folderId).int64(groupSeq)
                .string16(cookie).string32(text).int32(msgType);
        msg.packet.pushMap(extra, String.class);
        post(MOD_DATA, 53, msg);
        // another member, if any, answers with the same text
        for (long member : membersOf(groupId)) {
            if (member != mUid) {
                Out answer = out().int32((int) member).int32(0).int32(0).int32(groupId).int32(folderId)
                        .int64(++mGroupSeq).string16("").string32(text).int32(msgType);
                answer.packet.pushMap(extra, String.class);
                post(MOD_DATA, 53, answer);
                break;
            }
        }
    }

    private void postBuddyList() {
        ArrayList<Long> buddies = new ArrayList<>(buddiesOf(mUid));
        Out o = out();
        o.packet.pushCollection(buddies, Long.class);
        o.packet.pushCollection(new ArrayList<Long>(), Long.class);
        // one folder holding every buddy
        o.int32(1).int32(FOLDER_FRIENDS);
        o.packet.pushCollection(buddies, Long.class);
        Map<Integer, String> names = new TreeMap<>();
        names.put(FOLDER_FRIENDS, "Friends");
        o.packet.pushMap(names, String.class);
        post(MOD_DATA, 17, o);
    }

    private void postGroupList() {
        Out o = out();
        List<Integer> mine = new ArrayList<>();
        for (Map.Entry<Integer, Set<Long>> e : mGroups.entrySet()) {
            if (e.getValue().contains(mUid)) {
                mine.add(e.getKey());
            }
        }
        o.int32(mine.size());
        for (int groupId : mine) {
            // the group itself (folder 0) with receive mode 0
            o.int32(groupId).int32(1).int32(0).int32(0);
        }
        post(MOD_DATA, 60, o);
    }

    private void postMemberCards(Map<Integer, IntegerList> asked) {
        List<String> cards = new ArrayList<>();
        for (Map.Entry<Integer, IntegerList> e : asked.entrySet()) {
            for (int uid : e.getValue().values) {
                if (membersOf(e.getKey()).contains(toLong(uid))) {
                    cards.add(e.getKey() + "/" + toLong(uid));
                }
            }
        }
        Out o = out().int32(200).int32(cards.size());
        for (String card : cards) {
            int groupId = Integer.parseInt(card.substring(0, card.indexOf('/')));
            String nick = mMemberNicks.get(card);
            // the uid, group, folder (the group itself), joined at, level, role, logo, signature
            // and nickname
            o.int64(Long.parseLong(card.substring(card.indexOf('/') + 1))).int32(groupId).int32(groupId).int64(0)
                    .int32(0).int32(0).string16("").string16("").string16(nick == null ? "" : nick);
        }
        post(MOD_DATA, 105, o);
    }

    private void postGroupProperties(Collection<Integer> groupIds) {
        List<Integer> known = new ArrayList<>();
        for (int groupId : groupIds) {
            if (mGroups.containsKey(groupId)) {
                known.add(groupId);
            }
        }
        Out o = out().int64(0).int32(known.size());
        for (int groupId : known) {
            Set<Long> members = mGroups.get(groupId);
            String name = mGroupNames.get(groupId);
            // the group: its id, owner (the first member), member count and limit, alias, name,
            // notice, description, status, level, muted, hidden, unread count and version
            o.int32(groupId).int32(groupId).int32((int) (long) members.iterator().next()).int32(members.size()).int32(0)
                    .string16("").string16(name == null ? "" : name).string16("").string16("")
                    .int16((short) 0).int16((short) 0).bool(false).bool(false).int32(0).int32(0);
        }
        post(MOD_DATA, 65, o);
    }

    /**
     * Hands my mailbox after the sequence to the SDK: the newest sequence, then per peer its
     * messages. A login pull also carries the peers' read marks (none are kept here).
     */
    private void postMailbox(int event, long afterSeq, boolean login) {
        List<Mail> box = mailboxOf(mUid);
        Map<Long, List<Mail>> byPeer = new LinkedHashMap<>();
        long newest = afterSeq;
        for (Mail m : box) {
            if (m.globSeq > afterSeq) {
                List<Mail> list = byPeer.get(m.from);
                if (list == null) {
                    list = new ArrayList<>();
                    byPeer.put(m.from, list);
                }
                list.add(m);
                newest = Math.max(newest, m.globSeq);
            }
        }
        Out o = out().int32((int) newest).int32(0).int32(byPeer.size());
        for (Map.Entry<Long, List<Mail>> e : byPeer.entrySet()) {
            o.int64(e.getKey()).int32(e.getValue().size());
            for (Mail m : e.getValue()) {
                boolean mine = m.from == mUid;
                o.int64(m.seqId).int32(0).bool(mine).int64(m.seqId).int64(m.globSeq).int64(0)
                        .string32(m.text).int32(0).int64(m.time);
            }
        }
        if (login) {
            o.int32(0);
        }
        post(MOD_DATA, event, o);
    }

    /**
     * Stores a message in owner's mailbox; its global sequence there.
     */
    private long deliver(long owner, long from, long seqId, String text, long time) {
        List<Mail> box = mailboxOf(owner);
        long globSeq = box.size() + 1;
        box.add(new Mail(from, seqId, globSeq, text, time));
        return globSeq;
    }

    /**
     * Tells the SDK my mailbox has grown: its newest sequence.
     */
    private void announce() {
        post(MOD_DATA, 74, out().int32(mailboxOf(mUid).size()).int32(0));
    }

    private Set<Long> buddiesOf(long uid) {
        Set<Long> set = mBuddies.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            mBuddies.put(uid, set);
        }
        return set;
    }

    private Set<Long> requestsTo(long uid) {
        Set<Long> set = mFriendRequests.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            mFriendRequests.put(uid, set);
        }
        return set;
    }

    private Set<Long> membersOf(int groupId) {
        Set<Long> set = mGroups.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<>();
            mGroups.put(groupId, set);
        }
        return set;
    }

    private int joinModeOf(int groupId) {
        Integer mode = mJoinModes.get(groupId);
        return mode == null ? 0 : mode;
    }

    private List<Mail> mailboxOf(long uid) {
        List<Mail> box = mMailboxes.get(uid);
        if (box == null) {
            box = new ArrayList<>();
            mMailboxes.put(uid, box);
        }
        return box;
    }

    private static long toLong(int value) {
        return value & 0xFFFFFFFFL;
    }

    private void post(final int mType, final int eType, Out o) {
        final byte[] bytes = o.packet.toBytes();
        final Client client = mClient;
        if (client != null) {
            client.onEvent(mType, eType, bytes);
        }
    }

    private static Out out() {
        return new Out();
    }

    /**
     * An event's packet being written.
     */
    private static class Out {
        final Packet packet = new Packet();

        Out int8(byte v) {
            packet.pushByte(v);
            return this;
        }

        Out int16(short v) {
            packet.pushShort(v);
            return this;
        }

        Out bool(boolean v) {
            packet.pushBoolean(v);
            return this;
        }

        Out int32(int v) {
            packet.pushInt(v);
            return this;
        }

        Out int64(long v) {
            packet.pushLong(v);
            return this;
        }

        Out string16(String v) {
            packet.pushShortString(v);
            return this;
        }

        Out string32(String v) {
            packet.pushString(v, "utf-16LE");
            return this;
        }
    }
}
