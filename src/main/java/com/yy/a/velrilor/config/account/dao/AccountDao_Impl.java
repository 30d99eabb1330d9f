package com.yy.a.velrilor.config.account.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.a.velrilor.config.account.entity.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * AccountDao over the Account table, written as Room writes its DAO implementations.
 */
public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  private final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Account` (`uid`,`userName`,`password`,`portraitUrl`,`loginType`,`accessToken`,`partnerUid`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.uid);
        bindText(stmt, 2, value.userName);
        bindText(stmt, 3, value.password);
        bindText(stmt, 4, value.portraitUrl);
        stmt.bindLong(5, value.loginType);
        bindText(stmt, 6, value.accessToken);
        bindText(stmt, 7, value.partnerUid);
      }
    };
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Account` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.uid);
      }
    };
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertAccount(final Account account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAccount(final Account account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAccount.handle(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Account> getAllAccounts() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Account", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Account getAccountByUid(final long uid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Account WHERE uid = ?", 1);
    _statement.bindLong(1, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? read(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static Account read(Cursor cursor) {
    final Account account = new Account();
    account.uid = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "uid"));
    account.userName = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "userName"));
    account.password = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "password"));
    account.portraitUrl = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "portraitUrl"));
    account.loginType = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "loginType"));
    account.accessToken = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "accessToken"));
    account.partnerUid = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "partnerUid"));
    return account;
  }
}
