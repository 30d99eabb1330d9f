/*
 * Persists and reads group rows in the groupInfo table through Room, keyed by the pair of groupId
 * and folderId. The constructor builds three statement adapters that share the database handle:
 * insert, delete by key and full-row update. The insert, delete and update methods each run one
 * adapter over a whole list inside a single transaction. findGroup and findGroups issue SELECT
 * queries, look up every column index by name, and copy each row field by field into a new
 * GroupRecord. The database field is package-visible so the callable classes in this package can
 * run their queries on the same handle.
 */
package com.yy.a.velrilor.im.group.repository.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.im.group.repository.entity.GroupRecord;

import java.util.ArrayList;
import java.util.List;

public final class GroupInfoDaoImpl implements GroupFolderDao {
    /**
     * Read directly as dao.database by GroupInfosCallable and GroupInfosCallable2; it is set once
     * in the constructor and never reassigned.
     */
    final RoomDatabase database;

    /**
     * Compiled INSERT statement whose bind fills parameters 1 to 15 in the same order as the
     * column list in its query.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Deletes by the composite key only, so every other field of a passed record is ignored.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Rewrites all fifteen columns of the row whose key matches the passed record.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public GroupInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<GroupRecord>(database) {
            @Override
            public String createQuery() {
                // Under SQLite's ROLLBACK conflict resolution, a constraint violation such as an
                // existing groupId and folderId pair makes the statement fail and rolls back the
                // current transaction, so the clashing row is neither skipped nor replaced.
                return "INSERT OR ROLLBACK INTO `groupInfo`(`groupId`,`folderId`,`mAliasId`,`createTime`,`logoIdex`,`logoUrl`,`groupName`,`groupDesc`,`groupBulletin`,`category`,`subCategory`,`isPrivate`,`allowAdhocChat`,`authMod`,`topicMod`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupRecord value) {
                // Parameter order must match the column list in createQuery; reordering either one
                // stores values in the wrong columns without any error.
                stmt.bindLong(1, value.groupId);
                stmt.bindLong(2, value.folderId);
                stmt.bindLong(3, value.mAliasId);
                stmt.bindLong(4, value.createTime);
                stmt.bindLong(5, value.logoIdex);
                // A null text field is bound as SQL NULL explicitly, and the same branch repeats
                // for parameters 6 to 9.
                if (value.logoUrl == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.logoUrl);
                }
                if (value.groupName == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.groupName);
                }
                if (value.groupDesc == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.groupDesc);
                }
                if (value.groupBulletin == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.groupBulletin);
                }
                stmt.bindLong(10, value.category);
                stmt.bindLong(11, value.subCategory);
                // Booleans are stored as 1 or 0, and the readers in this package treat any nonzero
                // value as true.
                stmt.bindLong(12, value.isPrivate ? 1 : 0);
                stmt.bindLong(13, value.allowAdhocChat ? 1 : 0);
                stmt.bindLong(14, value.authMod);
                stmt.bindLong(15, value.topicMod);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<GroupRecord>(database) {
            @Override
            public String createQuery() {
                // Both key columns must match, so a record with groupId 7 and folderId 3 removes
                // only that row and not group 7's rows in other folders.
                return "DELETE FROM `groupInfo` WHERE `groupId` = ? AND `folderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupRecord value) {
                stmt.bindLong(1, value.groupId);
                stmt.bindLong(2, value.folderId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<GroupRecord>(database) {
            @Override
            public String createQuery() {
                // Every column, including both key columns, is set from the record, and the WHERE
                // clause uses that same record's key. The key therefore never changes, and a
                // record whose key matches no row updates nothing.
                return "UPDATE OR ROLLBACK `groupInfo` SET `groupId` = ?,`folderId` = ?,`mAliasId` = ?,`createTime` = ?,`logoIdex` = ?,`logoUrl` = ?,`groupName` = ?,`groupDesc` = ?,`groupBulletin` = ?,`category` = ?,`subCategory` = ?,`isPrivate` = ?,`allowAdhocChat` = ?,`authMod` = ?,`topicMod` = ? WHERE `groupId` = ? AND `folderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GroupRecord value) {
                stmt.bindLong(1, value.groupId);
                stmt.bindLong(2, value.folderId);
                stmt.bindLong(3, value.mAliasId);
                stmt.bindLong(4, value.createTime);
                stmt.bindLong(5, value.logoIdex);
                if (value.logoUrl == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.logoUrl);
                }
                if (value.groupName == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.groupName);
                }
                if (value.groupDesc == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.groupDesc);
                }
                if (value.groupBulletin == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.groupBulletin);
                }
                stmt.bindLong(10, value.category);
                stmt.bindLong(11, value.subCategory);
                stmt.bindLong(12, value.isPrivate ? 1 : 0);
                stmt.bindLong(13, value.allowAdhocChat ? 1 : 0);
                stmt.bindLong(14, value.authMod);
                stmt.bindLong(15, value.topicMod);
                // Parameters 16 and 17 fill the WHERE clause and repeat the key from parameters 1
                // and 2. For groupId 7 and folderId 3 this sets groupId = 7 and folderId = 3 WHERE
                // groupId = 7 AND folderId = 3.
                stmt.bindLong(16, value.groupId);
                stmt.bindLong(17, value.folderId);
            }
        };
    }

    @Override
    public void insert(List<GroupRecord> infoList) {
        // The transaction makes the list one unit: an exception on any row skips
        // setTransactionSuccessful, so endTransaction in finally undoes the rows already written.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(infoList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(List<GroupRecord> infoList) {
        this.database.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per record, and a record with no matching row is
            // simply a no-op.
            this.deletionAdapter.handleMultiple(infoList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(List<GroupRecord> infoList) {
        this.database.beginTransaction();
        try {
            // Same transaction pattern as insert, so a failure on any record also undoes the
            // updates made for earlier records.
            this.updateAdapter.handleMultiple(infoList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public GroupRecord findGroup(final int groupId, final int folderId) {
        // The statement comes from Room's shared query pool with exactly two argument slots, which
        // matches the two bindLong calls that follow.
        final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM groupInfo WHERE groupId = ? AND folderId = ? ORDER BY groupId", 2);
        _sql.bindLong(1, groupId);
        _sql.bindLong(2, folderId);
        final Cursor query = this.database.query(_sql);
        try {
            // Column indexes are looked up by name once, before any row is read;
            // getColumnIndexOrThrow throws if the result lacks one of these columns.
            final int groupIdColumn = query.getColumnIndexOrThrow("groupId");
            final int folderIdColumn = query.getColumnIndexOrThrow("folderId");
            final int mAliasIdColumn = query.getColumnIndexOrThrow("mAliasId");
            final int createTimeColumn = query.getColumnIndexOrThrow("createTime");
            final int logoIdexColumn = query.getColumnIndexOrThrow("logoIdex");
            final int logoUrlColumn = query.getColumnIndexOrThrow("logoUrl");
            final int groupNameColumn = query.getColumnIndexOrThrow("groupName");
            final int groupDescColumn = query.getColumnIndexOrThrow("groupDesc");
            final int groupBulletinColumn = query.getColumnIndexOrThrow("groupBulletin");
            final int categoryColumn = query.getColumnIndexOrThrow("category");
            final int subCategoryColumn = query.getColumnIndexOrThrow("subCategory");
            final int isPrivateColumn = query.getColumnIndexOrThrow("isPrivate");
            final int allowAdhocChatColumn = query.getColumnIndexOrThrow("allowAdhocChat");
            final int authModColumn = query.getColumnIndexOrThrow("authMod");
            final int topicModColumn = query.getColumnIndexOrThrow("topicMod");
            final GroupRecord _result;
            // Only the first matching row is used, and with no match the method returns null
            // rather than an empty record, so callers must check for null.
            if (query.moveToFirst()) {
                _result = new GroupRecord();
                _result.groupId = query.getInt(groupIdColumn);
                _result.folderId = query.getInt(folderIdColumn);
                _result.mAliasId = query.getInt(mAliasIdColumn);
                _result.createTime = query.getInt(createTimeColumn);
                _result.logoIdex = query.getInt(logoIdexColumn);
                _result.logoUrl = query.getString(logoUrlColumn);
                _result.groupName = query.getString(groupNameColumn);
                _result.groupDesc = query.getString(groupDescColumn);
                _result.groupBulletin = query.getString(groupBulletinColumn);
                _result.category = query.getShort(categoryColumn);
                _result.subCategory = query.getShort(subCategoryColumn);
                _result.isPrivate = query.getInt(isPrivateColumn) != 0;
                _result.allowAdhocChat = query.getInt(allowAdhocChatColumn) != 0;
                _result.authMod = query.getInt(authModColumn);
                _result.topicMod = query.getInt(topicModColumn);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The statement's release() call comes after the cursor is closed and runs whether or not
            // reading failed.
            query.close();
            _sql.release();
        }
    }

    @Override
    public List<GroupRecord> findGroups(int[] groupIdArray, int[] folderArray) {
        // The IN lists are built at run time because their lengths follow the array sizes. For
        // groupIdArray {5, 9} and folderArray {1} the SQL becomes SELECT * FROM groupInfo WHERE
        // groupId IN (?,?) AND folderId IN (?) ORDER BY groupId.
        StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM groupInfo WHERE groupId IN (");
        final int _inputSize = groupIdArray.length;
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND folderId IN (");
        final int _inputSize_1 = folderArray.length;
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") ORDER BY groupId");
        final String _sql = _stringBuilder.toString();
        // The statement must be acquired with exactly this many slots, which is 3 in the example
        // above.
        final int _argCount = 0 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Group ids fill slots 1 through _inputSize in array order, so 5 goes to slot 1 and 9 to
        // slot 2.
        int _argIndex = 1;
        for (int _item : groupIdArray) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Folder ids start right after the last group id, at slot 3 in the example, so the two
        // ranges never overlap.
        _argIndex = _inputSize + 1;
        for (int _item : folderArray) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The two IN conditions are independent, so the query does not match ids by position. It
        // returns every row whose groupId is in the first array and whose folderId is in the
        // second: with groups {5, 9} and folders {1, 2}, rows (5, 2) and (9, 1) come back too.
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
            final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfMAliasId = _cursor.getColumnIndexOrThrow("mAliasId");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfLogoIdex = _cursor.getColumnIndexOrThrow("logoIdex");
            final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logoUrl");
            final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("groupName");
            final int _cursorIndexOfGroupDesc = _cursor.getColumnIndexOrThrow("groupDesc");
            final int _cursorIndexOfGroupBulletin = _cursor.getColumnIndexOrThrow("groupBulletin");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfSubCategory = _cursor.getColumnIndexOrThrow("subCategory");
            final int _cursorIndexOfIsPrivate = _cursor.getColumnIndexOrThrow("isPrivate");
            final int _cursorIndexOfAllowAdhocChat = _cursor.getColumnIndexOrThrow("allowAdhocChat");
            final int _cursorIndexOfAuthMod = _cursor.getColumnIndexOrThrow("authMod");
            final int _cursorIndexOfTopicMod = _cursor.getColumnIndexOrThrow("topicMod");
            // The list is presized from getCount and keeps the groupId order from the SQL; no
            // matching rows yields an empty list, never null.
            final List<GroupRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupRecord _item_1;
                _item_1 = new GroupRecord();
                _item_1.groupId = _cursor.getInt(_cursorIndexOfGroupId);
                _item_1.folderId = _cursor.getInt(_cursorIndexOfFolderId);
                _item_1.mAliasId = _cursor.getInt(_cursorIndexOfMAliasId);
                _item_1.createTime = _cursor.getInt(_cursorIndexOfCreateTime);
                _item_1.logoIdex = _cursor.getInt(_cursorIndexOfLogoIdex);
                _item_1.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                _item_1.groupName = _cursor.getString(_cursorIndexOfGroupName);
                _item_1.groupDesc = _cursor.getString(_cursorIndexOfGroupDesc);
                _item_1.groupBulletin = _cursor.getString(_cursorIndexOfGroupBulletin);
                _item_1.category = _cursor.getShort(_cursorIndexOfCategory);
                _item_1.subCategory = _cursor.getShort(_cursorIndexOfSubCategory);
                _item_1.isPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
                _item_1.allowAdhocChat = _cursor.getInt(_cursorIndexOfAllowAdhocChat) != 0;
                _item_1.authMod = _cursor.getInt(_cursorIndexOfAuthMod);
                _item_1.topicMod = _cursor.getInt(_cursorIndexOfTopicMod);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // As in findGroup, the cursor is closed before the statement goes back to the pool,
            // and both steps run even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
