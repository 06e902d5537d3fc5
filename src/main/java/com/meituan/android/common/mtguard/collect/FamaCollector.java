/*
 * start asks the shared DFP manager to fetch a fingerprint id, logging and swallowing any error so
 * the caller never sees it throw.
 */
package com.meituan.android.common.mtguard.collect;

import android.support.annotation.NonNull;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

class FamaCollector {
    private CollectorManager mCollectorManager;

    FamaCollector(@NonNull CollectorManager collectorManager) {
        this.mCollectorManager = collectorManager;
    }

    void start() {
        try {
            MTGuardLog.debug(MTGuardLog.TAG, "start fama");
            mCollectorManager.mDFPManager.fetchDfpId(false);
        } catch (Throwable e) {
            MTGuardLog.error(e);
        }
    }
}
