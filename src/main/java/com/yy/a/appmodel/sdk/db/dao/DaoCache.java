/*
 * Gives each thread its own BaseDao, created through the DaoCreateUtil on that thread's first call
 * and then kept in a map keyed by thread id.
 */
package com.yy.a.appmodel.sdk.db.dao;

import com.yy.a.appmodel.sdk.db.utils.DaoCreateUtil;

import java.util.HashMap;

/**
 * 数据库连接缓存，用于保证多线程情况下，每个线程都只有一个BaseDao 对象
 * 
 * 
 */
public class DaoCache {

	private HashMap<Long, BaseDao> mDaoMap = new HashMap<Long, BaseDao>();

	private DaoCreateUtil mUtil;

	public DaoCache(DaoCreateUtil createUtil) {
		mUtil = createUtil;
	}

	public BaseDao getDao() {
		// The lock is needed because a HashMap must not be changed by several threads at once.
		synchronized (this) {
			Long id = Thread.currentThread().getId();
			BaseDao dao = mDaoMap.get(id);
			// Without a create util, a thread with no cached dao gets null.
			if (dao == null && mUtil != null) {
				dao = mUtil.createDao();
				mDaoMap.put(id, dao);
			}
			return dao;
		}
	}

}
