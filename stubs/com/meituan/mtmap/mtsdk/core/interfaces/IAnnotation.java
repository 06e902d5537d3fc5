/*
 * The map renderer's annotation interface (outside code; the renderer is not rebuilt): what the
 * renderer draws on the map. Declared here with the members that are called.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

public interface IAnnotation {
}
