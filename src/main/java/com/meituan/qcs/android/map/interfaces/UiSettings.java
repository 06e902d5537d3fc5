/*
 * Extends UiSettingsBase with two memberless annotation types, LogoPosition and ZoomPosition,
 * whose SOURCE retention drops them after compilation.
 */
package com.meituan.qcs.android.map.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UiSettings extends UiSettingsBase {
    @Retention(RetentionPolicy.SOURCE)
    @interface LogoPosition {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ZoomPosition {
    }
}
