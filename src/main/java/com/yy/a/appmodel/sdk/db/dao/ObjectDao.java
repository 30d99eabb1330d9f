/*
 * Maps objects of class T to rows of one table by reflection over T's public fields that carry a
 * DBColumn annotation. DaoHelper supplies the table and column names, and each field value is
 * encoded into a storable form before it is added to a BaseDao DBOp. Primary fields become where
 * conditions for key lookups, updates and deletes. The dao is also its own RowMapper, so mapRow
 * turns query results back into new T instances. List inserts and updates run inside one
 * transaction through runInTrans.
 */
package com.yy.a.appmodel.sdk.db.dao;

import android.database.Cursor;

import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DaoHelper;
import com.yy.a.appmodel.sdk.db.utils.RowMapper;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.TypeUtil;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.Logger2;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * object 操作表基类,如果需要对表进现实际操作，需要新建类继承ObjectDao类
 * 
 */
public class ObjectDao<T> extends BaseDao implements RowMapper<T> {

	private final Class<T> mClass;

	/**
	 * Set once getKeyCols has scanned the fields; after that, mKeyCols is reused.
	 */
	private AtomicBoolean mIsKeyColsGot = new AtomicBoolean(false);

	private ArrayList<String> mKeyCols = new ArrayList<String>();

	protected ObjectDao(Class<T> clazz) {
		mClass = clazz;
	}

	public String getTableName() {
		return DaoHelper.tableNameOf(mClass);
	}

	/**
	 * Every statement of this dao targets the table DaoHelper names for T.
	 */
	protected DBOp getDBOp(int operation) {
		return super.getDBOp(getTableName(), operation);
	}

	/**
	 * 获取对应表数据总量
	 * @return 对应表数据总量
	 */
	public int getTotalCount() {
		// Builds "select count(*) from table"; a null count comes back as 0.
		return getDBOp(DBOp.SELECT).addOpColumn(BaseDao.COUNT).queryForInt();
	}

	/**
	 * 向对应表中插入数据
	 * @param data
	 *            待插入数据
	 * @return 是否插入成功
	 */
	public boolean insert(T data) {
		// Uses insert or replace, so a row with the same key is overwritten rather than rejected.
		// Reflection and encoding errors are logged and reported as false.
		try {
			insertOrUpdateOrThrow(data, true);
			Logger2.info(this, "insert sys msg data success");
			return true;
		} catch (IllegalArgumentException e) {
			Logger2.log(this, e);
		} catch (IllegalAccessException e) {
			Logger2.log(this, e);
		}

		return false;
	}

	/**
	 * 向对应表中插入列表数据
	 * @param list
	 *            待插入列表数据
	 * @return 插入的成功的数量
	 */
	public int insert(List<T> list) {
		if (CollectionUtils.isEmpty(list)) {
			return 0;
		}

		// Each item goes through insert(T), which catches its own errors, so a failed item is
		// skipped and the rest are still written. The result is the number that succeeded.
		InsertListTransaction trans = new InsertListTransaction(list);
		runInTrans(trans);

		return trans.getSucceeded();
	}

	/**
	 * 更新表中数据
	 * @param data
	 *            待更新数据
	 * @return 是否更新成功
	 */
	public boolean update(T data) {
		boolean succeeded = false;
		try {
			// Primary fields become the where clause and all other annotated fields the set
			// clause; if no field is primary, the statement has no where clause.
			insertOrUpdateOrThrow(data, false);
			succeeded = true;
		} catch (IllegalArgumentException e) {
			Logger2.log(this, e);
		} catch (IllegalAccessException e) {
			Logger2.log(this, e);
		}

		return succeeded;
	}

	/**
	 * 更新表中数据
	 * @param list 待更新数据列表
	 * @return 更新成功的数量
	 */
	public int update(List<T> list) {
		if (CollectionUtils.isEmpty(list)) {
			return 0;
		}

		// Unlike the list insert, the first failing item ends the loop, and the count covers only
		// the items updated before it.
		UpdateTransaction trans = new UpdateTransaction(list);
		runInTrans(trans);

		return trans.getSucceeded();
	}

	/**
	 * 删除表中制定数据，前提是存在KeyCol
	 * @param data 待删除数据
	 * @return 是否删除成功
	 */
	public boolean deleteByKey(T data) {
		try {
			deleteByKeyOrThrow(data);
			return true;
		} catch (IllegalArgumentException e) {
			Logger2.log(this, e);
		} catch (IllegalAccessException e) {
			Logger2.log(this, e);
		}

		return false;
	}

	/**
	 * 删除指定数据，前提是表中存在SoleKey
	 * @param keyValue 待删除主键数据
	 * @return 删除是否成功
	 */
	public boolean deleteBySoleColKey(Object keyValue) {
		// The key columns are looked up here first, which getSoleColKeyName relies on.
		if (!isSoleColKey()) {
			return false;
		}

		return doDeleteOnSoleColKey(keyValue, true);
	}

	/**
	 * With validated false the type check is skipped; with it true, an unsupported key type
	 * returns false without running any statement.
	 */
	private boolean doDeleteOnSoleColKey(Object keyValue, boolean validated) {
		if (!validated || isSupportedValue(keyValue)) {
			DBOp op = getDBOp(DBOp.DELETE);
			op.addWhereCondition(getSoleColKeyName(), Op.EQUAL, getEncodedValueOrThrow(keyValue));
			op.execute();
			return true;
		}

		return false;
	}

	/**
	 * 传入数据的value 是否支持
	 * @param value 数据的value值
	 * @return 是否支持
	 */
	public boolean isSupportedValue(Object value) {
		// The value must be non-null, since its class is read directly.
		Class<?> clazz = value.getClass();
		return DaoHelper.isSupportedType(clazz);
	}

	/**
	 * 如果该类没有任何primary column时，抛出异常
	 * @param data 待删除数据
	 * @throws IllegalArgumentException 该类没有属性或没有primary属性
	 * @throws IllegalAccessException 当反射获取key value发生异常时
	 */
	public void deleteByKeyOrThrow(T data) throws IllegalArgumentException, IllegalAccessException {
		// Each primary field is added as an and-joined equality, so a composite key deletes only
		// the row matching every part. Example: primary columns uid and gid give "delete from t
		// where uid = ? and gid = ?".
		Class<T> clazz = mClass;
		Field[] fields = clazz.getFields();
		if (fields.length == 0) {
			throw new IllegalArgumentException("No fields of " + clazz
					+ " are DBColumn decorated.");
		}

		DBOp op = getDBOp(DBOp.DELETE);
		int primaries = 0;
		for (Field field : fields) {
			DBColumn column = field.getAnnotation(DBColumn.class);
			if (column == null) {
				continue;
			}

			if (column.isPrimary()) {
				primaries++;
				op.addWhereCondition(DaoHelper.columnNameOf(field), Op.EQUAL,
						getFieldValueOrThrow(data, field));
			}
		}

		if (primaries == 0) {
			throw new IllegalArgumentException("No fields of " + clazz
					+ " are decorated as primary.");
		}

		op.execute();
	}

	/**
	 * 根据主键值查找对应数据，如果未找到则返回null
	 */
	public T queryByKey(T data) {
		List<T> list = queryByKeyOrValue(data, true);
		return CollectionUtils.isEmpty(list) ? null : list.get(0);
	}

	/**
	 * 根据data中数据值查询出符合条件的数据列表
	 */
	public List<T> queryByValue(T data) {
		return queryByKeyOrValue(data, false);
	}

	/**
	 * With key true only primary fields become conditions; with key false only non-primary ones
	 * do, so queryByValue matches on every other annotated column. Returns null when T has no
	 * public fields, when no field matches, or when a field cannot be read.
	 */
	private List<T> queryByKeyOrValue(T data, boolean key) {
		Field[] fields = mClass.getFields();

		if (fields.length == 0) {
			return null;
		}

		DBOp op = getDBOp(DBOp.SELECT);

		int wheres = 0;
		try {
			for (Field field : fields) {
				DBColumn column = field.getAnnotation(DBColumn.class);
				if (column == null || key != column.isPrimary()) {
					continue;
				}

				wheres++;
				op.addWhereCondition(DaoHelper.columnNameOf(field), Op.EQUAL,
						getFieldValueOrThrow(data, field));
			}
		} catch (IllegalAccessException e) {
			Logger2.log(this, e);
			return null;
		}

		return wheres == 0 ? null : op.query(this);
	}

	/**
	 * 根据数据的主键值查询对应的记录
	 */
	public T queryBySoleColKey(Object keyValue) {
		// Works only for tables with exactly one primary column; otherwise a warning is logged and
		// null returned.
		if (keyValue == null || !isSoleColKey()) {
			Logger2.warn(this, "DB Error : cannot queryBySoleColKey : %s.", keyValue);
			return null;
		}

		DBOp op = getDBOp(DBOp.SELECT);
		op.addWhereCondition(getSoleColKeyName(), Op.EQUAL, getEncodedValueOrThrow(keyValue));
		List<T> list = op.query(this);

		return CollectionUtils.isEmpty(list) ? null : list.get(0);
	}

	/**
	 * 分页查询
	 */
	public List<T> queryByLimit(int offset, int limit) {
		// The offset is applied only with a positive limit: offset 20 and limit 10 skip 20 rows
		// and return at most 10.
		DBOp op = getDBOp(DBOp.SELECT);
		op.setOffsetAndLimit(offset, limit);
		return op.query(this);
	}

	/**
	 * 查询对应表中所有记录
	 */
	public List<T> queryAll() {
		DBOp op = getDBOp(DBOp.SELECT);
		return op.query(this);
	}

	/**
	 * 删除表中所有数据
	 */
	public void deleteAll() {
		// There is no where clause, so every row of the table is removed.
		DBOp op = getDBOp(DBOp.DELETE);
		op.execute();
	}

	/**
	 * 将数据插入表中，如果isInsert为false 则等同于update
	 */
	private void insertOrUpdateOrThrow(T data, boolean isInsert)
			throws IllegalArgumentException, IllegalAccessException {
		Class<T> clazz = mClass;
		Field[] fields = clazz.getFields();

		if (fields.length == 0) {
			throw new IllegalArgumentException("No fields of " + clazz
					+ " are DBColumn decorated.");
		}

		int columns = 0;

		// For update, primary fields go to the where list and the rest to the set list; insert
		// puts every annotated field in the value list.
		DBOp op = getDBOp(isInsert ? DBOp.INSERT : DBOp.UPDATE);
		for (Field field : fields) {
			DBColumn column = field.getAnnotation(DBColumn.class);
			if (column == null) {
				continue;
			}

			Object value = getFieldValueOrThrow(data, field);
			if (!isInsert && column.isPrimary()) {
				op.addWhereCondition(DaoHelper.columnNameOf(field), Op.EQUAL, value);
			} else {
				op.addValuePair(DaoHelper.columnNameOf(field), value);
			}

			columns++;
		}

		// columns counts annotated fields whatever their values, so this throws only when T has
		// public fields but none of them is annotated.
		if (columns == 0) {
			throw new IllegalArgumentException("Failed to get value of " + data
					+ ", either because there are no field of class "
					+ data.getClass() + " is decorated by DBColumn, "
					+ "or you don't implements Serializable or Parcelable properly.");
		}

		op.execute();
	}

	private Object getFieldValueOrThrow(Object data, Field field)
			throws IllegalArgumentException, IllegalAccessException {

		// Reading through reflection throws IllegalAccessException for an inaccessible field, and
		// IllegalArgumentException when data is not an instance of the field's class.
		Object fieldValue = field.get(data);
		
		return getEncodedValueOrThrow(fieldValue);
	}

	private Object getEncodedValueOrThrow(Object fieldValue) throws IllegalArgumentException {
		// Null passes through unchanged and is bound as a null argument. Example: Boolean true
		// becomes 1, and an unsupported type becomes null rather than failing.
		if (fieldValue != null) {
			int type = DaoHelper.getInterpretationTypeOf(fieldValue.getClass());
			// 1: 原样保存, 2: Serializable 编码, 3: boolean 转为 1/0, 其他不支持
			switch (type) {
			case 1: {
				break;
			}
			case 2: {
				try {
					fieldValue = DaoHelper.encodeSerializableOrThrow((Serializable) fieldValue);
				} catch (IOException e) {
					Logger2.log(this, e);
					// Wrapping the IOException lets callers that catch only
					// IllegalArgumentException also handle encoding failures.
					throw new IllegalArgumentException(e);
				}
				break;
			}
			case 3: {
				fieldValue = (Boolean) fieldValue ? 1 : 0;
				break;
			}
			default: {
				fieldValue = null;
				break;
			}
			}
		}
		return fieldValue;
	}

	/**
	 * Creates a T through createInstance, then fills each annotated field from the column
	 * DaoHelper names for it, using the reader that matches the field's type. byte, char and short
	 * are read as int and narrowed by cast. Fields of other types keep their defaults, as do
	 * Serializable fields whose stored string is empty. A reflection failure makes the whole row
	 * map to null.
	 */
	@Override
	public T mapRow(Cursor cursor, int index) {
		Class<T> clazz = mClass;
		try {
			T instance = createInstance(clazz);
			if (instance == null) {
				return null;
			}

			Field[] fields = clazz.getFields();
			for (Field field : fields) {
				DBColumn column = field.getAnnotation(DBColumn.class);
				if (column == null) {
					continue;
				}

				Class<?> type = field.getType();
				String colName = DaoHelper.columnNameOf(field);

				if (type.equals(int.class) || type.equals(Integer.class)) {
					field.set(instance, DaoHelper.getInt(colName, cursor));
				} else if (type.equals(byte.class) || type.equals(Byte.class)) {
					field.set(instance, (byte) DaoHelper.getInt(colName, cursor));
				} else if (type.equals(char.class) || type.equals(Character.class)) {
					field.set(instance, (char) DaoHelper.getInt(colName, cursor));
				} else if (type.equals(short.class) || type.equals(Short.class)) {
					field.set(instance, (short) DaoHelper.getInt(colName, cursor));
				} else if (type.equals(long.class) || type.equals(Long.class)) {
					field.set(instance, DaoHelper.getLong(colName, cursor));
				} else if (type.equals(String.class)) {
					field.set(instance, DaoHelper.getString(colName, cursor));
				} else if (type.equals(boolean.class) || type.equals(Boolean.class)) {
					field.set(instance, DaoHelper.getBool(colName, cursor));
				} else if (type.equals(float.class) || type.equals(Float.class)) {
					field.set(instance, DaoHelper.getFloat(colName, cursor));
				} else if (type.equals(double.class) || type.equals(Double.class)) {
					field.set(instance, DaoHelper.getDouble(colName, cursor));
				} else if (TypeUtil.isSerializable(type)) {
					String encodedObject = DaoHelper.getString(colName, cursor);
					if (!StringUtil.isEmpty(encodedObject)) {
						field.set(instance, DaoHelper.decodeSerializable(encodedObject));
					}
				}
			}

			return instance;
		} catch (SecurityException e) {
			Logger2.log(this, e);
		} catch (IllegalArgumentException e) {
			Logger2.log(this, e);
		} catch (IllegalAccessException e) {
			Logger2.log(this, e);
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	private T createInstance(Class<T> clazz) {
		try {
			// getConstructor finds only a public no-argument constructor; without one, every row
			// maps to null.
			return (T) clazz.getConstructor(new Class[0]).newInstance(new Object[0]);
		} catch (SecurityException e) {
			Logger2.log(this, e);
		} catch (NoSuchMethodException e) {
			Logger2.log(this, e);
		} catch (IllegalArgumentException e) {
			Logger2.log(this, e);
		} catch (InstantiationException e) {
			Logger2.log(this, e);
		} catch (IllegalAccessException e) {
			Logger2.log(this, e);
		} catch (InvocationTargetException e) {
			Logger2.log(this, e);
		}

		return null;
	}

	/**
	 * 判断表是否只有唯一主键
	 * @return 是否只存在唯一主键
	 */
	public boolean isSoleColKey() {
		// True only for exactly one primary column; zero or several give false.
		return CollectionUtils.size(getKeyCols()) == 1;
	}

	private String getSoleColKeyName() {
		// Reads the cached list directly, so getKeyCols must have run first, as isSoleColKey
		// ensures.
		return mKeyCols.get(0);
	}

	private List<String> getKeyCols() {
		// Caches the primary column names after the first scan. A class with no public fields
		// returns the empty list without setting the flag, so it is scanned again on the next
		// call.
		if (mIsKeyColsGot.get()) {
			return mKeyCols;
		}

		Field[] fields = mClass.getFields();
		if (fields.length == 0) {
			return mKeyCols;
		}

		ArrayList<String> result = new ArrayList<String>();
		for (Field field : fields) {
			DBColumn column = field.getAnnotation(DBColumn.class);
			if (column == null) {
				continue;
			}

			if (column.isPrimary()) {
				result.add(DaoHelper.columnNameOf(field));
			}
		}

		// The list is assigned before the atomic flag is set, so a reader that sees the flag also
		// sees the filled list.
		mKeyCols = result;
		mIsKeyColsGot.set(true);

		return mKeyCols;
	}

	private class InsertListTransaction implements Runnable {

		private List<T> mList;

		public InsertListTransaction(List<T> list) {
			mList = list;
		}

		@Override
		public void run() {
			mSucceeded = 0;
			if (mList != null) {
				for (T data : mList) {
					if (insert(data)) {
						mSucceeded++;
					}
				}
			}
		}

		private int mSucceeded;

		public int getSucceeded() {
			return mSucceeded;
		}
	}

	private class UpdateTransaction implements Runnable {

		private Collection<T> mValues;

		public UpdateTransaction(Collection<T> values) {
			mValues = values;
		}

		@Override
		public void run() {
			// The counter is reset on each run, so it holds only this run's successes.
			mSucceeded = 0;
			try {
				Collection<T> values = mValues;
				if (CollectionUtils.isEmpty(values)) {
					return;
				}

				for (T data : values) {
					insertOrUpdateOrThrow(data, false);
					mSucceeded++;
				}
			} catch (IllegalArgumentException e) {
				Logger2.log(this, e);
			} catch (IllegalAccessException e) {
				Logger2.log(this, e);
			}
		}

		private int mSucceeded;

		public int getSucceeded() {
			return mSucceeded;
		}
	}
}
