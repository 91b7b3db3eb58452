/*
 * Stand-in for LiteOrm's @PrimaryKey (com.litesuits.orm), which no registry serves: marks the
 * field whose value identifies a record, so saving a record with the same key replaces it.
 */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
