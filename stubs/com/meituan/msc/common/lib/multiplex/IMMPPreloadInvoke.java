/*
 * Stand-in for the MSC container's preload hook interface (outside code).
 */
package com.meituan.msc.common.lib.multiplex;

import android.content.Context;

public interface IMMPPreloadInvoke {
    void invoke(Context context);
}
