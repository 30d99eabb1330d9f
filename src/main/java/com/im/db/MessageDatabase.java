package com.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.im.net.data.model.ChatSeq;
import com.im.protocol.model.data.ChatMessage;
import com.im.protocol.model.data.GroupMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in user's IM message store (one SQLite file per user): 1:1 messages with their read
 * state, the latest pulled sequence pair, and per group folder the unread info and the group
 * messages counted since it was last read.
 */
public class MessageDatabase extends SQLiteOpenHelper {

    /**
     * A group folder's unread info: the group, the folder, the unread sum and its update time.
     */
    public static class GroupReadInfo {
        public int gid;
        public int fid;
        public int msgSum;
        public long updateTime;

        public GroupReadInfo(int gid, int fid, int msgSum, long updateTime) {
            this.gid = gid;
            this.fid = fid;
            this.msgSum = msgSum;
            this.updateTime = updateTime;
        }
    }

    private static final String CHAT = "chat_msg";
    private static final String MAX_SEQ = "max_seq";
    private static final String GROUP_READ = "group_read";
    private static final String GROUP_MSG = "group_msg";

    private final String dbName;

    public MessageDatabase(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CHAT + " (peer_uid INTEGER, is_buddy INTEGER, seq_id INTEGER,"
                + " seq_id_ex INTEGER, local_seq_id INTEGER, send_time INTEGER, status INTEGER, is_read INTEGER)");
        db.execSQL("CREATE TABLE " + MAX_SEQ + " (id INTEGER PRIMARY KEY, seq_id INTEGER, seq_id_ex INTEGER)");
        db.execSQL("CREATE TABLE " + GROUP_READ + " (fid INTEGER PRIMARY KEY, gid INTEGER, msg_sum INTEGER,"
                + " update_time INTEGER, read_time INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + GROUP_MSG + " (gid INTEGER, fid INTEGER, sender INTEGER, is_self INTEGER,"
                + " time_stamp INTEGER, count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[] {CHAT, MAX_SEQ, GROUP_READ, GROUP_MSG}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    // ---- 1:1 messages

    /**
     * Keeps a message I sent (read by me): the peer's unread count and my last read message.
     */
    public Pair<Integer, ChatMessage> insertMessage(long uid, boolean isBuddy, byte status, int localSeqId, int sendTime) {
        ChatMessage msg = new ChatMessage();
        msg.status = status;
        msg.localSeqId = localSeqId;
        msg.sendTime = sendTime;
        getWritableDatabase().insert(CHAT, null, chatValues(uid, isBuddy, msg, true));
        return unreadState(uid, isBuddy);
    }

    /**
     * Keeps received messages, unread unless readSeq (may be null) says they were read.
     */
    public Pair<Integer, ChatMessage> insertMessages(long uid, boolean isBuddy, ArrayList<ChatMessage> records, ChatSeq readSeq) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ChatMessage msg : records) {
                db.insert(CHAT, null, chatValues(uid, isBuddy, msg, false));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return readSeq == null ? unreadState(uid, isBuddy) : markMessagesRead(uid, isBuddy, readSeq);
    }

    /**
     * Marks the peer's messages up to the sequence pair read.
     */
    public Pair<Integer, ChatMessage> markMessagesRead(long uid, boolean isBuddy, ChatSeq readSeq) {
        ContentValues read = new ContentValues();
        read.put("is_read", 1);
        getWritableDatabase().update(CHAT, read, "peer_uid = ? AND (seq_id < ? OR (seq_id = ? AND seq_id_ex <= ?))",
                args(uid, readSeq.seqId, readSeq.seqId, readSeq.seqIdEx));
        return unreadState(uid, isBuddy);
    }

    /**
     * Marks the peer's messages up to a local sequence id read (read on another login).
     */
    public Pair<Integer, ChatMessage> markReadByLocalSeqId(long uid, boolean isBuddy, int localSeqId) {
        ContentValues read = new ContentValues();
        read.put("is_read", 1);
        getWritableDatabase().update(CHAT, read, "peer_uid = ? AND local_seq_id <= ?", args(uid, localSeqId));
        return unreadState(uid, isBuddy);
    }

    /**
     * Those of the uids that have unread messages.
     */
    public Set<Long> getUnreadUids(Set<Long> uids) {
        Set<Long> unread = new HashSet<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT DISTINCT peer_uid FROM " + CHAT + " WHERE is_read = 0", null)) {
            while (c.moveToNext()) {
                if (uids.contains(c.getLong(0))) {
                    unread.add(c.getLong(0));
                }
            }
        }
        return unread;
    }

    public void saveMaxSeq(ChatSeq seq) {
        ContentValues values = new ContentValues();
        values.put("id", 0);
        values.put("seq_id", seq.seqId);
        values.put("seq_id_ex", seq.seqIdEx);
        getWritableDatabase().insertWithOnConflict(MAX_SEQ, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The latest sequence pair kept, into seq (a new one when null); 0, 0 before any pull.
     */
    public ChatSeq loadMaxSeq(ChatSeq seq) {
        ChatSeq out = seq == null ? new ChatSeq() : seq;
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT seq_id, seq_id_ex FROM " + MAX_SEQ + " WHERE id = 0", null)) {
            if (c.moveToFirst()) {
                out.seqId = c.getInt(0);
                out.seqIdEx = c.getInt(1);
            }
        }
        return out;
    }

    private ContentValues chatValues(long uid, boolean isBuddy, ChatMessage msg, boolean read) {
        ContentValues values = new ContentValues();
        values.put("peer_uid", uid);
        values.put("is_buddy", isBuddy ? 1 : 0);
        values.put("seq_id", msg.seqId);
        values.put("seq_id_ex", msg.seqIdEx);
        values.put("local_seq_id", msg.localSeqId);
        values.put("send_time", msg.sendTime);
        values.put("status", msg.status);
        values.put("is_read", read ? 1 : 0);
        return values;
    }

    /**
     * Keeps whether the peer is a buddy, then gives its unread count and the last message read
     * (an empty one when none is).
     */
    private Pair<Integer, ChatMessage> unreadState(long uid, boolean isBuddy) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues buddy = new ContentValues();
        buddy.put("is_buddy", isBuddy ? 1 : 0);
        db.update(CHAT, buddy, "peer_uid = ?", args(uid));
        int unread;
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + CHAT + " WHERE peer_uid = ? AND is_read = 0", args(uid))) {
            unread = c.moveToFirst() ? c.getInt(0) : 0;
        }
        ChatMessage last = new ChatMessage();
        try (Cursor c = db.rawQuery("SELECT seq_id, seq_id_ex, local_seq_id, send_time, status FROM " + CHAT
                + " WHERE peer_uid = ? AND is_read = 1 ORDER BY send_time DESC, local_seq_id DESC LIMIT 1", args(uid))) {
            if (c.moveToFirst()) {
                last.seqId = c.getInt(0);
                last.seqIdEx = c.getInt(1);
                last.localSeqId = c.getInt(2);
                last.sendTime = c.getInt(3);
                last.status = (byte) c.getInt(4);
            }
        }
        return new Pair<>(unread, last);
    }

    // ---- group folders

    /**
     * The unread info kept per folder id.
     */
    public Map<Integer, GroupReadInfo> loadGroupReadInfos() {
        Map<Integer, GroupReadInfo> infos = new HashMap<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT gid, fid, msg_sum, update_time FROM " + GROUP_READ, null)) {
            while (c.moveToNext()) {
                infos.put(c.getInt(1), new GroupReadInfo(c.getInt(0), c.getInt(1), c.getInt(2), c.getLong(3)));
            }
        }
        return infos;
    }

    public void saveGroupReadInfo(GroupReadInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        ensureFolder(db, info.gid, info.fid);
        ContentValues values = new ContentValues();
        values.put("gid", info.gid);
        values.put("msg_sum", info.msgSum);
        values.put("update_time", info.updateTime);
        db.update(GROUP_READ, values, "fid = ?", args(info.fid));
    }

    /**
     * One more unread message in the folder, updated at timeStamp.
     */
    public void incrementGroupMsgSum(int gid, int fid, long timeStamp) {
        SQLiteDatabase db = getWritableDatabase();
        ensureFolder(db, gid, fid);
        db.execSQL("UPDATE " + GROUP_READ + " SET msg_sum = msg_sum + 1, update_time = ? WHERE fid = ?",
                new Object[] {timeStamp, fid});
    }

    /**
     * The folder read up to readTimeStamp (microseconds): the unread count left.
     */
    public int markGroupMessagesRead(int gid, int fid, long readTimeStamp) {
        SQLiteDatabase db = getWritableDatabase();
        ensureFolder(db, gid, fid);
        db.execSQL("UPDATE " + GROUP_READ + " SET read_time = ? WHERE fid = ? AND read_time < ?",
                new Object[] {readTimeStamp, fid, readTimeStamp});
        int unread = groupUnread(db, fid);
        db.execSQL("UPDATE " + GROUP_READ + " SET msg_sum = ? WHERE fid = ?", new Object[] {unread, fid});
        return unread;
    }

    /**
     * Keeps a folder's messages (mine count as read up to their time): the unread count and the
     * time the folder is read up to.
     */
    public Pair<Integer, Long> insertGroupMessages(long mySelf, int gid, int fid, ArrayList<GroupMessage> msgs) {
        SQLiteDatabase db = getWritableDatabase();
        long readTime = 0;
        db.beginTransaction();
        try {
            for (GroupMessage msg : msgs) {
                long sender = msg.senderUid & 0xFFFFFFFFL;
                insertGroupRow(db, mySelf, sender, gid, fid, msg.timeStamp, 1);
                if (sender == mySelf && msg.timeStamp > readTime) {
                    readTime = msg.timeStamp;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        int unread = markGroupMessagesRead(gid, fid, readTime);
        try (Cursor c = db.rawQuery("SELECT read_time FROM " + GROUP_READ + " WHERE fid = ?", args(fid))) {
            readTime = c.moveToFirst() ? c.getLong(0) : readTime;
        }
        return new Pair<>(unread, readTime);
    }

    /**
     * Keeps count messages of a sender in the folder at timeStamp, with the folder's unread sum.
     */
    public void insertGroupMessage(long mySelf, long sender, int gid, int fid, int unreadMsgSum, long timeStamp, int count) {
        SQLiteDatabase db = getWritableDatabase();
        insertGroupRow(db, mySelf, sender, gid, fid, timeStamp, count);
        db.execSQL("UPDATE " + GROUP_READ + " SET msg_sum = ?, update_time = ? WHERE fid = ?",
                new Object[] {unreadMsgSum, timeStamp, fid});
    }

    private void insertGroupRow(SQLiteDatabase db, long mySelf, long sender, int gid, int fid, long timeStamp, int count) {
        ensureFolder(db, gid, fid);
        ContentValues values = new ContentValues();
        values.put("gid", gid);
        values.put("fid", fid);
        values.put("sender", sender);
        values.put("is_self", sender == mySelf ? 1 : 0);
        values.put("time_stamp", timeStamp);
        values.put("count", count);
        db.insert(GROUP_MSG, null, values);
    }

    private void ensureFolder(SQLiteDatabase db, int gid, int fid) {
        ContentValues values = new ContentValues();
        values.put("fid", fid);
        values.put("gid", gid);
        values.put("msg_sum", 0);
        values.put("update_time", 0);
        db.insertWithOnConflict(GROUP_READ, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private int groupUnread(SQLiteDatabase db, int fid) {
        try (Cursor c = db.rawQuery("SELECT TOTAL(m.count) FROM " + GROUP_MSG + " m JOIN " + GROUP_READ
                + " r ON r.fid = m.fid WHERE m.fid = ? AND m.is_self = 0 AND m.time_stamp > r.read_time", args(fid))) {
            return c.moveToFirst() ? (int) c.getLong(0) : 0;
        }
    }

    private static String[] args(Object... values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = String.valueOf(values[i]);
        }
        return out;
    }
}
