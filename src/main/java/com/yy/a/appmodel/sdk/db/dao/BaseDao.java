/*
 * Builds parameterised SQLite statements for insert, update, select and delete on a named table,
 * and runs them through a SqliteTemplate set by setDatabase. A caller gets a DBOp from getDBOp and
 * chains columns, value pairs, where conditions, subsets, ordering and paging into its lists. It
 * then calls execute or a query method. getSql turns those lists into SQL text with "?"
 * placeholders plus a matching array of string arguments. Every DBOp uses the outer dao's
 * template, so setDatabase must run before any DBOp executes or runInTrans is used.
 */
package com.yy.a.appmodel.sdk.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.yy.a.appmodel.sdk.db.utils.RowMapper;
import com.yy.a.appmodel.sdk.db.utils.SqliteTemplate;
import com.yy.appmodel.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 所有表的基本操作，使用前需要先调用{@link #setDatabase}
 * 
 */
public class BaseDao {

	private SqliteTemplate mTemplate;

	public static final String COUNT = "count(*)";

	/**
	 * AND and OR are the isOr flags passed to addWhereCondition and addSubsetWhereCondition; true
	 * joins with " or ".
	 */
	public static final boolean AND = false;

	public static final boolean OR = true;

	/**
	 * Values for the desc flag of addOrderBy: true appends " desc", and false leaves the column in
	 * ascending order.
	 */
	public static boolean DESC = true;

	public static boolean ASCE = false;

	/**
	 * Operator strings placed verbatim between a column name and its "?" placeholder, e.g. "name
	 * like ?".
	 */
	public static interface Op {
		public static final String EQUAL = "=";
		public static final String NOT_EQUAL = "!=";
		public static final String SMALL_THAN = "<";
		public static final String NOT_BIG = "<=";
		public static final String BIG_THAN = ">";
		public static final String NOT_SMALL = ">=";
		public static final String LIKE = "like";
		public static final String NOT_LIKE = "not like";
	}

	/**
	 * Replaces the template used by every DBOp of this dao, so later operations run on the new
	 * database.
	 */
	public void setDatabase(SQLiteDatabase database) {
		mTemplate = new SqliteTemplate(database);
	}

	protected DBOp getDBOp(String tableName, int operation) {
		return new DBOp(tableName, operation);
	}

	/**
	 * Delegates to the template, which runs the body inside a database transaction.
	 */
	protected void runInTrans(Runnable transBody) {
		mTemplate.runInTrans(transBody);
	}

	/**
	 * One statement under construction: the chained add methods fill the lists below, and getSql
	 * reads them only when it builds the text.
	 */
	public class DBOp {

		private String mTableName;

		public static final int INSERT = 0;

		public static final int UPDATE = 1;

		public static final int SELECT = 2;

		public static final int DELETE = 3;

		private int mOperation;

		private List<String> mQueryColumns;

		private List<ValuePair> mValuePairs;

		private List<WhereCondition> mWhere;

		private List<OrderBy> mOrders;

		/**
		 * Each entry is a group of conditions rendered in parentheses; the flag says how the group
		 * joins the group before it.
		 */
		private List<Pair<Boolean, List<WhereCondition>>> mWhereSubset;

		/**
		 * Zero or less means no limit clause, and the offset is written only when the limit is
		 * positive.
		 */
		private int mLimit;

		private int mOffset;

		public DBOp(String tableName, int operation) {
			mQueryColumns = new ArrayList<String>();
			mValuePairs = new ArrayList<ValuePair>();
			mWhere = new ArrayList<WhereCondition>();
			mOrders = new ArrayList<OrderBy>();
			mWhereSubset = new ArrayList<Pair<Boolean, List<WhereCondition>>>();
			mTableName = tableName;
			mOperation = operation;
		}

		public DBOp addValuePair(String name, Object value) {
			mValuePairs.add(new ValuePair(name, Op.EQUAL, value));
			return this;
		}

		public DBOp addOpColumn(String name) {
			mQueryColumns.add(name);
			return this;
		}

		/**
		 * Returns a blank DBOp of this dao that serves only as a holder for where conditions;
		 * addSubsetWhereCondition reads nothing else from it.
		 */
		public DBOp getSubsetCondition() {
			return new DBOp("", SELECT);
		}

		public DBOp addSubsetWhereCondition(DBOp subset, boolean isOr) {
			// Stores the subset's own condition list, not a copy, so conditions added to the
			// subset afterwards still appear in this statement.
			mWhereSubset.add(Pair.create(isOr, subset.mWhere));
			return this;
		}

		public DBOp addWhereCondition(String name, String op, Object value) {
			return addWhereCondition(name, op, value, AND);
		}

		/**
		 * isOr is the flag appendWhereConditions uses to choose " or " over " and " on both sides
		 * of this condition.
		 */
		public DBOp addWhereCondition(String name, String op, Object value,boolean isOr) {
			mWhere.add(new WhereCondition(new ValuePair(name, op, value), isOr));
			return this;
		}

		public DBOp addOrderBy(String name, boolean desc) {
			mOrders.add(new OrderBy(name, desc));
			return this;
		}

		public DBOp setOffsetAndLimit(int offset, int limit) {
			mOffset = offset;
			mLimit = limit;
			return this;
		}

		/**
		 * Dispatches on the operation to one builder, which appends SQL text and collects
		 * arguments in placeholder order; an unknown operation leaves the text empty. The argument
		 * array is null, not empty, when no placeholder was written.
		 */
		public Pair<String, String[]> getSql() {
			List<String> args = new ArrayList<String>();
			StringBuilder sql = new StringBuilder();

			switch (mOperation) {
			case INSERT: {
				getInsertSql(sql, args);
				break;
			}
			case UPDATE: {
				getUpdateSql(sql, args);
				break;
			}
			case SELECT: {
				getSelectSql(sql, args);
				break;
			}
			case DELETE: {
				getDeleteSql(sql, args);
				break;
			}
			}

			String[] argArray = null;

			if (args.size() > 0) {
				argArray = new String[args.size()];
				args.toArray(argArray);
			}

			return Pair.create(sql.toString(), argArray);
		}

		/**
		 * Example: pairs id=5 and name="a" give "insert or replace into t (id, name) values (?,
		 * ?)" with args ["5", "a"]. With SQLite's or replace, a row with a conflicting unique key
		 * is deleted and the new one inserted. With no pairs nothing is appended.
		 */
		private void getInsertSql(StringBuilder sql, List<String> args) {
			int vpSize = mValuePairs.size();
			if (vpSize > 0) {
				sql.append("insert or replace into ");
				sql.append(mTableName);
				sql.append(" (");

				// Placeholders are built in a second buffer inside the same loop, so they stay in
				// the same order as the column names.
				StringBuilder appender = new StringBuilder(" values (");
				for (int i = 0; i < vpSize; ++i) {
					if (i > 0) {
						sql.append(", ");
						appender.append(", ");
					}
					ValuePair vp = mValuePairs.get(i);
					sql.append(vp.getName());
					appender.append("?");
					args.add(vp.getValue());
				}

				appender.append(")");
				sql.append(")");
				sql.append(appender);
			}
		}

		/**
		 * Produces "update t set a = ?, b = ? where ...", with the set arguments ahead of the
		 * where arguments to match placeholder order. With no value pairs the text stays empty and
		 * the where part is skipped.
		 */
		private void getUpdateSql(StringBuilder sql, List<String> args) {
			int vpSize = mValuePairs.size();
			if (vpSize > 0) {
				sql.append("update ");
				sql.append(mTableName);
				sql.append(" set ");
				for (int i = 0; i < vpSize; ++i) {
					if (i > 0) {
						sql.append(", ");
					}

					appendValuePair(mValuePairs.get(i), sql, args);
				}

				appendQueryConditions(sql, args);
			}
		}

		/**
		 * An empty column list selects "*"; a column such as COUNT is written as it is.
		 */
		private void getSelectSql(StringBuilder sql, List<String> args) {
			sql.append("select ");
			int opSize = mQueryColumns.size();
			if (opSize > 0) {
				for (int i = 0; i < opSize; ++i) {
					if (i > 0) {
						sql.append(", ");
					}
					sql.append(mQueryColumns.get(i));
				}
			} else {
				sql.append("*");
			}

			sql.append(" from ").append(mTableName);
			appendQueryConditions(sql, args);
		}

		private void getDeleteSql(StringBuilder sql, List<String> args) {
			sql.append("delete from ").append(mTableName);
			appendQueryConditions(sql, args);
		}

		/**
		 * Writes "name op ?" and adds the value's string form, or null, as the argument.
		 */
		private void appendValuePair(ValuePair vp, StringBuilder append, List<String> args) {
			append.append(vp.getName());
			append.append(" ").append(vp.op).append(" ");
			append.append("?");
			args.add(vp.getValue());
		}

		private boolean appendWhereConditions(StringBuilder append,
				List<String> args, List<WhereCondition> conditions) {
			// A condition flagged or is joined with " or " to both the one before it and the one
			// after it. Example: a (and), b (or), c (and) gives "a = ? or b = ? or c = ?", while a
			// and c alone give "a = ? and c = ?". The flag of the last condition is returned.
			int c = conditions.size();
			boolean lastOr = false;
			for (int i = 0; i < c; ++i) {
				WhereCondition where = conditions.get(i);
				if (i > 0) {
					if (where.or || lastOr) {
						append.append(" or ");
					} else {
						append.append(" and ");
					}
				}
				lastOr = where.or;
				appendValuePair(where.value, append, args);
			}
			return lastOr;
		}

		/**
		 * Appends where, subset groups, order by, limit and offset in that order, which SQL
		 * requires. The first subset group joins the plain conditions with " or " if the last
		 * plain condition was flagged or, and with " and " otherwise; that first group's own flag
		 * is not used. Example: a and b, then group (x) and group (y) flagged or, give " where a =
		 * ? and b = ? and (x = ?) or (y = ?)". No outer parentheses are added, so SQL's usual
		 * precedence applies.
		 */
		private void appendQueryConditions(StringBuilder sql, List<String> args) {
			boolean hasWhere = false;
			boolean notEmpty = false;
			int c = 0;
			if ((c = mWhere.size()) > 0) {
				hasWhere = true;
				sql.append(" where ");
				notEmpty = appendWhereConditions(sql, args, mWhere);
			}

			if ((c = mWhereSubset.size()) > 0) {
				if (!hasWhere) {
					sql.append(" where ");
				} else {
					sql.append(notEmpty ? " or " : " and ");
				}
				for (int i = 0; i < c; ++i) {
					Pair<Boolean, List<WhereCondition>> pair = mWhereSubset
							.get(i);
					if (i > 0) {
						sql.append(pair.first ? " or " : " and ");
					}
					sql.append("(");
					appendWhereConditions(sql, args, pair.second);
					sql.append(")");
				}
			}

			if ((c = mOrders.size()) > 0) {
				// Columns are separated by "," and each may get " desc", e.g. " order by time
				// desc,id".
				sql.append(" order by ");
				for (int i = 0; i < c; ++i) {
					OrderBy orderBy = mOrders.get(i);
					sql.append(orderBy.name);
					if (orderBy.desc) {
						sql.append(" desc");
					}
					if (i < c - 1) {
						sql.append(",");
					}
				}
			}

			if (mLimit > 0) {
				sql.append(" limit " + mLimit);
			}
			// Example: limit 10 and offset 20 give " limit 10 offset 20", while offset 20 with
			// limit 0 writes nothing.
			if (mLimit > 0 && mOffset > 0) {
				sql.append(" offset " + mOffset);
			}
		}

		/**
		 * 用来执行对数据库形成改变的操作。比如 {@link #INSERT}， {@link #DELETE}，
		 * {@link #UPDATE}等
		 */
		public void execute() {
			// Text and arguments are rebuilt from the current lists on each call, so a DBOp can
			// run again after more conditions are added.
			Pair<String, String[]> sql = getSql();
			mTemplate.execute(sql.first, sql.second);
		}

		/**
		 * statement形式的查询，比如select count(*) from tbl_xx where xx=xx
		 * 
		 * @return 查询结果
		 */
		public int queryForInt() {
			Pair<String, String[]> sql = getSql();
			Integer result = mTemplate
					.queryForInt(sql.first, sql.second);
			// A null result from the template is reported as 0.
			return result == null ? 0 : result;
		}

		/**
		 * select查询
		 * 
		 * @param rowMapper
		 *            对应结果集
		 * @return 查询结果
		 */
		public <T> T queryForObject(RowMapper<T> rowMapper) {
			Pair<String, String[]> sql = getSql();
			return mTemplate.queryForObject(sql.first, sql.second, rowMapper);
		}

		/**
		 * select查询
		 * 
		 * @param rowMapper
		 *            对应结果集
		 * @return 查询结果
		 */
		public <T> List<T> query(RowMapper<T> rowMapper) {
			Pair<String, String[]> sql = getSql();
			return mTemplate.query(sql.first, sql.second, rowMapper);
		}

		/**
		 * Formats the statement as "sql; args = [a, b]" and logs it, leaving out the args part
		 * when there are none.
		 */
		void debugSql(String sql, String[] args) {
			StringBuilder message = new StringBuilder(sql);

			if (args != null && args.length > 0) {
				message.append("; args = [");
				for (int i = 0; i < args.length; ++i) {
					if (i > 0) {
						message.append(", ");
					}

					message.append(args[i]);
				}
				message.append("]");
			}

			Logger2.log(this, "sql: %s", message);
		}

		private class OrderBy {
			String name;
			boolean desc;

			OrderBy(String name, boolean desc) {
				this.name = name;
				this.desc = desc;
			}
		}

		/**
		 * One where condition; or is the flag read by appendWhereConditions.
		 */
		class WhereCondition {
			boolean or;
			ValuePair value;

			WhereCondition(ValuePair value, boolean or) {
				this.value = value;
				this.or = or;
			}
		}
	}

	/**
	 * A column name, operator and value, used for insert columns, set clauses and where conditions
	 * alike.
	 */
	static class ValuePair {
		String name;
		String op;
		Object value;

		public ValuePair(String name, String op, Object value) {
			this.name = name;
			this.op = op;
			this.value = value;
		}

		/**
		 * A null name is written as an empty string.
		 */
		public String getName() {
			return name == null ? "" : name;
		}

		/**
		 * Values are bound as strings through toString, and null stays null.
		 */
		public String getValue() {
			return value == null ? null : value.toString();
		}
	}
}
