/*
 * An empty annotation type with no members, target or retention policy.
 */
package com.renrira.ssms.student.edit;

public @interface UpdateType {
}
