/*
 * Source-only annotation for marking other annotation types, with a boolean flag and a float array
 * value that default to false and empty.
 */
package com.renrira.ssms.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
public @interface FloatDef {
    boolean flag() default false;

    float[] value() default {};
}
