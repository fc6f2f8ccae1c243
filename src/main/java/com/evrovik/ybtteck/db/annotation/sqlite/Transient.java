/*
 * Marker annotation with no attributes, usable only on fields and visible to reflection at
 * runtime.
 */
package com.evrovik.ybtteck.db.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {

}
