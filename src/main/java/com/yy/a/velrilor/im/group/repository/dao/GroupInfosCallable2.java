/*
 * Holds a bound Room query and the GroupInfoDaoImpl whose database it runs on, and on each call
 * maps every result row into a new GroupRecord. Its fields and its call and finalize bodies match
 * GroupInfosCallable, so a change to the column mapping in one needs the same change in the other
 * for the two to return the same records.
 */
package com.yy.a.velrilor.im.group.repository.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.yy.a.velrilor.im.group.repository.entity.GroupRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class GroupInfosCallable2 implements Callable<List<GroupRecord>> {
    /**
     * Assigned by the caller with its arguments already bound, and reused unchanged on every call.
     */
    RoomSQLiteQuery query;
    GroupInfoDaoImpl dao;

    @Override
    public List<GroupRecord> call() throws Exception {
        // Only the cursor belongs to a single call: it is closed in finally even if a column
        // lookup throws, while the statement stays open for the next call.
        final Cursor _cursor = dao.database.query(query);
        try {
            // A missing column makes getColumnIndexOrThrow throw before any record is built.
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
            final List<GroupRecord> _result = new ArrayList<GroupRecord>(_cursor.getCount());
            // The cursor starts before the first row, so each row is visited exactly once and an
            // empty result leaves the list empty.
            while (_cursor.moveToNext()) {
                final GroupRecord _item;
                _item = new GroupRecord();
                _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
                _item.folderId = _cursor.getInt(_cursorIndexOfFolderId);
                _item.mAliasId = _cursor.getInt(_cursorIndexOfMAliasId);
                _item.createTime = _cursor.getInt(_cursorIndexOfCreateTime);
                _item.logoIdex = _cursor.getInt(_cursorIndexOfLogoIdex);
                _item.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                _item.groupName = _cursor.getString(_cursorIndexOfGroupName);
                _item.groupDesc = _cursor.getString(_cursorIndexOfGroupDesc);
                _item.groupBulletin = _cursor.getString(_cursorIndexOfGroupBulletin);
                _item.category = _cursor.getShort(_cursorIndexOfCategory);
                _item.subCategory = _cursor.getShort(_cursorIndexOfSubCategory);
                _item.isPrivate = _cursor.getInt(_cursorIndexOfIsPrivate) != 0;
                _item.allowAdhocChat = _cursor.getInt(_cursorIndexOfAllowAdhocChat) != 0;
                _item.authMod = _cursor.getInt(_cursorIndexOfAuthMod);
                _item.topicMod = _cursor.getInt(_cursorIndexOfTopicMod);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    protected void finalize() {
        query.release();
    }
}
