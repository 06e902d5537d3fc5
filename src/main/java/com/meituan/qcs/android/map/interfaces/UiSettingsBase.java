package com.meituan.qcs.android.map.interfaces;

/**
 * The map UI settings shared by every map implementation.
 */
public interface UiSettingsBase {
}
