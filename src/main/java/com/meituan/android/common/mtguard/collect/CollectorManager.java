package com.meituan.android.common.mtguard.collect;

import android.content.Context;

import com.meituan.android.common.dfingerprint.store.DfpSharedPref;

/**
 * What the collectors share: the application context and the fingerprint settings store.
 */
public class CollectorManager {
    final Context mContext;
    final DfpSharedPref mDfpSharedPref;

    public CollectorManager(Context context) {
        mContext = context.getApplicationContext();
        mDfpSharedPref = new DfpSharedPref(mContext);
    }
}
