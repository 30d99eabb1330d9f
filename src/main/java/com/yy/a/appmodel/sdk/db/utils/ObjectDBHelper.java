/*
 * Creates one table per registered class when the database is created, and on a version increase
 * drops those tables and builds them again, so stored rows are lost on upgrade. Classes must be
 * registered through setObjectTableClass before creation or upgrade runs, or no tables are built.
 */
package com.yy.a.appmodel.sdk.db.utils;

import android.database.sqlite.SQLiteDatabase;

import com.yy.appmodel.sdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ObjectDBHelper extends DBHelper {

    /**
     * The varargs setter copies into a new list, while the List setter keeps the caller's list, so
     * later changes to that list affect creation and upgrade.
     */
    private List<Class<?>> mClsList;

    public ObjectDBHelper(String modelID, int newVersionCode) {
        super(modelID, newVersionCode);
    }
    
    public void setObjectTableClass(Class<?>... clsArray) {
        mClsList = new ArrayList<Class<?>>();
        for(Class<?> cls : clsArray) {
            mClsList.add(cls);
        }
    }

    public void setObjectTableClass(List<Class<?>> clsList) {
        mClsList = clsList;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        synchronized(this) {
            if(!CollectionUtils.isEmpty(mClsList)) {
                ObjectTableCreater creater = new ObjectTableCreater();
                for(Class<?> cls : mClsList) {
                    creater.createObjectTable(cls, sqLiteDatabase);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersionCode, int newVersionCode) {
        // An equal or lower old version leaves the database untouched.
        if (oldVersionCode < newVersionCode) {
            synchronized(this) {
                if(!CollectionUtils.isEmpty(mClsList)) {
                    for(Class<?> cls : mClsList) {
                        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + cls.getSimpleName());
                    }
                }
            }

            // Recreation reuses onCreate, so creation and upgrade build tables from the same class
            // list.
            this.onCreate(sqLiteDatabase);
        }
    }
}
