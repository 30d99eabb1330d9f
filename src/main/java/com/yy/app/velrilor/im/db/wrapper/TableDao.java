package com.yy.app.velrilor.im.db.wrapper;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps one reusable compiled statement per table name. A caller that finds it busy gets a fresh,
 * uncached statement instead of waiting.
 */
@SuppressLint("RestrictedApi")
public abstract class TableDao<T> {
    private Map<String, StatementHolder> statements = new HashMap<>();
    public String tableName;
    protected final RoomDatabase database;

    public TableDao(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Create a new TableStatement for the query returned by {@link #getTableName()}.
     *
     * @return A new TableStatement that can run this query.
     */
    private SupportSQLiteStatement createStatement() {
        // The no-argument getTableName() must return the full SQL to compile. The statement text
        // is the same whatever db_path it is cached under.
        final String query = getTableName();
        return database.compileStatement(query);
    }

    /**
     * Get the TableStatement kept for this table if it is free, or create a new one.
     *
     * @return A TableStatement that is ready to bind arguments.
     */
    private synchronized SupportSQLiteStatement acquireStatement(String db_path) {
        StatementHolder holder = statements.get(db_path);
        SupportSQLiteStatement statement;
        // The first acquire for a table caches the statement, and the holder constructor marks it
        // in use for this caller.
        if (holder == null) {
            statement = createStatement();
            statements.put(db_path, new StatementHolder(statement));
        } else if (holder.tryAcquire()) {
            statement = holder.statement;
        } else {
            statement = createStatement();
        }

        return statement;
    }

    protected void checkDatabase() {
        database.assertNotMainThread();
    }

    public SupportSQLiteStatement acquire(String db_path) {
        checkDatabase();
        // Only the most recent path is kept. Each acquire overwrites it.
        this.tableName = db_path;
        return acquireStatement(db_path);
    }

    protected abstract String getTableName(T data);

    protected abstract String getTableName();

    public boolean tableExists(String name) {
        // Empty name, null database or a false isOpen() all report "missing", so callers then run
        // createTable.
        if (CollectionUtils.isEmpty(name) || database == null || !database.isOpen()) {
            return false;
        }

        // The name is bound as a parameter here, not concatenated into the SQL.
        Cursor cursor = database.query("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", name});
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            int count = cursor.getInt(0);
            return count > 0;
        } finally {
            cursor.close();
        }
    }

    public void createTable(String db_path) {
        // IF NOT EXISTS keeps this harmless when another caller creates the table between
        // tableExists and here. db_path is used verbatim as the table name, and every table gets
        // the same columns keyed by id.
        database.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + db_path + " (`msgText` TEXT, `readType` INTEGER NOT NULL, `sendType` INTEGER NOT NULL, " +
                "`nickName` TEXT, `senderIcon` TEXT, `msgType` INTEGER NOT NULL, `reverse1` TEXT, `reverse2` TEXT, `reverse3` TEXT, " +
                "`msgStatus` INTEGER NOT NULL, `id` TEXT NOT NULL, `sendUid` INTEGER NOT NULL, `seqId` INTEGER NOT NULL, " +
                "`groupId` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, " +
                "`mParam` INTEGER NOT NULL, `sendTime` INTEGER NOT NULL, `sendingFailReason` INTEGER NOT NULL, " +
                "`bubbleType` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`id`))");
    }

    /**
     * Release a TableStatement previously obtained by calling {@link #acquire(String)}.
     *
     * @param statement The TableStatement to put back into the pool.
     */
    public synchronized void release(SupportSQLiteStatement statement, String db_path) {
        StatementHolder holder = statements.get(db_path);
        // Identity check: only the holder's own statement is freed. Throwaway statements are
        // simply dropped.
        if (holder != null && holder.statement == statement) {
            holder.release();
        }
    }

    private static class StatementHolder {
        private final AtomicBoolean inUse = new AtomicBoolean(false);
        SupportSQLiteStatement statement;

        StatementHolder(SupportSQLiteStatement statement) {
            this.statement = statement;
            // A new holder starts in use because its statement is being handed to the caller that
            // created it.
            tryAcquire();
        }

        public boolean tryAcquire() {
            // compareAndSet lets exactly one caller claim the cached statement at a time.
            return inUse.compareAndSet(false, true);
        }

        public void release() {
            inUse.set(false);
        }
    }

}
