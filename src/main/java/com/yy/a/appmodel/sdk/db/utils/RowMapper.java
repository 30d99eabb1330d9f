/*
 * Turns the cursor's current row into one object; rowNum is its zero-based position.
 */
package com.yy.a.appmodel.sdk.db.utils;

import android.database.Cursor;

public interface RowMapper<T> {

	T mapRow(Cursor cursor, int rowNum);

}
