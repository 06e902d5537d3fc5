/*
 * Stand-in for the DevTools protocol's method marker (outside code): the dispatcher calls the
 * methods that carry it, by name, with the peer and the JSON params.
 */
package com.meituan.mmp.dev.inspector.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ChromeDevtoolsMethod {
}
