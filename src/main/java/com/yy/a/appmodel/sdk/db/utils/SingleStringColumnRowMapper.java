/*
 * Maps each cursor row to the string held in its first column, index 0.
 */
package com.yy.a.appmodel.sdk.db.utils;

import android.database.Cursor;

public class SingleStringColumnRowMapper implements RowMapper<String> {

    @Override
    public String mapRow(Cursor cursor, int rowNum) {
        return cursor.getString(0);
    }

}
