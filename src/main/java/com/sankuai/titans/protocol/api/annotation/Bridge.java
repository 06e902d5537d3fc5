/*
 * Runtime-retained annotation that names a bridge method. It is async by default, with an empty
 * signature and no permissions unless these are set.
 */
package com.sankuai.titans.protocol.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Bridge {
    String name();

    boolean isAsync() default true;

    String signature() default "";

    String[] permissions() default {};
}
