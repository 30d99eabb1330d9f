/*
 * Wraps one SQLiteDatabase with helpers that never pass database failures on to their callers.
 * Queries go through the private query, which runs rawQuery, lets a CursorExtractor built on a
 * RowMapper read the cursor, closes the cursor and yields null on any exception. The public
 * methods turn that null, or an empty result, into an empty list, null or 0. Statements go through
 * execute, which retries disk I/O errors after a short sleep, and runInTrans wraps a caller's work
 * in one transaction.
 */
package com.yy.a.appmodel.sdk.db.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.SystemClock;
import android.util.Log;

import com.yy.appmodel.util.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SqliteTemplate {
    /**
     * With 5, a statement that keeps hitting disk I/O errors runs six times in all, with about 500
     * ms of sleeps, before it is dropped.
     */
    private static final int MAX_RETRY_TIMES = 5;

    private SQLiteDatabase db;

    public SqliteTemplate(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * An exception from r is logged and swallowed, so setTransactionSuccessful is skipped,
     * endTransaction rolls the work back and the caller is not told.
     */
    public void runInTrans(Runnable r) {
        try {
            db.beginTransaction();
            r.run();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(this, "runInTrans, e = " + e);
            Logger2.error(e.getStackTrace(), "rroe");
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                Log.d(getClass().getName(), "endTransaction, e = " + e);
            }
        }
    }

    public <T> List<T> query(String sql, String[] args, RowMapper<T> rowMapper) throws DataAccessException {
        List<T> res = this.query(sql, args, new CursorExtractor<T>(rowMapper));
        // A failed query comes back as null, so both a failure and a query with no rows give an
        // empty list here.
        if (res == null || res.size() == 0) {
            return new ArrayList<>();
        } else {
            return res;
        }
    }

    public <T> T queryForObject(String sql, String[] args, RowMapper<T> mapper) throws DataAccessException {
        List<T> res = query(sql, args, new CursorExtractor<>(mapper, 1));
        if (res == null || res.size() == 0) {
            return null;
        } else {
            return res.get(0);
        }
    }

    /**
     * 查询单个整数值，无结果或出错时返回0
     * @param sql sql语句
     * @param args sql语句中占位符的值
     */
    public Integer queryForInt(String sql, String[] args) {
        List<Integer> res = query(sql, args, new CursorExtractor<>(new SingleIntegerColumnRowMapper(), 1));
        Integer ret = 0;
        try{
            // requiredSingleResult throws on zero or several rows; the catch turns both, like a
            // failed query, into 0, so a miss and a real 0 look the same.
            ret = requiredSingleResult(res);
            if (ret == null) {
                ret = 0;
            }
        }catch(Exception e){
            ret = 0;
        }
        return ret;
    }

    public Integer queryForInt(String sql) {
        return queryForInt(sql, new String[0]);
    }

    public Integer queryForInt(String sql, String arg) {
        return queryForInt(sql, new String[] {arg});
    }

    public String queryForString(String sql, String[] args) {
        List<String> res = query(sql, args, new CursorExtractor<>(new SingleStringColumnRowMapper(), 1));
        if (res == null || res.size() == 0) {
            return null;
        } else {
            return res.get(0);
        }
    }

    public Long queryForLong(String sql) {
        List<Long> res = query(sql, new String[0], new CursorExtractor<>(new SingleLongColumnRowMapper(), 1));
        if (res == null || res.size() == 0) {
            return null;
        } else {
            return res.get(0);
        }
    }


    /**
     * Failures are never rethrown; the loop ends on success or on the first failure it will not
     * retry.
     */
    public void execute(String sql, String[] args) {
        if (args == null) {
            args = new String[0];
        }
        int retryTimes = 0;
        while (true) {
            try {

                Logger2.debug("jdoe","%s",sql);


                List<String> param = new ArrayList<String>();

                for (int i = 0; i < args.length; i++) {
                    param.add(args[i]);
                }
                Logger2.debug("jdoe","%s",param.toString());

                db.execSQL(sql, args);
                break;
            } catch (Exception e) {
                Logger2.debug("rroe", "DB Error : execute fail, exeception = %s, sql = %s.", e, sql);
                // Only SQLiteDiskIOException is retried, after 100 ms; any other exception ends
                // the loop at once.
                boolean needRetry = retryTimes < MAX_RETRY_TIMES && (e instanceof SQLiteDiskIOException);
                if (needRetry) {
                    SystemClock.sleep(100);
                    retryTimes ++;
                    continue;
                }
                // Logs with arguments only when the first attempt failed with a non-disk error or
                // when all retries ran out; another exception after, say, two retries leaves just
                // the debug line.
                if (retryTimes == 0 || retryTimes == MAX_RETRY_TIMES) {
                    StringBuilder withArgs = new StringBuilder(sql).append(", [");
                    for (int i = 0; i < args.length; i++) {
                        if (i > 0) {
                            withArgs.append(", ");
                        }
                        withArgs.append(args[i]);
                    }
                    withArgs.append("]");
                    Logger2.error("rroe", "DB Error : execute fail, exeception = %s, sql = %s.", e, withArgs.toString());
                }
                break;
            }
        }
    }

    /**
     * Same retry rule as the form with arguments, but with no logging at all.
     */
    public void execute(String sql) {
        int retryTimes = 0;
        while (true) {
            try {
                db.execSQL(sql);
                break;
            } catch (Exception e) {
                boolean needRetry = retryTimes < MAX_RETRY_TIMES && (e instanceof SQLiteDiskIOException);
                if (needRetry) {
                    SystemClock.sleep(100);
                    retryTimes ++;
                    continue;
                }
                break;
            }
        }
    }

    /**
     * Null args become an empty array; any exception leaves list null, and the finally block
     * closes the cursor either way.
     */
    private <T> List<T> query(String sql, String[] args, CursorExtractor<T> extractor) {
        List<T> list = null;
        if (args == null) {
            args = new String[0];
        }
        Cursor c = null;
        try {
            String[] encodeArgs = args;
            c = db.rawQuery(sql, encodeArgs);
            list = extractor.extractData(c);
        } catch (Exception e) {
            // 查询失败时返回已取得的结果（通常为null）
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Null counts as empty and throws EmptyResultDataAccessException expecting 1; a list of 3
     * throws IncorrectResultSizeDataAccessException reporting 1 and 3.
     */
    public static <T> T requiredSingleResult(Collection<T> results) throws DataAccessException {
        int size = (results != null ? results.size() : 0);
        if (size == 0) {
            throw new EmptyResultDataAccessException(1);
        }
        if (results.size() > 1) {
            throw new IncorrectResultSizeDataAccessException(1, size);
        }
        return results.iterator().next();
    }

    private static class SingleLongColumnRowMapper implements RowMapper<Long> {
        @Override
        public Long mapRow(Cursor rs, int rowNum) {
            return rs.getLong(0);
        }
    }
}
