package com.yy.a.appmodel.sdk.db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * DB表的字段属性
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DBColumn {

	/**
	 * 是否是主键。
	 */
	boolean isPrimary() default false;

	/**
	 * 是否不能为null
	 */
	boolean isNotNull() default false;

	/**
	 * 索引类型。没有索引则<b>为空</b>
	 */
	int[] indexType() default {};
}
