/*
 * Common base for collection workers: it holds an application Context and, optionally, an
 * IDFPManager, and sends reported errors to DFPLog.
 */
package com.meituan.android.common.dfingerprint.collection.workers;

import android.content.Context;

import com.meituan.android.common.dfingerprint.interfaces.IDFPManager;
import com.meituan.android.common.dfingerprint.utils.log.DFPLog;
import com.meituan.android.paladin.b;

public class BaseWorker {
    static {
        b.a("9376f66097c1c9a10824a30d691cacee");
    }

    protected IDFPManager mManager;
    protected Context mContext;

    String EMPTY_STRING = "";

    BaseWorker(Context context) {
        // A null context leaves mContext null instead of throwing, so subclasses must handle a
        // null context.
        if (null == context) {
            return;
        }
        // Keeps the process-wide application context rather than the one passed in.
        mContext = context.getApplicationContext();
    }

    BaseWorker(IDFPManager manager) {
        // A null manager leaves both mManager and mContext null.
        if (null == manager) {
            return;
        }
        mManager = manager;
        mContext = manager.getContext();
    }

    public void report(Throwable e) {
        DFPLog.error(e);
    }

}
