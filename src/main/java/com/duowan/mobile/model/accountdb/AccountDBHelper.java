/*
 * Opens the account database at schema version 8 with the AccountEncryptInfo table registered, and
 * carries older account rows forward on upgrade. Upgrades from below 6 read the legacy "accounts"
 * table through a FieldMapping and parseAccount. Upgrades from 6 or 7 read every row through
 * EncryptedAccountTable. Both paths pass each AccountInfo through the AccountCallback converter
 * and insert the results with AccountTable. The table singletons are pointed at the database being
 * upgraded with setDatabase before use.
 */
package com.duowan.mobile.model.accountdb;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.mobile.db.utils.DBColumn;
import com.duowan.mobile.db.utils.DBOpenHelper;
import com.duowan.mobile.db.utils.DBTable;
import com.duowan.mobile.utils.LogUtil;
import com.duowan.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AccountDBHelper extends DBOpenHelper {

	/**
	 * Registered row type in which every column is a String, unlike AccountInfo where uid,
	 * timeStamp and gender are numeric. passport is the primary key and username is not-null.
	 */
	@DBTable
	static class AccountEncryptInfo {
		@DBColumn(indexType = {}, isNotNull = true, isPrimary = false)
		public String username;

		@DBColumn(indexType = 1, isNotNull = false, isPrimary = true)
		public String passport;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public String password;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public String portraitFile;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public String uid;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public String mobile;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public String timeStamp;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public String gender;

		public AccountEncryptInfo() {
		}
		
		@Override
		public String toString() {
			return String.format("UserName %s, uid %s, mobile %s", username, uid, mobile);
		}
	}

	/**
	 * Typed record built by parseAccount or returned by EncryptedAccountTable.queryAll, then
	 * handed to the converter during upgrades.
	 */
	@DBTable
	public static class AccountInfo {
		@DBColumn(indexType = {}, isNotNull = true, isPrimary = false)
		public String username;

		@DBColumn(indexType = 1, isNotNull = false, isPrimary = true)
		public String passport;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public String password;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public String portraitFile;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public int uid;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public String mobile;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public long timeStamp;

		@DBColumn(indexType = {}, isNotNull = false, isPrimary = false)
		public int gender;
		
		
		public final void setGenderDefault() {
			gender = 2;
		}
		
		@Override
		public String toString() {
			return "UserName " + username + ", uid " + uid + ", mobile " + mobile;
		}
	}

	/**
	 * Turns each migrated AccountInfo into the object that AccountTable.insertAll stores. It is
	 * used only inside onUpgrade.
	 */
	private AccountStore.AccountCallback converter;
	
	public AccountDBHelper(String name, AccountStore.AccountCallback converter) {
		super(name, 8);
		registerTable(AccountEncryptInfo.class);
		this.converter = converter;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		LogUtil.debug(this, "mqz account onCreate.");
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 6) {
			// Migrate rows of the legacy "accounts" table, then drop it
			LogUtil.debug(this, "mqz account onUpgrade from %d to %d.", oldVersion, newVersion);
			// Creates the registered tables first, so they exist even when the legacy table turns
			// out to be empty.
			onCreate(db);
			Cursor c = null;
			try {
				Map<String, String> mapping = new FieldMapping(this);
				c = db.query("accounts", null, null, null, null, null, null);
				// An empty legacy table skips the insert. The cursor is closed here because the
				// catch closes it only on error.
				if (!c.moveToFirst()) {
					c.close();
					LogUtil.debug(this, "mqz no old accounts");
				} else {
					Set<String> columns = mapping.keySet();
					List accounts = new ArrayList();
					do {
						AccountInfo info = parseAccount(columns, mapping, c);
						// Rows without a username are skipped, since the username column is
						// declared not-null.
						if (info != null && !StringUtils.isEmpty(info.username)) {
							accounts.add(converter.convert(info));
							LogUtil.debug(this, "mqz account parsed: %s", info);
						}
					} while (c.moveToNext());
					c.close();
					
					AccountTable table = AccountTable.getInstance();
					table.setDatabase(db);
					table.insertAll(accounts);
				}
			} catch (Throwable t) {
				if (c != null) {
					c.close();
				}
				// Failures are logged, not rethrown: onCreate runs again and the legacy table is
				// still dropped below.
				onCreate(db);
				LogUtil.error(this, "mqz account DB error : upgrade from version %d to %d, %s",
						oldVersion, newVersion, t);
			}
			
			try {
				// Runs whether or not migration succeeded. A missing table only logs an error.
				db.execSQL("DROP TABLE accounts");
			} catch (SQLException e) {
				LogUtil.error(this, "mqz upgrade account DB : failed to drop table %s", "accounts");
			}
			
			LogUtil.debug(this, "mqz account DB updated from %d to %d.", oldVersion, newVersion);
		} else if (oldVersion <= 7) {
			// Move the plain AccountInfo rows into the new table
			EncryptedAccountTable oldTable = EncryptedAccountTable.getInstance();
			oldTable.setDatabase(db);
			// Rows are read before the drop below, since the same table is then recreated.
			List<AccountInfo> oldDatas = oldTable.queryAll();
			
			try {
				db.execSQL("DROP TABLE " + AccountInfo.class.getSimpleName());
			} catch (SQLException e) {
				e.printStackTrace();
				LogUtil.error(this, "Tomas Account onUpgrade exception: %s", e.toString());
			}
			
			onCreate(db);
			AccountTable table = AccountTable.getInstance();
			table.setDatabase(db);
			List accounts = new LinkedList();
			for (AccountInfo account : oldDatas) {
				accounts.add(converter.convert(account));
			}
			table.insertAll(accounts);
		}
	}

	/**
	 * Copies the cursor's current row into a new AccountInfo by looking up each legacy column,
	 * mapping it to a field name and using the matching getter. Columns that are absent (index
	 * -1), unmapped or NULL are skipped, leaving defaults such as null strings and uid 0. The
	 * method never returns null.
	 */
	private AccountInfo parseAccount(Set<String> columns, Map<String, String> mapping, Cursor cursor) {
		AccountInfo info = new AccountInfo();
		for (String col : columns) {
			int index = cursor.getColumnIndex(col);
			if (index == -1) {
				continue;
			}
			String field = mapping.get(col);
			if (field == null) {
				LogUtil.error(this, "mqz inner DB Error %s field mapping", col);
				continue;
			}
			if (cursor.isNull(index)) {
				continue;
			}
			if (field.equals("username")) {
				info.username = cursor.getString(index);
			} else if (field.equals("password")) {
				info.password = cursor.getString(index);
			} else if (field.equals("passport")) {
				info.passport = cursor.getString(index);
			} else if (field.equals("portraitFile")) {
				info.portraitFile = cursor.getString(index);
			} else if (field.equals("uid")) {
				info.uid = cursor.getInt(index);
			} else if (field.equals("mobile")) {
				info.mobile = cursor.getString(index);
			} else if (field.equals("timeStamp")) {
				info.timeStamp = cursor.getLong(index);
			} else if (field.equals("gender")) {
				info.gender = cursor.getInt(index);
			} else {
				// A mapped name outside the eight known fields is logged and ignored.
				LogUtil.warn(this, "mqz unexpected field %s, %s", col, field);
			}
		}
		return info;
	}

}
