/*
 * Content provider built on IPCBaseContentProvider whose process name is the value of
 * ProcessUtils.getCurrentPackageName for its context, logged under the "session_id" tag on each
 * call. It returns false from startAfterInit.
 */
package com.meituan.android.common.unionid.oneid.session;

import com.android.meituan.multiprocess.IPCBaseContentProvider;
import com.meituan.android.common.unionid.oneid.util.LogUtils;
import com.meituan.android.common.unionid.oneid.util.ProcessUtils;
import com.meituan.android.paladin.Paladin;

public class SessionIdProvider extends IPCBaseContentProvider {
    static {
        Paladin.record("9f821b7c916e07f9e3a7c24b7992bdb8");
    }
    @Override
    public String getProcessName() {
        LogUtils.i("session_id","processName:"+ ProcessUtils.getCurrentPackageName(getContext()));
        return ProcessUtils.getCurrentPackageName(getContext());
    }

    @Override
    public boolean startAfterInit() {
        return false;
    }
}
