/*
 * Stand-in for the MSI bridge's API-method annotation (outside code): the name the mini program
 * calls, its parameter and response beans, whether it runs on the UI thread, its version.
 */
package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MsiApiMethod {
    String name();

    Class<?> request() default Void.class;

    Class<?> response() default Void.class;

    boolean onUiThread() default false;

    String version() default "";
}
