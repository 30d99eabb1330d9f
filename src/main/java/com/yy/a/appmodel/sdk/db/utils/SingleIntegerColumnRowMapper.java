/*
 * Maps each cursor row to the integer in its first column, boxed as Integer.
 */
package com.yy.a.appmodel.sdk.db.utils;

import android.database.Cursor;

public class SingleIntegerColumnRowMapper implements RowMapper<Integer> {

    @Override
    public Integer mapRow(Cursor cursor, int rowNum) {
        return cursor.getInt(0);
    }

}
