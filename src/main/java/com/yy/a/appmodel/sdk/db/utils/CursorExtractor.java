/*
 * Maps every row of a Cursor through a RowMapper into a list, in cursor order, passing each row's
 * zero-based index to the mapper.
 */
package com.yy.a.appmodel.sdk.db.utils;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽取Cursor数据
 */
public class CursorExtractor<T> {

    private final RowMapper<T> rowMapper;

    private final int rowsExpected;

    public CursorExtractor(RowMapper<T> rowMapper) {
        this(rowMapper, 0);
    }

    public CursorExtractor(RowMapper<T> rowMapper, int rowsExpected) {
        this.rowMapper = rowMapper;
        this.rowsExpected = rowsExpected;
    }

    public List<T> extractData(Cursor rs) {
        List<T> results = (this.rowsExpected > 0 ? new ArrayList<T>(this.rowsExpected) : new ArrayList<T>());
        if (null != rs) {
            int count = rs.getCount();
            rs.moveToFirst();

            // The row count is read once before the loop, so on an empty cursor the body never
            // runs and moveToFirst has no effect on the result.
            for (int i = 0, rowNum = 0; i < count; i++, rowNum++) {
                results.add(this.rowMapper.mapRow(rs, rowNum));
                rs.moveToNext();
            }
        }
        
        // A positive rowsExpected pads the list with nulls, e.g. expected 5 with 3 rows gives 3
        // mapped values then 2 nulls; a null cursor gives all nulls.
        if (this.rowsExpected > 0 && results.size() < this.rowsExpected) {
            int ss = this.rowsExpected - results.size();
            for (int c = 0; c < ss; c++) results.add(null);
        }
        return results;
    }

}
