/*
 * Reads and writes Buddy rows in the `user` table of a Room database. Writes go through two
 * adapters built once in the constructor: one handles single and batch inserts, the other handles
 * in-place updates, and each write runs in its own transaction. Reads take a RoomSQLiteQuery from
 * Room's shared pool and bind the uid arguments. They then copy each cursor row into a fresh
 * Buddy, close the cursor and return the query to the pool. The 18 columns bound by both adapters
 * and read back by both finders must stay in the same order and match the `user` table column for
 * column.
 */
package com.yy.a.velrilor.im.user.repository.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.im.user.repository.local.entity.Buddy;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked warnings are silenced because the two adapter fields are held as raw types while their
 * anonymous subclasses are typed to Buddy.
 */
@SuppressWarnings("unchecked")
public final class BuddyDaoImpl implements BuddyDao {
    /**
     * Left package-visible; FindBuddyCallable and FindBuddiesCallable reach it through their dao
     * field to run their queries.
     */
    final RoomDatabase database;

    /**
     * Created once per DAO and reused for every insert; Room compiles the SQL from createQuery and
     * fills it through the bind method below on each call.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Used only for updates, despite the deletion-or-update adapter type; its handle call reports
     * an affected-row count that updateBuddy discards.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * The table name and column list are fixed here and again in each finder, so adding or
     * renaming a column means editing the SQL, both bind methods and every cursor mapping
     * together.
     */
    public BuddyDaoImpl(RoomDatabase database) {
        this.database = database;
        // Maps each Buddy field to one of 18 positional placeholders; indexes start at 1, so uid
        // is 1 and display_name is 18.
        this.insertionAdapter = new EntityInsertionAdapter<Buddy>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with an existing one on a primary key or
                // unique constraint replaces it instead of aborting the insert, so the new Buddy
                // overwrites every column of the old row.
                return "INSERT OR REPLACE INTO `user`(`uid`,`nick`,`sex`,`birthday`,`area`,`province`,`city`,`sign`,`intro`,`jifen`,`yyno`,`logo_index`,`custom_logo`,`hd_logo_100`,`hd_logo_144`,`hd_logo_640`,`stage_name`,`display_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Buddy value) {
                // Only uid, sex (index 3) and yyno (index 11) are bound as numbers without a null
                // check; every other field is a String bound as SQL NULL when null, since
                // bindString rejects a null value.
                stmt.bindLong(1, value.uid);
                if (value.nick == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nick);
                }
                stmt.bindLong(3, value.sex);
                if (value.birthday == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.birthday);
                }
                if (value.area == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.area);
                }
                if (value.province == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.province);
                }
                if (value.city == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.city);
                }
                if (value.sign == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.sign);
                }
                if (value.intro == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.intro);
                }
                if (value.jifen == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.jifen);
                }
                stmt.bindLong(11, value.yyno);
                if (value.logoIndex == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.logoIndex);
                }
                if (value.customLogo == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.customLogo);
                }
                if (value.hdLogo100 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.hdLogo100);
                }
                if (value.hdLogo144 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.hdLogo144);
                }
                if (value.hdLogo640 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.hdLogo640);
                }
                if (value.stageName == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.stageName);
                }
                // Last placeholder; a new column needs a new index in this same position in the
                // SQL and in both bind methods.
                if (value.displayName == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.displayName);
                }
            }
        };
        // Binds indexes 1 to 18 exactly as the insert adapter does, plus a 19th placeholder for
        // the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Buddy>(database) {
            @Override
            public String createQuery() {
                // SET writes back the same uid the WHERE clause matches, so the row keeps its key;
                // a Buddy whose uid has no stored row changes nothing and inserts nothing.
                return "UPDATE OR REPLACE `user` SET `uid` = ?,`nick` = ?,`sex` = ?,`birthday` = ?,`area` = ?,`province` = ?,`city` = ?,`sign` = ?,`intro` = ?,`jifen` = ?,`yyno` = ?,`logo_index` = ?,`custom_logo` = ?,`hd_logo_100` = ?,`hd_logo_144` = ?,`hd_logo_640` = ?,`stage_name` = ?,`display_name` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Buddy value) {
                stmt.bindLong(1, value.uid);
                if (value.nick == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nick);
                }
                stmt.bindLong(3, value.sex);
                if (value.birthday == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.birthday);
                }
                if (value.area == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.area);
                }
                if (value.province == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.province);
                }
                if (value.city == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.city);
                }
                if (value.sign == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.sign);
                }
                if (value.intro == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.intro);
                }
                if (value.jifen == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.jifen);
                }
                stmt.bindLong(11, value.yyno);
                if (value.logoIndex == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.logoIndex);
                }
                if (value.customLogo == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.customLogo);
                }
                if (value.hdLogo100 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.hdLogo100);
                }
                if (value.hdLogo144 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.hdLogo144);
                }
                if (value.hdLogo640 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.hdLogo640);
                }
                if (value.stageName == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.stageName);
                }
                if (value.displayName == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.displayName);
                }
                // The uid is bound twice, as the new value at index 1 and as the match key at
                // index 19; a Buddy with uid 42 runs SET `uid` = 42, ... WHERE `uid` = 42.
                stmt.bindLong(19, value.uid);
            }
        };
    }

    @Override
    public void insertBuddy(final Buddy buddy) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the write back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(buddy);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so either every row is written or, if any insert
     * throws, none is; an empty list commits a transaction that writes nothing.
     */
    @Override
    public void insertBuddies(final List<Buddy> buddies) {
        database.beginTransaction();
        try {
            insertionAdapter.insert(buddies);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Overwrites every column of the stored row whose uid equals buddy.uid; handle's row count is
     * dropped, so callers cannot tell whether any row matched.
     */
    @Override
    public void updateBuddy(final Buddy buddy) {
        database.beginTransaction();
        try {
            updateAdapter.handle(buddy);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the row whose uid equals the argument, or null when no such row exists.
     */
    @Override
    public Buddy findBuddy(long uid) {
        // acquire hands out a pooled statement sized for one argument; it must be released in the
        // finally block so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE uid = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        final Cursor _cursor = database.query(_statement);
        try {
            // Columns are resolved by name once, before any row is read; getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks one of them, so renaming or
            // dropping a column fails here even when no row matches.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
            final int _cursorIndexOfJifen = _cursor.getColumnIndexOrThrow("jifen");
            final int _cursorIndexOfYyno = _cursor.getColumnIndexOrThrow("yyno");
            final int _cursorIndexOfLogoIndex = _cursor.getColumnIndexOrThrow("logo_index");
            final int _cursorIndexOfCustomLogo = _cursor.getColumnIndexOrThrow("custom_logo");
            final int _cursorIndexOfHdLogo100 = _cursor.getColumnIndexOrThrow("hd_logo_100");
            final int _cursorIndexOfHdLogo144 = _cursor.getColumnIndexOrThrow("hd_logo_144");
            final int _cursorIndexOfHdLogo640 = _cursor.getColumnIndexOrThrow("hd_logo_640");
            final int _cursorIndexOfStageName = _cursor.getColumnIndexOrThrow("stage_name");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
            final Buddy _result;
            // Only the first row is read; moveToFirst returns false on an empty result, which
            // yields null instead of a Buddy.
            if(_cursor.moveToFirst()) {
                final Buddy _tmpResult;
                _tmpResult = new Buddy();
                // Each getter matches how the adapters bind the field: getLong for uid and yyno,
                // getInt for sex, getString for the rest, which gives null back for a NULL column.
                _tmpResult.uid = _cursor.getLong(_cursorIndexOfUid);
                _tmpResult.nick = _cursor.getString(_cursorIndexOfNick);
                _tmpResult.sex = _cursor.getInt(_cursorIndexOfSex);
                _tmpResult.birthday = _cursor.getString(_cursorIndexOfBirthday);
                _tmpResult.area = _cursor.getString(_cursorIndexOfArea);
                _tmpResult.province = _cursor.getString(_cursorIndexOfProvince);
                _tmpResult.city = _cursor.getString(_cursorIndexOfCity);
                _tmpResult.sign = _cursor.getString(_cursorIndexOfSign);
                _tmpResult.intro = _cursor.getString(_cursorIndexOfIntro);
                _tmpResult.jifen = _cursor.getString(_cursorIndexOfJifen);
                _tmpResult.yyno = _cursor.getLong(_cursorIndexOfYyno);
                _tmpResult.logoIndex = _cursor.getString(_cursorIndexOfLogoIndex);
                _tmpResult.customLogo = _cursor.getString(_cursorIndexOfCustomLogo);
                _tmpResult.hdLogo100 = _cursor.getString(_cursorIndexOfHdLogo100);
                _tmpResult.hdLogo144 = _cursor.getString(_cursorIndexOfHdLogo144);
                _tmpResult.hdLogo640 = _cursor.getString(_cursorIndexOfHdLogo640);
                _tmpResult.stageName = _cursor.getString(_cursorIndexOfStageName);
                _tmpResult.displayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result = _tmpResult;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the statement goes back
            // to the pool on every path; after release the statement must not be touched.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a Buddy for each stored row whose uid is in uids; uids with no row are skipped, and
     * the list order comes from the database, not from the array.
     */
    @Override
    public List<Buddy> findBuddies(long[] uids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM user WHERE uid IN (");
        // A null array throws NullPointerException here; an empty array yields no placeholders and
        // binds no arguments.
        final int _inputSize = uids.length;
        // The placeholder list matches the array length: for uids {7, 9, 7} this appends ?,?,? and
        // the SQL becomes SELECT * FROM user WHERE uid IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders so acquire sizes the
        // statement's bind slots to match.
        int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds each uid to the next 1-based slot; with {7, 9, 7}, slots 1 to 3 hold 7, 9 and 7,
        // but IN matches each row once, so the repeated 7 yields a single Buddy.
        for (long _item : uids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
            final int _cursorIndexOfJifen = _cursor.getColumnIndexOrThrow("jifen");
            final int _cursorIndexOfYyno = _cursor.getColumnIndexOrThrow("yyno");
            final int _cursorIndexOfLogoIndex = _cursor.getColumnIndexOrThrow("logo_index");
            final int _cursorIndexOfCustomLogo = _cursor.getColumnIndexOrThrow("custom_logo");
            final int _cursorIndexOfHdLogo100 = _cursor.getColumnIndexOrThrow("hd_logo_100");
            final int _cursorIndexOfHdLogo144 = _cursor.getColumnIndexOrThrow("hd_logo_144");
            final int _cursorIndexOfHdLogo640 = _cursor.getColumnIndexOrThrow("hd_logo_640");
            final int _cursorIndexOfStageName = _cursor.getColumnIndexOrThrow("stage_name");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
            // Presized to the cursor's row count so adding rows never has to grow the list.
            final List<Buddy> _result = new ArrayList<Buddy>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row and, on an
            // empty result, leaves the list empty rather than null.
            while(_cursor.moveToNext()) {
                final Buddy _item_1;
                _item_1 = new Buddy();
                _item_1.uid = _cursor.getLong(_cursorIndexOfUid);
                _item_1.nick = _cursor.getString(_cursorIndexOfNick);
                _item_1.sex = _cursor.getInt(_cursorIndexOfSex);
                _item_1.birthday = _cursor.getString(_cursorIndexOfBirthday);
                _item_1.area = _cursor.getString(_cursorIndexOfArea);
                _item_1.province = _cursor.getString(_cursorIndexOfProvince);
                _item_1.city = _cursor.getString(_cursorIndexOfCity);
                _item_1.sign = _cursor.getString(_cursorIndexOfSign);
                _item_1.intro = _cursor.getString(_cursorIndexOfIntro);
                _item_1.jifen = _cursor.getString(_cursorIndexOfJifen);
                _item_1.yyno = _cursor.getLong(_cursorIndexOfYyno);
                _item_1.logoIndex = _cursor.getString(_cursorIndexOfLogoIndex);
                _item_1.customLogo = _cursor.getString(_cursorIndexOfCustomLogo);
                _item_1.hdLogo100 = _cursor.getString(_cursorIndexOfHdLogo100);
                _item_1.hdLogo144 = _cursor.getString(_cursorIndexOfHdLogo144);
                _item_1.hdLogo640 = _cursor.getString(_cursorIndexOfHdLogo640);
                _item_1.stageName = _cursor.getString(_cursorIndexOfStageName);
                _item_1.displayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
