package com.meituan.android.common.mtguard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.android.common.mtguard";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 5025;
    public static final String VERSION_NAME = "5.0.25";
    public static final Boolean MTG_DFP_DEBUG = false;
    public static final String MTG_VN = "5.0.25";
    public static final Integer MTG_VC = 5025;
}
