/*
 * Stores and reads group chat messages in SQLite through a Room database, with one table for each
 * pair of long ids, named im_msg_group_<first>_<second>. Every read method first calls
 * createTable, which checks sqlite_master through tableExists and creates the 21-column table only
 * when it is absent. The read method then runs a SELECT through a pooled RoomSQLiteQuery and
 * copies each row into a GroupMsgEntity. Writes go through three adapters built once in the
 * constructor, for INSERT OR REPLACE, DELETE by id and UPDATE OR IGNORE by id, and every write
 * method wraps its adapter call in a Room transaction. Entity fields and table columns do not all
 * share names, so the column-to-field mapping in the adapters' bind methods and in the read loops
 * must change together.
 */
package com.yy.app.velrilor.im.db.wrapper;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.im.groupchat.dao.MsgDao;
import com.yy.a.velrilor.im.groupchat.db.entity.GroupMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MsgDao directly against RoomSQLiteQuery and SupportSQLiteStatement. The lint
 * suppression covers RoomSQLiteQuery, which Room marks as restricted to its own library group.
 */
@SuppressLint("RestrictedApi")
public class GroupMessageDao implements MsgDao {
    /**
     * Builds the table name for a pair by plain concatenation, so appid 1001 and tagid 42 give
     * im_msg_group_1001_42. Each read method passes its (appid, tagid) here, and the same pair
     * always maps to the same table.
     */
    public String tableName(long appid, long tagid) {
        return "im_msg_group_" + appid + "_" + tagid;
    }

    /**
     * Creates the message table only when tableExists reports it missing. The CREATE text also
     * carries IF NOT EXISTS, so it does not fail on a table that already exists even when the
     * check answered false.
     */
    public void createTable(String tableName) {
        if (!tableExists(tableName)) {
            // The table name is spliced into the SQL because SQLite cannot bind identifiers as
            // parameters. id is the TEXT primary key, every INTEGER column is NOT NULL, and the
            // TEXT columns other than id accept NULL. The names and order here must match the
            // INSERT and UPDATE column lists and the names the read methods pass to
            // getColumnIndexOrThrow.
            database.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (`msgText` TEXT, `readType` INTEGER NOT NULL, `sendType` INTEGER NOT NULL, `nickName` TEXT, `senderIcon` TEXT, `msgType` INTEGER NOT NULL, `reverse1` TEXT, `reverse2` TEXT, `reverse3` TEXT, `msgStatus` INTEGER NOT NULL, `id` TEXT NOT NULL, `sendUid` INTEGER NOT NULL, `seqId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `mParam` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, `sendingFailReason` INTEGER NOT NULL, `bubbleType` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`id`))");
        }
    }


    /**
     * Looks up a table with exactly this name in sqlite_master. An empty name, a missing database
     * or a false isOpen() gives false without running any query.
     */
    public boolean tableExists(String tableName) {
        if (CollectionUtils.isEmpty(tableName)) {
            return false;
        }
        RoomDatabase roomDb = database;
        if (roomDb == null || !roomDb.isOpen()) {
            return false;
        }
        // Filtering on type = 'table' means an index or view with the same name does not count.
        // Both values are bound as parameters, so the name needs no quoting here.
        Cursor cursor = database.query("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        // COUNT(*) yields one row even when nothing matches, so the usual path reads the count
        // below; a cursor with no row is still treated as no table.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        // A count of 0 means no such table, and any positive count returns true.
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * The Room database shared by every query, the three adapters and every transaction bracket;
     * tableExists also checks it for null and isOpen().
     */
    private final RoomDatabase database;
    /**
     * The adapter that writes whole messages with INSERT OR REPLACE; insertMsg and insertMsgs use
     * it.
     */
    private final WriteDao insertAdapter;
    /**
     * The adapter whose statement deletes one row by id; deleteMsg and deleteMsgs hand it
     * entities.
     */
    private final InsertDao deleteAdapter;
    /**
     * The adapter whose statement rewrites every column of the row with a matching id; only
     * updateMsg uses it.
     */
    private final InsertDao updateAdapter;

    /**
     * Builds the three write adapters once over the given database. Each one overrides three
     * methods: getTableName(GroupMsgEntity) derives a table name from the entity, getTableName()
     * returns the SQL text, and bind fills that SQL's placeholders from the entity.
     */
    public GroupMessageDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new WriteDao<GroupMsgEntity>(database) {
            @Override
            public String getTableName(GroupMsgEntity data) {
                // Derives the name from the entity's fromUid and then sendTime. For example,
                // fromUid 7 and sendTime 3 give im_msg_group_7_3, the same string tableName(7, 3)
                // returns. The delete and update adapters use this same rule.
                return "im_msg_group_" + data.fromUid + "_" + data.sendTime;
            }

            @Override
            protected String getTableName() {
                // tableName here is a field the adapter inherits, since GroupMessageDao itself
                // declares only a method of that name. OR REPLACE means a row whose id equals the
                // bound msgKey is replaced instead of raising a primary-key conflict, so writing
                // the same msgKey twice leaves one row holding the later values. The 21 columns
                // and 21 placeholders must stay in the order bind uses.
                return "INSERT OR REPLACE INTO " + tableName  + " (`msgText`,`readType`,`sendType`,`nickName`,`senderIcon`,`msgType`,`reverse1`,`reverse2`,`reverse3`,`msgStatus`,`id`,`sendUid`,`seqId`,`groupId`,`folderId`,`timeStamp`,`mParam`,`sendTime`,`sendingFailReason`,`bubbleType`,`path`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds the 21 placeholders with 1-based indexes in the column order of the INSERT
            // text. Nullable String fields take bindNull when null, because bindString does not
            // accept null, and primitive fields go through bindLong.
            @Override
            public void bind(SupportSQLiteStatement stmt, GroupMsgEntity value) {
                if (value.msgText == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.msgText);
                }
                stmt.bindLong(2, value.readType);
                stmt.bindLong(3, value.sendType);
                if (value.nickName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.nickName);
                }
                if (value.senderIcon == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.senderIcon);
                }
                // From here on, field names and column names differ: msgKind goes into column
                // msgType, while the msgType field goes into column mParam at index 17.
                stmt.bindLong(6, value.msgKind);
                if (value.reverse1 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.reverse1);
                }
                if (value.reverse2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.reverse2);
                }
                if (value.reverse3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.reverse3);
                }
                stmt.bindLong(10, value.msgStatus);
                // msgKey fills id, the primary key, so it decides which existing row a later
                // INSERT OR REPLACE replaces.
                if (value.msgKey == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.msgKey);
                }
                // Indexes 12 to 20 store groupId in sendUid, seq in seqId, fromUid in groupId,
                // sendTime in folderId, serverSeq in timeStamp, msgType in mParam, flag in
                // sendTime, contentType in sendingFailReason and extra in bubbleType. The read
                // methods undo exactly this mapping.
                stmt.bindLong(12, value.groupId);
                stmt.bindLong(13, value.seq);
                stmt.bindLong(14, value.fromUid);
                stmt.bindLong(15, value.sendTime);
                stmt.bindLong(16, value.serverSeq);
                stmt.bindLong(17, value.msgType);
                stmt.bindLong(18, value.flag);
                stmt.bindLong(19, value.contentType);
                stmt.bindLong(20, value.extra);
                // content is stored in the last column, path.
                if (value.content == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.content);
                }
            }
        };
        // Only msgKey is bound for this statement, so the other entity fields do not affect which
        // row the DELETE matches.
        this.deleteAdapter = new InsertDao<GroupMsgEntity>(database) {
            @Override
            public String getTableName(GroupMsgEntity data) {
                return "im_msg_group_" + data.fromUid + "_" + data.sendTime;
            }

            @Override
            public String getTableName() {
                // An id that is not stored matches no row, so the DELETE removes nothing and
                // raises no error.
                return "DELETE FROM " + tableName + " WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupMsgEntity value) {
                // A null msgKey binds NULL, and id = NULL is never true in SQL, so such an entity
                // deletes no row.
                if (value.msgKey == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.msgKey);
                }
            }
        };
        // Rewrites a stored message in place, matched by msgKey.
        this.updateAdapter = new InsertDao<GroupMsgEntity>(database) {
            @Override
            public String getTableName(GroupMsgEntity data) {
                return "im_msg_group_" + data.fromUid + "_" + data.sendTime;
            }

            @Override
            protected String getTableName() {
                // OR IGNORE makes a constraint conflict skip the row instead of failing. When no
                // row has the id, the statement changes nothing and, unlike the insert adapter,
                // adds no row. Placeholders 1 to 21 take the new values and placeholder 22 is the
                // WHERE id.
                return "UPDATE OR IGNORE " + tableName + " SET `msgText` = ?,`readType` = ?,`sendType` = ?,`nickName` = ?,`senderIcon` = ?,`msgType` = ?,`reverse1` = ?,`reverse2` = ?,`reverse3` = ?,`msgStatus` = ?,`id` = ?,`sendUid` = ?,`seqId` = ?,`groupId` = ?,`folderId` = ?,`timeStamp` = ?,`mParam` = ?,`sendTime` = ?,`sendingFailReason` = ?,`bubbleType` = ?,`path` = ? WHERE `id` = ?";
            }

            // Binds indexes 1 to 21 exactly as the insert adapter does, then index 22 for the
            // WHERE clause.
            @Override
            protected void bind(SupportSQLiteStatement stmt, GroupMsgEntity value) {
                if (value.msgText == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.msgText);
                }
                stmt.bindLong(2, value.readType);
                stmt.bindLong(3, value.sendType);
                if (value.nickName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.nickName);
                }
                if (value.senderIcon == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.senderIcon);
                }
                stmt.bindLong(6, value.msgKind);
                if (value.reverse1 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.reverse1);
                }
                if (value.reverse2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.reverse2);
                }
                if (value.reverse3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.reverse3);
                }
                stmt.bindLong(10, value.msgStatus);
                if (value.msgKey == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.msgKey);
                }
                stmt.bindLong(12, value.groupId);
                stmt.bindLong(13, value.seq);
                stmt.bindLong(14, value.fromUid);
                stmt.bindLong(15, value.sendTime);
                stmt.bindLong(16, value.serverSeq);
                stmt.bindLong(17, value.msgType);
                stmt.bindLong(18, value.flag);
                stmt.bindLong(19, value.contentType);
                stmt.bindLong(20, value.extra);
                if (value.content == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.content);
                }
                // msgKey is bound twice, as the new id at 11 and as the match key at 22, so an
                // updated row keeps its id.
                if (value.msgKey == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.msgKey);
                }
            }
        };
    }

    /**
     * Returns one page of the table for (appid, tagid), newest first. For example, offset 20 and
     * limit 10 skip the first 20 rows of the sorted order and return up to the next 10; an empty
     * or new table gives an empty list.
     */
    @Override
    public List<GroupMsgEntity> findMsgRange(long appid, long tagid, long offset, long limit) {
        // Creating the table first keeps the SELECT from failing with "no such table" for a pair
        // that has no table yet; the table stays in place afterwards.
        createTable(tableName(appid, tagid));
        // timeStamp holds each entity's serverSeq and seqId holds seq, so rows sort by serverSeq
        // descending, with ties broken by seq descending.
        final String _sql = "SELECT * FROM " + tableName(appid, tagid) + "  ORDER BY timeStamp desc ,seqId desc LIMIT ? Offset ?";
        // The 2 is the number of placeholders in the SQL. acquire takes a statement from Room's
        // pool, which is why it is released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The SQL names LIMIT before OFFSET, so limit binds to index 1 and offset to index 2, the
        // reverse of the parameter order. SQLite treats a negative LIMIT as no upper bound.
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the result has no column of that name.
            final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
            final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
            final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
            final int _cursorIndexOfMsgKind = _cursor.getColumnIndexOrThrow("msgType");
            final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
            final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
            final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
            final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
            final int _cursorIndexOfMsgKey = _cursor.getColumnIndexOrThrow("id");
            // The sendUid column feeds the groupId field, and the following lines continue the
            // reverse of the adapters' bind mapping.
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("sendUid");
            final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfServerSeq = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("mParam");
            final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("sendTime");
            final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("sendingFailReason");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("bubbleType");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("path");
            // getCount() presizes the list to the number of rows, which is at most limit here.
            final List<GroupMsgEntity> _result = new ArrayList<GroupMsgEntity>(_cursor.getCount());
            // The cursor starts before the first row, so each pass reads one row and an empty
            // result skips the loop.
            while (_cursor.moveToNext()) {
                final GroupMsgEntity _item;
                _item = new GroupMsgEntity();
                _item.msgText = _cursor.getString(_cursorIndexOfMsgText);
                _item.readType = _cursor.getInt(_cursorIndexOfReadType);
                _item.sendType = _cursor.getInt(_cursorIndexOfSendType);
                _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                _item.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
                _item.msgKind = _cursor.getInt(_cursorIndexOfMsgKind);
                _item.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
                _item.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
                _item.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
                _item.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
                _item.msgKey = _cursor.getString(_cursorIndexOfMsgKey);
                _item.groupId = _cursor.getLong(_cursorIndexOfGroupId);
                _item.seq = _cursor.getLong(_cursorIndexOfSeq);
                _item.fromUid = _cursor.getLong(_cursorIndexOfFromUid);
                _item.sendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.serverSeq = _cursor.getLong(_cursorIndexOfServerSeq);
                _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.flag = _cursor.getLong(_cursorIndexOfFlag);
                _item.contentType = _cursor.getInt(_cursorIndexOfContentType);
                _item.extra = _cursor.getInt(_cursorIndexOfExtra);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // release() runs after the cursor is closed, on every path, including when reading
            // throws.
            _statement.release();
        }
    }

    /**
     * Returns, newest first, every row whose timeStamp is below the given serverSeq and whose
     * readType is 16, with no limit. For example, serverSeq 100 matches stored serverSeq 99 and
     * lower but not 100 itself.
     */
    @Override
    public List<GroupMsgEntity> findMsgList(long appid, long tagid, long serverSeq) {
        createTable(tableName(appid, tagid));
        // The 16 is written into the SQL text, so only rows with exactly that readType pass. The
        // ordering is the same as in findMsgRange.
        final String _sql = "SELECT * FROM " + tableName(appid, tagid) + " WHERE timeStamp < ? AND readType = 16 ORDER BY timeStamp desc ,seqId desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The parameter is compared with timeStamp, the column the adapters fill from serverSeq.
        _statement.bindLong(1, serverSeq);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
            final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
            final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
            final int _cursorIndexOfMsgKind = _cursor.getColumnIndexOrThrow("msgType");
            final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
            final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
            final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
            final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
            final int _cursorIndexOfMsgKey = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("sendUid");
            final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfServerSeq = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("mParam");
            final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("sendTime");
            final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("sendingFailReason");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("bubbleType");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("path");
            // All matching rows are read into memory in one call, since the query has no LIMIT.
            final List<GroupMsgEntity> _result = new ArrayList<GroupMsgEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupMsgEntity _item;
                _item = new GroupMsgEntity();
                _item.msgText = _cursor.getString(_cursorIndexOfMsgText);
                _item.readType = _cursor.getInt(_cursorIndexOfReadType);
                _item.sendType = _cursor.getInt(_cursorIndexOfSendType);
                _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                _item.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
                _item.msgKind = _cursor.getInt(_cursorIndexOfMsgKind);
                _item.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
                _item.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
                _item.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
                _item.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
                _item.msgKey = _cursor.getString(_cursorIndexOfMsgKey);
                _item.groupId = _cursor.getLong(_cursorIndexOfGroupId);
                _item.seq = _cursor.getLong(_cursorIndexOfSeq);
                _item.fromUid = _cursor.getLong(_cursorIndexOfFromUid);
                _item.sendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.serverSeq = _cursor.getLong(_cursorIndexOfServerSeq);
                _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.flag = _cursor.getLong(_cursorIndexOfFlag);
                _item.contentType = _cursor.getInt(_cursorIndexOfContentType);
                _item.extra = _cursor.getInt(_cursorIndexOfExtra);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row of the (appid, tagid) table in no fixed order, since the SQL has no ORDER
     * BY; a new table yields an empty list.
     */
    @Override
    public List<GroupMsgEntity> findMsgsByGroup(long appid, long tagid) {
        createTable(tableName(appid, tagid));
        final String _sql = "SELECT * FROM " + tableName(appid, tagid);
        // There are no placeholders, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
            final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
            final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
            final int _cursorIndexOfMsgKind = _cursor.getColumnIndexOrThrow("msgType");
            final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
            final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
            final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
            final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
            final int _cursorIndexOfMsgKey = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("sendUid");
            final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfServerSeq = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("mParam");
            final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("sendTime");
            final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("sendingFailReason");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("bubbleType");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("path");
            // The list is sized to the whole table, so a large table is read into memory in one
            // call.
            final List<GroupMsgEntity> _result = new ArrayList<GroupMsgEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupMsgEntity _item;
                _item = new GroupMsgEntity();
                _item.msgText = _cursor.getString(_cursorIndexOfMsgText);
                _item.readType = _cursor.getInt(_cursorIndexOfReadType);
                _item.sendType = _cursor.getInt(_cursorIndexOfSendType);
                _item.nickName = _cursor.getString(_cursorIndexOfNickName);
                _item.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
                _item.msgKind = _cursor.getInt(_cursorIndexOfMsgKind);
                _item.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
                _item.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
                _item.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
                _item.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
                _item.msgKey = _cursor.getString(_cursorIndexOfMsgKey);
                _item.groupId = _cursor.getLong(_cursorIndexOfGroupId);
                _item.seq = _cursor.getLong(_cursorIndexOfSeq);
                _item.fromUid = _cursor.getLong(_cursorIndexOfFromUid);
                _item.sendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.serverSeq = _cursor.getLong(_cursorIndexOfServerSeq);
                _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
                _item.flag = _cursor.getLong(_cursorIndexOfFlag);
                _item.contentType = _cursor.getInt(_cursorIndexOfContentType);
                _item.extra = _cursor.getInt(_cursorIndexOfExtra);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one message by its text id, the primary key, so at most one row matches; the result
     * is null when none does.
     */
    @Override
    public GroupMsgEntity findMsg(long appid, long tagid, String id) {
        createTable(tableName(appid, tagid));
        // The id is bound as a parameter rather than spliced into the SQL, so any string,
        // including one with quotes, is matched literally.
        final String _sql = "SELECT * FROM " + tableName(appid, tagid) + " WHERE  id  = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, and id = NULL is never true in SQL, so a null id always yields a
        // null result.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
            final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
            final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
            final int _cursorIndexOfMsgKind = _cursor.getColumnIndexOrThrow("msgType");
            final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
            final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
            final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
            final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
            final int _cursorIndexOfMsgKey = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("sendUid");
            final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfServerSeq = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("mParam");
            final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("sendTime");
            final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("sendingFailReason");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("bubbleType");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("path");
            final GroupMsgEntity _result;
            // Only the first row is read. moveToFirst returns false on an empty cursor, which
            // leads to the null result.
            if (_cursor.moveToFirst()) {
                _result = new GroupMsgEntity();
                _result.msgText = _cursor.getString(_cursorIndexOfMsgText);
                _result.readType = _cursor.getInt(_cursorIndexOfReadType);
                _result.sendType = _cursor.getInt(_cursorIndexOfSendType);
                _result.nickName = _cursor.getString(_cursorIndexOfNickName);
                _result.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
                _result.msgKind = _cursor.getInt(_cursorIndexOfMsgKind);
                _result.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
                _result.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
                _result.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
                _result.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
                _result.msgKey = _cursor.getString(_cursorIndexOfMsgKey);
                _result.groupId = _cursor.getLong(_cursorIndexOfGroupId);
                _result.seq = _cursor.getLong(_cursorIndexOfSeq);
                _result.fromUid = _cursor.getLong(_cursorIndexOfFromUid);
                _result.sendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.serverSeq = _cursor.getLong(_cursorIndexOfServerSeq);
                _result.msgType = _cursor.getInt(_cursorIndexOfMsgType);
                _result.flag = _cursor.getLong(_cursorIndexOfFlag);
                _result.contentType = _cursor.getInt(_cursorIndexOfContentType);
                _result.extra = _cursor.getInt(_cursorIndexOfExtra);
                _result.content = _cursor.getString(_cursorIndexOfContent);
            } else {
                // A miss returns null rather than an empty entity, so callers must check for null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a message by seqId, the column that holds the entity's seq, and returns null when
     * none matches. seqId is not a key in the schema createTable declares, so if several rows
     * share it, the one returned is whichever SQLite yields first; there is no ORDER BY to fix
     * which.
     */
    @Override
    public GroupMsgEntity findMsgById(long appid, long tagid, long seqId) {
        createTable(tableName(appid, tagid));
        final String _sql = "SELECT * FROM " + tableName(appid, tagid) + " WHERE seqId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // seqId is bound as a long, so the match is numeric.
        _statement.bindLong(1, seqId);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msgText");
            final int _cursorIndexOfReadType = _cursor.getColumnIndexOrThrow("readType");
            final int _cursorIndexOfSendType = _cursor.getColumnIndexOrThrow("sendType");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfSenderIcon = _cursor.getColumnIndexOrThrow("senderIcon");
            final int _cursorIndexOfMsgKind = _cursor.getColumnIndexOrThrow("msgType");
            final int _cursorIndexOfReverse1 = _cursor.getColumnIndexOrThrow("reverse1");
            final int _cursorIndexOfReverse2 = _cursor.getColumnIndexOrThrow("reverse2");
            final int _cursorIndexOfReverse3 = _cursor.getColumnIndexOrThrow("reverse3");
            final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msgStatus");
            final int _cursorIndexOfMsgKey = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("sendUid");
            final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfFromUid = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfServerSeq = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("mParam");
            final int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("sendTime");
            final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("sendingFailReason");
            final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("bubbleType");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("path");
            final GroupMsgEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new GroupMsgEntity();
                _result.msgText = _cursor.getString(_cursorIndexOfMsgText);
                _result.readType = _cursor.getInt(_cursorIndexOfReadType);
                _result.sendType = _cursor.getInt(_cursorIndexOfSendType);
                _result.nickName = _cursor.getString(_cursorIndexOfNickName);
                _result.senderIcon = _cursor.getString(_cursorIndexOfSenderIcon);
                _result.msgKind = _cursor.getInt(_cursorIndexOfMsgKind);
                _result.reverse1 = _cursor.getString(_cursorIndexOfReverse1);
                _result.reverse2 = _cursor.getString(_cursorIndexOfReverse2);
                _result.reverse3 = _cursor.getString(_cursorIndexOfReverse3);
                _result.msgStatus = _cursor.getInt(_cursorIndexOfMsgStatus);
                _result.msgKey = _cursor.getString(_cursorIndexOfMsgKey);
                _result.groupId = _cursor.getLong(_cursorIndexOfGroupId);
                _result.seq = _cursor.getLong(_cursorIndexOfSeq);
                _result.fromUid = _cursor.getLong(_cursorIndexOfFromUid);
                _result.sendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.serverSeq = _cursor.getLong(_cursorIndexOfServerSeq);
                _result.msgType = _cursor.getInt(_cursorIndexOfMsgType);
                _result.flag = _cursor.getLong(_cursorIndexOfFlag);
                _result.contentType = _cursor.getInt(_cursorIndexOfContentType);
                _result.extra = _cursor.getInt(_cursorIndexOfExtra);
                _result.content = _cursor.getString(_cursorIndexOfContent);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes one message through the insert adapter, replacing any stored row with the same id.
     */
    @Override
    public void insertMsg(GroupMsgEntity msg) {
        // beginTransaction() is called before the write, and setTransactionSuccessful() only after
        // the write returns. endTransaction() sits in finally so it runs even when the write
        // throws. Keep this order.
        database.beginTransaction();
        try {
            // If the adapter call throws, setTransactionSuccessful is skipped, so endTransaction
            // rolls the write back and the exception reaches the caller.
            insertAdapter.execute(msg);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes a list of messages. If any one of them throws, setTransactionSuccessful is skipped,
     * so endTransaction rolls back every message from this call, not just the failed one.
     */
    @Override
    public void insertMsgs(List<GroupMsgEntity> list) {
        // The whole list goes through a single beginTransaction() / setTransactionSuccessful() /
        // endTransaction() bracket, not one bracket per message.
        database.beginTransaction();
        try {
            insertAdapter.executeAll(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the row whose id equals msg.msgKey; only msgKey is bound, so the other fields of msg
     * do not affect the match.
     */
    @Override
    public void deleteMsg(GroupMsgEntity msg) {
        database.beginTransaction();
        try {
            // Hands msg to the delete adapter built in the constructor. If that call throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back.
            deleteAdapter.insert(msg);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Overwrites every column of the stored row whose id equals msg.msgKey with the values in msg.
     * A msg whose key is not stored leaves the table unchanged and adds no row.
     */
    @Override
    public void updateMsg(GroupMsgEntity msg) {
        database.beginTransaction();
        try {
            // The update adapter's bind supplies 22 values: the 21 new column values, then msgKey
            // again for the WHERE clause.
            updateAdapter.insert(msg);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes each listed message by msgKey. If any deletion throws, none of this call's deletions
     * are kept, because setTransactionSuccessful is skipped.
     */
    @Override
    public void deleteMsgs(List<GroupMsgEntity> list) {
        // The whole list shares a single beginTransaction() / setTransactionSuccessful() /
        // endTransaction() bracket.
        database.beginTransaction();
        try {
            // The list goes to the delete adapter, whose DELETE ... WHERE id = ? matches nothing,
            // without error, for an id that is not stored.
            deleteAdapter.insertAll(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
