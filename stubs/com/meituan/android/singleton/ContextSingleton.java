/*
 * Stand-in for the shared application-context holder (outside code): the application hands its
 * context over at start, and code without a context of its own reads it here.
 */
package com.meituan.android.singleton;

import android.content.Context;

public final class ContextSingleton {
    public static volatile Context context;

    private ContextSingleton() {
    }
}
