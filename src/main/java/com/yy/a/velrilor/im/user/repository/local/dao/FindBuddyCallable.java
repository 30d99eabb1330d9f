/*
 * Wraps a prepared single-Buddy query as a Callable that returns the first matching row or null,
 * reading through the database of the DAO it points to. Both package-visible fields must be set
 * before call: query carries the SQL and its bound arguments, and dao supplies the database. Each
 * call runs the query afresh and closes its cursor. The query itself goes back to Room's pool only
 * when the object is finalized.
 */
package com.yy.a.velrilor.im.user.repository.local.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.yy.a.velrilor.im.user.repository.local.entity.Buddy;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
class FindBuddyCallable implements Callable<Buddy> {
    RoomSQLiteQuery query;

    BuddyDaoImpl dao;

    /**
     * Builds a Buddy from the first result row only, matching BuddyDaoImpl.findBuddy; any further
     * rows the query returns are ignored.
     */
    public Buddy loadBuddy() throws Exception {
       Cursor _cursor = dao.database.query(query);
        try {
            // Columns are resolved by name before the first row is read, so a query that omits any
            // of the 18 columns throws IllegalArgumentException even when it returns no rows.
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
            // An empty result makes moveToFirst return false, so the callable yields null rather
            // than throwing.
            if (_cursor.moveToFirst()) {
                final Buddy _tmpResult;
                _tmpResult = new Buddy();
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
            // The cursor is closed on every path, but query stays acquired so the same callable
            // can run again.
            _cursor.close();
        }
    }

    @Override
    public Buddy call() throws Exception {
        // Any exception from the query or the mapping passes through to the caller of call.
        return loadBuddy();
    }

    @Override
    protected void finalize() {
        // Returns query to Room's statement pool when the garbage collector finalizes this object.
        query.release();
    }
}
