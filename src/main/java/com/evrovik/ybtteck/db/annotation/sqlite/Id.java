/*
 * Field annotation kept at runtime so reflection can find it; its column attribute may be left
 * out.
 */
package com.evrovik.ybtteck.db.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识表的主键
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	public String column() default "";

}
