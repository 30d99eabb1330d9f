/*
 * Static helpers for storing objects in SQLite. Classes and fields become table and column names,
 * typed getters read one named column from the cursor's current row, and field types are sorted
 * into four storage categories. Serializable values go through Java serialization plus Android
 * Base64, and both directions use Base64.DEFAULT so encoded text round-trips. The lenient variants
 * report failures through Logger2 and return null.
 */
package com.yy.a.appmodel.sdk.db.utils;

import android.database.Cursor;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.yy.a.appmodel.sdk.db.dao.BaseDao;
import com.yy.appmodel.sdk.util.BackPressInterceptor;
import com.yy.appmodel.sdk.util.ClassTypes;
import com.yy.appmodel.util.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;

/**
 * DAO辅助类
 */
public class DaoHelper {

    /**
     * 表明不支持对该数据类型进行持久化存储
     */
    public static final int TYPE_UNSUPPORTED = 0;
    
    /**
     * 表明对该数据进行持久化存储的时候，无需序列化
     */
    public static final int TYPE_PRIMITIVE = 1;

    /**
     * 表明对该数据进行持久化存储的时候，需要序列化
     */
    public static final int TYPE_SERIALIZABLE = 2;

    /**
     * Boolean类型。需要使用Int存储
     */
    public static final int TYPE_BOOLEAN = 3;

    /**
     * Uses the simple name, so same-named classes in different packages share one table;
     * ObjectDBHelper drops tables by the same getSimpleName rule, and the two must agree.
     */
    public static String tableNameOf(Class<?> c) {
        return c.getSimpleName();
    }

    public static String columnNameOf(Field field) {
        return field.getName();
    }

    /**
     * Each typed getter looks up the column index by name on every call and reads whichever row
     * the cursor is on, so the caller positions the cursor first.
     */
    public static int getInt(String columnName, Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public static long getLong(String columnName, Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    /**
     * Booleans are stored as integers and any nonzero value reads as true, e.g. 2 gives true and 0
     * gives false.
     */
    public static boolean getBool(String columnName, Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(columnName)) != 0;
    }

    public static String getString(String columnName, Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    public static float getFloat(String columnName, Cursor cursor) {
        return cursor.getFloat(cursor.getColumnIndex(columnName));
    }

    public static double getDouble(String columnName, Cursor cursor) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    public static byte[] getBytes(String columnName, Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(columnName));
    }

    /**
     * 获取对数据类型的处理类型。
     * 
     * @param c
     *            Class<?> 数据类型
     * @return int
     *         {@link #TYPE_PRIMITIVE}
     *         {@link #TYPE_BOOLEAN}
     *         {@link #TYPE_SERIALIZABLE}
     *         {@link #TYPE_UNSUPPORTED}
     */
    public static int getInterpretationTypeOf(Class<?> c) {
        // The order of tests matters: wrappers like Integer and Boolean also implement
        // Serializable, but they are caught first and come out as TYPE_PRIMITIVE and TYPE_BOOLEAN.
        return isBasicType(c) ? TYPE_PRIMITIVE : isBooleanType(c) ? TYPE_BOOLEAN : ClassTypes.isSerializableType(c) ?
                TYPE_SERIALIZABLE : TYPE_UNSUPPORTED;
    }

    /**
     * 是否支持的类型？
     *
     * @param c
     *        类型
     * @return 是否支持
     */
    public static boolean isSupportedType(Class<?> c) {
        return isBasicType(c) || ClassTypes.isSerializableType(c) || ClassTypes.isCollectionType(c);
    }

    /**
     * 是否为Boolean类型
     * 
     * @param c
     *        类型
     * @return 是否
     */
    public static boolean isBooleanType(Class<?> c) {
        return c.equals(boolean.class) || c.equals(Boolean.class);
    }

    /**
     * 是否基础类型
     * 
     * @param c
     *        类型
     * @return 是否
     */
    public static boolean isBasicType(Class<?> c) {
        // String counts as basic, so it is stored as-is rather than serialized; boolean and
        // Boolean are left to isBooleanType.
        return c.equals(byte.class) || c.equals(Byte.class) || c.equals(short.class) || c.equals(Short.class) ||
                c.equals(char.class) || c.equals(Character.class) || c.equals(int.class) || c.equals(Integer.class) ||
                c.equals(long.class) || c.equals(Long.class) || c.equals(float.class) || c.equals(Float.class) ||
                c.equals(double.class) || c.equals(Double.class) || c.equals(String.class);
    }

    /**
     * 编码Serializable。
     *
     * @param serializable
     *        Serializable
     * @return 字符串，失败时为null
     */
    public static String encodeSerializable(Serializable serializable) {
        // Any exception, checked or not, is reported and swallowed, so callers get null instead of
        // a throw.
        String result = null;
        try {
            result = encodeSerializableOrThrow(serializable);
        } catch (Exception e) {
            Logger2.error(DaoHelper.class, "encodedSerializable fail, %s", e);
        }
        return result;
    }

    /**
     * 编码Serializable, throws Exception on failure.
     *
     * @param serializable
     *
     * @return serializable字符串
     *
     * @throws IOException
     *             when fail
     */
    public static String encodeSerializableOrThrow(Serializable serializable) throws IOException {
        BackPressInterceptor.checkObject(serializable);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(serializable);

        // Base64.DEFAULT output may contain line breaks; decodeSerializable(String) decodes with
        // the same flag.
        String result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        Logger2.info("DaoHelper", "jdoe encoded Serializable string is %s.", result);
        return result;
    }

    /**
     * 解码Serializable.
     */
    public static Object decodeSerializable(String encodeStr) {
        Object obj;
        // Null input gives null without decoding; otherwise the decoded bytes go to the byte-array
        // overload, whose failures also end as null.
        if (null != encodeStr) {
            BackPressInterceptor.checkLength(encodeStr.length());
            obj = decodeSerializable(Base64.decode(encodeStr, Base64.DEFAULT));
        } else {
            Logger2.info("DaoHelper", "jdoe encodeStr is null.");
            obj = null;
        }
        return obj;
    }

    /**
     * 字节码转换成Java对象.
     */
    public static Object decodeSerializable(byte[] source) {
        Object obj = null;
        // Null or zero-length input skips deserialization and returns null.
        if (null != source && source.length != 0) {
            BackPressInterceptor.checkBytes(source);

            ByteArrayInputStream bais = new ByteArrayInputStream(source);
            ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bais);
                obj = ois.readObject();
            } catch (StreamCorruptedException e) {
                Logger2.error(DaoHelper.class, "jdoe StreamCorruptedException source length: %d, %s, %s.", source.length,
                        new String(source), Base64.encode(source, Base64.DEFAULT));
                Logger2.info(DaoHelper.class, e);
            } catch (Exception e) {
                Logger2.error(DaoHelper.class, "Exception when decodeSerializable %s, bytes len %d", e, source.length);
            }
        }
        return obj;
    }

    public static void printSql(BaseDao.DBOp op) {
        Pair<String, String[]> sql = op.getSql();
        StringBuilder sb = new StringBuilder();
        sb.append("sql = ");
        // Without SQL only the prefix is logged; otherwise the arguments follow in brackets, e.g.
        // args a and b give "sql = <text>, [a, b]".
        if (sql != null) {
            sb.append(sql.first);
            sb.append(", [");
            for (int i = 0; i < sql.second.length; i++) {
                if (i > 0) sb.append(", ");
                sb.append(sql.second[i]);
            }
            sb.append("]");
        }
        Log.i("rroe", sb.toString());
    }
}
