/*
 * Callback interface whose single method, createDao, yields a BaseDao.
 */
package com.yy.a.appmodel.sdk.db.utils;

import com.yy.a.appmodel.sdk.db.dao.BaseDao;

public interface DaoCreateUtil{
    BaseDao createDao();
}
