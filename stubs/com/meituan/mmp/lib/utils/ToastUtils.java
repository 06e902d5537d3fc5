/*
 * Stand-in for the mini-program engine's toasts (outside code): shown on the main thread from any
 * thread.
 */
package com.meituan.mmp.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meituan.mmp.main.MMPEnvHelper;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        MAIN.post(() -> Toast.makeText(MMPEnvHelper.getContext(), text, duration).show());
    }
}
