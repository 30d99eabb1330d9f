/*
 * Wraps a prepared Buddy list query as a Callable, so the query can run later against the database
 * of the DAO it points to. Both package-visible fields must be set before call: query carries the
 * SQL and its bound arguments, and dao supplies the database. Each call runs the query afresh,
 * maps every row to a new Buddy and closes its cursor. The query itself stays held until the
 * object is finalized.
 */
package com.yy.a.velrilor.im.user.repository.local.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.yy.a.velrilor.im.user.repository.local.entity.Buddy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
class FindBuddiesCallable implements Callable<List<Buddy>> {
    RoomSQLiteQuery query;

    BuddyDaoImpl dao;

    /**
     * Maps rows exactly as BuddyDaoImpl.findBuddies does; the result holds one Buddy per row and
     * is empty, never null, when nothing matches.
     */
    public List<Buddy> loadBuddies() throws Exception {
        // A null dao throws NullPointerException here, before any cursor is opened.
        Cursor _cursor = dao.database.query(query);
        try {
            // getColumnIndexOrThrow fails fast if the result lacks any of these columns, so query
            // must select every column of the `user` row.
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
            // Presized to the row count, so the list never grows while rows are added.
            final List<Buddy> _result = new ArrayList<Buddy>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Buddy _item;
                _item = new Buddy();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                _item.nick = _cursor.getString(_cursorIndexOfNick);
                _item.sex = _cursor.getInt(_cursorIndexOfSex);
                _item.birthday = _cursor.getString(_cursorIndexOfBirthday);
                _item.area = _cursor.getString(_cursorIndexOfArea);
                _item.province = _cursor.getString(_cursorIndexOfProvince);
                _item.city = _cursor.getString(_cursorIndexOfCity);
                _item.sign = _cursor.getString(_cursorIndexOfSign);
                _item.intro = _cursor.getString(_cursorIndexOfIntro);
                _item.jifen = _cursor.getString(_cursorIndexOfJifen);
                _item.yyno = _cursor.getLong(_cursorIndexOfYyno);
                _item.logoIndex = _cursor.getString(_cursorIndexOfLogoIndex);
                _item.customLogo = _cursor.getString(_cursorIndexOfCustomLogo);
                _item.hdLogo100 = _cursor.getString(_cursorIndexOfHdLogo100);
                _item.hdLogo144 = _cursor.getString(_cursorIndexOfHdLogo144);
                _item.hdLogo640 = _cursor.getString(_cursorIndexOfHdLogo640);
                _item.stageName = _cursor.getString(_cursorIndexOfStageName);
                _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Only the cursor is closed; query is not released here, so call can run again with
            // the same bound arguments.
            _cursor.close();
        }
    }

    @Override
    public List<Buddy> call() throws Exception {
        // Exceptions from the query or the row mapping pass straight through to the caller of
        // call.
        return loadBuddies();
    }

    @Override
    protected void finalize() {
        // Hands query back to Room's pool only when the garbage collector finalizes this object,
        // not after each call.
        query.release();
    }
}
