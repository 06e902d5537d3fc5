/*
 * Stand-in for the DevTools JSON mapper's field annotation (outside code).
 */
package com.meituan.mmp.dev.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonProperty {
    boolean required() default false;
}
