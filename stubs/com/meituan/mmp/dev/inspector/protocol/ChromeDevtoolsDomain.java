/*
 * Stand-in for the DevTools protocol's domain marker (outside code).
 */
package com.meituan.mmp.dev.inspector.protocol;

public interface ChromeDevtoolsDomain {
}
