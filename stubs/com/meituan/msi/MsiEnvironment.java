/*
 * Stand-in for the MSI bridge's environment (outside code): the application context.
 */
package com.meituan.msi;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

public final class MsiEnvironment {
    private MsiEnvironment() {
    }

    public static Context getContext() {
        return ContextSingleton.context;
    }
}
