/*
 * Field annotation kept at runtime for reflective reading; both column and defaultValue may be
 * omitted, so readers must handle their default values.
 */
package com.evrovik.ybtteck.db.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义实体bean的属性
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
	public String column() default "";

	public String defaultValue() default "";
}
