/*
 * Implements a preload entry point that, unless a patch intercepts the call, hands a background
 * task to TaskExecutor. That task reports a preload statistic with fixed attributes: preload_type
 * 1, preload_source appLaunch and fromMSCInvoke "1".
 */
package com.meituan.mmp.lib.engine;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.mmp.lib.executor.TaskExecutor;
import com.meituan.mmp.lib.utils.MapBuilder;
import com.meituan.msc.common.lib.multiplex.IMMPPreloadInvoke;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MMPPreloadProxyImpl implements IMMPPreloadInvoke {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.b.a(-8351658121241602806L);
    }

    @Override
    public void invoke(Context context) {
        // Hotfix hook: a loaded patch replaces this method's body
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9063791191948842214L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9063791191948842214L);
        } else {
            // The report is wrapped in a Runnable and given to TaskExecutor instead of being sent
            // inline, so invoke itself does no reporting work.
            TaskExecutor.execute(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    // Only the app id and the attribute map are supplied; the other three
                    // arguments are null.
                    StatReporter.preload("YOUR_APP_ID", null, MapBuilder.of(
                            "preload_type", 1,
                            "preload_source", "appLaunch",
                            "fromMSCInvoke", "1"), null, null);
                }
            });
        }
    }
}
