/*
 * Stand-in for the fingerprint SDK's manager interface (outside code).
 */
package com.meituan.android.common.dfingerprint.interfaces;

import android.content.Context;

public interface IDFPManager {
    Context getContext();
}
